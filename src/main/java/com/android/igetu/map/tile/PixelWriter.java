/*
 * Runnable that copies one decoded tile bitmap into the owning layer's SpatialDatabase as one
 * record per non-zero pixel, then asks the layer to redraw once after all pixels are written.
 * NetTextureLayer.publishTile queues it on the GL task executor.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;

class PixelWriter implements Runnable {
    private final long key;
    private final Bitmap bitmap;
    final NetTextureLayer owner;

    PixelWriter(NetTextureLayer owner, long key, Bitmap bitmap) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Tile tile = new Tile(key);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int ox = tile.getX() * 256;
        int oy = tile.getY() * 256;

        for (int i = 0; i < bitmapWidth; i++) {
            for (int j = 0; j < bitmapHeight; j++) {
                int pixel = bitmap.getPixel(i, j);
                // Zero pixels are skipped; for example, pixel (10, 4) of tile (3, 2) lands at
                // column 768 + 10 = 778 and row 512 + 4 = 516.
                if (pixel != 0) {
                    MapItem gi = new MapItem(19, oy + j, ox + i);
                    owner.engine.insertRecord(gi.getKey(), pixel, (pixel >> 24) & 0xff , TileFactory.boundsOf(gi).toEnvelope());
                }

            }
        }

        owner.redraw();
    }
}
