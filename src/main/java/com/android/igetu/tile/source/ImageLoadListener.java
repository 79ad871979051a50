/*
 * Parses a server reply of image tiles into the owning ImageTileSource's byte cache, keyed by each
 * tile key's decimal string, then notifies the owner's callback. A reply is a two-byte code
 * followed by records of an 8-byte key, a 4-byte length and that many bytes, ending at key -1.
 */
package com.android.igetu.tile.source;

import com.lannetec.igetuandroidc.location.net.NetListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Caches image bytes received from server.
 */
class ImageLoadListener implements NetListener {
    final ImageTileSource owner;

    ImageLoadListener(ImageTileSource owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String pid, JSONObject head, byte[] bytes) {
        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            short code = dataIn.readShort();
            while (true) {
                long key = dataIn.readLong();
                if (key == -1) {
                    // End tile
                    break;
                }
                int bl = dataIn.readInt();
                // A negative length, or one longer than the bytes left, stops parsing, so the
                // records already cached are kept.
                if (bl < 0 || bl > dataIn.available()) {
                    break;
                }
                byte[] buffer = new byte[bl];
                if (dataIn.read(buffer) != -1) {
                    owner.imageCache.put(key + "", buffer);
                }
            }
        } catch (IOException e) {

        }

        // Runs even when parsing stopped early or threw, and passes along the whole raw reply.
        if (owner.cache != null) {
            owner.cache.onBack(bytes, owner.imageType);
        }
    }
}
