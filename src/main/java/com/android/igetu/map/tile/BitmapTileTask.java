/*
 * Turns one decoded texture bitmap into spatial records on a worker. Every non-zero pixel becomes
 * a map item eight levels below the owner's zoom, its bounds go into the owner's renderer, and the
 * owner redraws once the whole bitmap is done.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.vividsolutions.jts.geom.Envelope;

class BitmapTileTask implements Runnable {
    final TextureLayer owner;
    private final long key;
    private final Bitmap bitmap;

    BitmapTileTask(TextureLayer owner, long key, Bitmap bitmap) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Tile tile = new Tile(key);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Adding 8 levels makes each pixel of a 256-pixel tile a single cell (2^8 = 256), so tile
        // x = 5 starts at cell 1280 and pixel 3 is cell 1283.
        int zoomLevel = owner.zoomLevel + 8;
        int baseTx = tile.getX() * 256;
        int baseTy = tile.getY() * 256;
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) {
                int color = bitmap.getPixel(x, y);
                // Transparent, all-zero pixels carry no ids and produce no record.
                if (color != 0) {
                    MapItem mapItem = new MapItem(zoomLevel, baseTy + y, baseTx + x);
                    Envelope envelope = TileFactory.boundsOf(mapItem).toEnvelope();
                    // The low and high 16 bits are separate ids; a non-zero high half inserts with
                    // 64 and a non-zero low half with 0, both keeping the full color, so
                    // 0x00030005 yields two records.
                    int id = (color & 0xFFFF);
                    int roadId = (color >> 16) & 0xFFFF;
                    if (roadId != 0)
                        owner.renderer.insertRecord(mapItem.getKey(), color, 64, envelope);
                    if (id != 0)
                        owner.renderer.insertRecord(mapItem.getKey(), color, 0, envelope);
                }
            }
        owner.redraw();
    }
}
