/*
 * Serves image bytes from a memory cache of up to 300 entries and asks the server for tiles it
 * lacks. The ImageLoadListener registered in the constructor fills the cache when replies arrive,
 * so a tile that misses now can be found by a later call.
 */
package com.android.igetu.tile.source;

import android.util.LruCache;

import com.android.igetu.core.cache.ThrottleCache;
import com.android.igetu.core.tile.Tile;
import com.lannetec.igetuandroidc.location.net.NetClient;

/**
 * Tile source returning image bytes.
 */
public class ImageTileSource extends TileSource {

    public final int imageType = 1007;

    private NetClient client;
    private ThrottleCache<String> pendingKeys;

    LruCache<String, byte[]> imageCache;


    public ImageTileSource() {
        client = NetClient.getInstance();
        pendingKeys = new ThrottleCache<String>(3000);
        imageCache = new LruCache<String, byte[]>(300);
        client.request(new ImageLoadListener(this), imageType + "");
    }

    /**
     * Return image bytes for specified tile.
     */
    public byte[] getImage(int x, int y, int z) {
        String key = Tile.toKey(z, x, y);
        byte[] result = imageCache.get(key);
        if (result == null) {
            // A miss returns null at once. tryAcquire on pendingKeys decides whether this call
            // sends a request, so repeated misses for one key need not each resend it.
            if (pendingKeys.tryAcquire(key)) {
                // Fetch from server
                String msg = String.format("{type:%d,data:[%s]}", imageType, key);
                client.send(msg);
            }
        }
        return result;
    }
}
