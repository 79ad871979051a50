/*
 * Map layer for vector tiles that loads data through an image tile source whose callback redraws
 * the layer. selectTiles maps the requested tiles up to their ancestor at minLevel2 and drops
 * duplicates, returning nothing when the view level is below it.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.style.Style;
import com.android.igetu.tile.source.ImageTileSource;
import com.android.igetu.map.Layer;
import com.android.igetu.map.listener.ResultCallback;

import java.util.ArrayList;

public class VectorTileLayer extends Layer {
    /**
     * Both the lowest level that shows vector data and the fixed level of every tile selectTiles
     * returns.
     */
    private int minLevel2 = 11;//可显示矢量地图级别
    private ResultCallback<byte[]> dataCallback = new VectorTileCallback(this);
    private ImageTileSource dataSource = new ImageTileSource();
    private Style listener2;//矢量专题图风格类

    public VectorTileLayer() {
        setVisible(true);
        setName("vectile_" + getId());
        // Routes loaded data to VectorTileCallback, which redraws this layer.
        dataSource.setCache(dataCallback);
    }

    public void setListener(Style listener) {
        this.listener2 = listener;
    }

    public Style getListener() {
        return listener2;
    }

    public byte[] loadTile(final int lvl, final int tileX, final int tileY) {
        return dataSource.getImage(lvl, tileX, tileY);
    }

    public MapItem[] selectTiles(int level, MapItem[] response) {
        return level < minLevel2 ? new MapItem[0] :
                filterTiles(level, minLevel2, response);
    }

    private MapItem[] filterTiles(int selectLevel, int matchLevel, MapItem[] response) {
        int shift = selectLevel - matchLevel;
        ArrayList<MapItem> resultTiles = new ArrayList<MapItem>();
        ArrayList<String> resultKeys = new ArrayList<String>();
        // mask is 2^shift, so integer division maps a tile to its ancestor: at level 13 against 11
        // mask is 4, and x 8 to 11 all become x 2.
        int mask = 1 << shift;
        for (int i = 0; i < response.length; i++) {
            int ty = response[i].getY() / mask;
            int tx = response[i].getX() / mask;
            String key = ty + "_" + tx;
            // Each ancestor is added once, in the order its first descendant appears.
            if (resultKeys.indexOf(key) == -1) {
                resultKeys.add(key);
                MapItem mi = new MapItem(matchLevel, ty, tx);
                // Tags the item with this layer's id so it can be routed back here.
                mi.setLayerId(getId());
                resultTiles.add(mi);
            }
        }
        return resultTiles.toArray(new MapItem[0]);
    }
}
