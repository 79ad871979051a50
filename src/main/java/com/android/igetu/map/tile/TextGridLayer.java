/*
 * Reports colours for the grid cells that cover requested map tiles at zoom 12 and above by
 * mapping each tile to its zoom-11 parent. Each cell's value comes from the TileIndex when it has
 * one, or else from the source's merged zoom-11 bitmap, and it is passed with a MapItem to the
 * TileSelectListener.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import com.android.igetu.core.grid.envelope.GridEnvelopeProvider;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.tile.source.BitmapTileSource;
import com.android.igetu.tile.source.ColorUtils;
import com.android.igetu.tile.source.TileIndex;
import com.android.igetu.map.Layer;
import com.android.igetu.map.listener.TileSelectListener;

/**
 * Grid layer
 */
@SuppressWarnings("FieldCanBeLocal")
public class TextGridLayer extends Layer {

    private BitmapTileSource source;
    private GridEnvelopeProvider style;

    private TileIndex index;

    public TextGridLayer(BitmapTileSource source, GridEnvelopeProvider style) {
        super();
        this.style = style;
        this.source = source;
        this.index = source.getIndex();
        setName("textGrid_" + getId());
        setVisible(true);
    }

    private void drawGridTile(int zoom, int ty, int tx, int level, TileSelectListener listener) {

        int tgx = tx / level;
        int tgy = ty / level;

        Bitmap merged = source.getMergedBitmap(11, tgy, tgx);
        if (merged != null) {

            int stx = tx % level;
            int sty = ty % level;
            // q is the side, in parent pixels, of one requested tile; for example, zoom 13 gives
            // level 4 and q 64, and tile (9, 6) maps to parent (2, 1) with its block starting at
            // column 64 and row 128. From zoom 20 onward q is 0 and no cell is reported.
            int q = 256 / level;
            int ox = tgx * 256, oy = tgy * 256;
            int gx = stx * q, gy = sty * q;
            for (int i = 0; i < q; i++) {
                for (int j = 0; j < q; j++) {
                    Integer v = index.indexOf(oy + gy, ox + gx, 19);
                    if (v == null && merged != null) {
                        v = merged.getPixel(gx, gy);
                    }
                    if (v != null) {
                        MapItem gi = new MapItem(19, oy + gy, ox + gx);
                        listener.onTileSelect(this, gi, ColorUtils.colorAt(gi.getKey(), v));
                    }
                    gy++;
                }
                gx++;
                gy = sty * q;
            }
        }
    }


    public void drawTiles(MapItem[] items, int zoom, TileSelectListener listener) {
        // level is the number of requested tiles along one side of a zoom-11 tile, that is, 2 to
        // the power zoom - 11.
        int level = 1 << (zoom - 11);
        if (zoom >= 12) {
            int ty, tx;

            for (int i = 0; i < items.length; i++) {
                ty = items[i].getY();
                tx = items[i].getX();

                drawGridTile(zoom, ty, tx, level, listener);
            }
        }
    }

    public GridEnvelopeProvider getStyle() {
        return style;
    }
}
