/*
 * Fills a SpatialDatabase with coloured grid cells along two paths. Construction registers the
 * layer on the default EventBus and sends a request whose binary reply goes to TextureCallback,
 * which decodes image tiles for publishTile and PixelWriter to store on the GL task executor. Grid
 * tables posted as NetEvents go through paintTiles instead, and queryElements reads stored cells
 * back for an envelope.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.cache.SpatialDatabase;
import com.android.igetu.cache.cursor.ItemCursor;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.lannetec.igetuandroidc.location.net.NetListener;
import com.lannetec.igetuandroidc.location.net.decoder.GridTableMap;
import com.lannetec.igetuandroidc.location.net.decoder.GridValueTable;
import com.vividsolutions.jts.geom.Envelope;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 纹理缓存图层
 */
public class NetTextureLayer extends BitmapLayer {
    private NetListener netCallback = new TextureCallback(this);
    private NetClient netClient;
    SpatialDatabase engine;

    public NetTextureLayer(String layerName) {
        super();
        netClient = NetClient.getInstance();
        engine = new SpatialDatabase(layerName);
        // Remembers up to 200 tile keys that TextureCallback has already decoded, so repeated
        // tiles in later replies are skipped.
        decodedTiles = new LruCache<>(200);
        registerListeners();
    }

    void publishTile(long tile, Bitmap bitmap) {
        GlTaskExecutor.getInstance().execute(new PixelWriter(this, tile, bitmap));
    }

    private void paintTile(long tileKey, GridValueTable table) {
        Tile tile = new Tile(tileKey);
        int ox = tile.getX() * 256;
        int oy = tile.getY() * 256;
        // Each table key packs the cell's column within the tile in bits 8 to 15 and its row in
        // bits 0 to 7; for example, key 0x0305 in tile (2, 1) gives column 512 + 3 = 515 and row
        // 256 + 5 = 261.
        for (Map.Entry<Integer, Integer> en : table.getTable().entrySet()) {
            MapItem gi = new MapItem(19, oy + (en.getKey() & 0xff), ((en.getKey() >> 8) & 0xff) + ox);
            // Tries an update first and inserts with the cell's envelope only when updateGrid
            // reports false; the value's top byte is passed as a separate field.
            if (!engine.updateGrid(gi.getKey(), en.getValue(), (en.getValue() >> 24) & 0xff)) {
                engine.insertRecord(gi.getKey(), en.getValue(), (en.getValue() >> 24) & 0xff, TileFactory.boundsOf(gi).toEnvelope());
            }
        }
    }

    private void registerListeners() {
        EventBus.getDefault().register(this);
        netClient.request(netCallback, "1006");
    }

    @Override
    public ItemCursor queryElements(Envelope bound) {

        return engine.query(bound, layerName);
    }

    public void paintTiles(GridTableMap data) {
        for (Map.Entry<Long, GridValueTable> entry : data.entrySet()) {
            paintTile(entry.getKey(), entry.getValue());
        }
    }

    @Subscribe
    public void onEventTexture(NetEvent event) {
        if (event.type == -24319) {
            if (event.data instanceof GridTableMap) {
                paintTiles((GridTableMap) event.data);
            }
        }
    }

    LruCache<Long, Object> decodedTiles;
}
