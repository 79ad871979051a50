/*
 * Builds 256-pixel tile bitmaps from a BitmapTileSource. Below zoom 11 it loads the tile directly;
 * at higher zooms it loads the zoom-11 ancestor and enlarges the matching square of it. The
 * WmtsCallback registered on the source makes loaded tiles trigger invalidate or redraw.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.igetu.tile.source.BitmapTileSource;
import com.android.igetu.map.TileBitmapSource;
import com.android.igetu.map.listener.ResultCallback;

/**
 * WMTS 瓦片图层
 */
@SuppressWarnings("FieldCanBeLocal")
public class WmtsLayer extends TileBitmapSource {

    private ResultCallback<byte[]> callback = new WmtsCallback(this);
    private BitmapTileSource source;

    public WmtsLayer(String name) {
        super();
        //construct TileSource
        source = new BitmapTileSource(name);
        setName("wmts_" + getId());
        setVisible(true);
        source.setCache(callback);
    }

    @Override
    public Bitmap createBitmap(int tz, int tx, int ty) {
        Bitmap bitmap = null;

        if (tz < 11) {
            bitmap = source.loadTile(tz, tx, ty);

        } else {
            int mz = 1 << (tz - 11);
            int my = ty / mz;
            int mx = tx / mz;

            Bitmap base = source.loadTile(11, mx, my);
            if (base != null) {
                if (tz == 11) {
                    bitmap = base;
                } else {
                    int sy = ty % mz;
                    int sx = tx % mz;

                    // Each requested tile covers size parent pixels; for example, tz 13 gives mz 4
                    // and size 64, and tile (9, 6) uses parent (2, 1) with the source square from
                    // (128, 64) to (192, 128), scaled up to 256.
                    int size = 256 / mz;
                    bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(bitmap);
                    int cfx = sy * size;
                    int cfy = sx * size;
                    c.drawBitmap(base,
                            new Rect(cfx, cfy, cfx + size, cfy + size),
                            new Rect(0, 0, 256, 256), null);
                }
            }
        }
        return bitmap;
    }

    public BitmapTileSource getSource() {
        return source;
    }
}
