/*
 * Decodes a bitmap-tile reply into the owner's bitmap cache, keyed by each tile key's decimal
 * string. It then clears the merged cache, even after a failed parse, so later merges use the new
 * bitmaps, and notifies the callback. Records follow a two-byte code: an 8-byte key, a 4-byte
 * length, then the bytes.
 */
package com.android.igetu.tile.source;

import android.graphics.Bitmap;

import com.android.igetu.util.DebugLog;
import com.lannetec.igetuandroidc.location.net.NetListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Decodes loaded tiles into the bitmap cache.
 */
class TileLoadListener implements NetListener {
    final BitmapTileSource owner;

    TileLoadListener(BitmapTileSource owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String cmd, JSONObject head, byte[] bytes) {
        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            short code = dataIn.readShort();
            while (true) {
                long key = dataIn.readLong();
                // Either key -1 or key 0 ends the reply, and the records before it are kept.
                if (key == -1) {
                    // End tile
                    break;
                } else if (key == 0) {
                    // Empty tile
                    break;
                }
                int bl = dataIn.readInt();
                if (bl < 0 || bl > dataIn.available()) {
                    break;
                }
                byte[] buffer = new byte[bl];
                dataIn.read(buffer);
                // Yields null for empty or undecodable bytes, and such records are skipped without
                // touching the cache.
                Bitmap bitmap = owner.decodeBitmap(buffer);
                if (bitmap != null) {
                    owner.bitmapCache.put(key + "", bitmap);
                }
            }
        } catch (IOException e) {

        }

        // Clear cache
        owner.mergedCache.evictAll();

        DebugLog.log("cache", "msg:net");

        // 1006 is the same type that BitmapTileSource uses for its bitmap requests.
        if (owner.cache != null) {
            owner.cache.onBack(bytes, 1006);
        }
    }
}
