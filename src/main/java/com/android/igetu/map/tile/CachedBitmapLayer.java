/*
 * Supplies tile bitmaps from a disk cache in front of a network fetcher. createBitmap reads the
 * database first; on a miss it fetches, stores non-empty data and decodes it. Every store advances
 * a counter that periodically checks the cache size and deletes rows when it is over the limit.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;

import com.android.igetu.cache.TileDatabase;
import com.android.igetu.wmts.ServiceType;
import com.android.igetu.wmts.TileFetcher;
import com.android.igetu.map.TileBitmapSource;

public class CachedBitmapLayer extends TileBitmapSource {
    protected TileFetcher networkSource;
    protected TileDatabase diskCache;
    /**
     * Counts trimCache calls; the size check runs when it reaches 25 and then resets to zero.
     */
    private int reloadCounter;
    private int maxCacheSize;

    public CachedBitmapLayer(String baseUrl, String model, int maxCacheSize) {
        reloadCounter = 0;
        networkSource = new TileFetcher(baseUrl);
        diskCache = new TileDatabase(model);
        this.maxCacheSize = maxCacheSize;
        // Starting at 31 makes the trimCache call below pass the threshold, so the size is checked
        // once at construction.
        reloadCounter = 31;
        trimCache();
    }

    // Checks the disk cache size every 25 calls and drops rows when it is over the limit
    private void trimCache() {
        if (diskCache != null) {
            reloadCounter++;
            if (reloadCounter >= 25) {
                reloadCounter = 0;
                if (diskCache.getTotalSize() > maxCacheSize) {
                    // Only one deletion per check; the next check comes after another 25 trimCache
                    // calls.
                    diskCache.deleteRows(40);
                }
            }
        }
    }

    @Override
    public Bitmap createBitmap(int zoomLevel, int tj, int ti) {
        Bitmap bitmap;
        // With no disk cache, every request goes straight to the network.
        if (diskCache == null) {
            // The fetcher takes (tj, ti, level) while the cache takes (level, tj, ti); keep both
            // orders when editing.
            byte[] data = networkSource.fetchTile(tj, ti, zoomLevel);
            bitmap = decodeBitmap(data);
        } else {
            byte[] data = diskCache.loadTile(zoomLevel, tj, ti);
            if (data != null) bitmap = decodeBitmap(data);
            else {
                data = networkSource.fetchTile(tj, ti, zoomLevel);
                // Only non-empty responses are cached and counted toward trimming; decoding still
                // gets the fetched array as it came.
                if (data != null && data.length > 0) {
                    diskCache.saveTile(zoomLevel, tj, ti, data);
                    trimCache();
                }
                bitmap = decodeBitmap(data);
            }
        }
        return bitmap;
    }

    /**
     * Configures the fetcher's request settings, names the layer after the service layer and makes
     * it visible.
     */
    public void configure(String layerName, String format, String template, String tileMatrixSet, ServiceType serviceType) {
        networkSource.configure(layerName, format, template, tileMatrixSet, serviceType);
        setName(layerName);
        setVisible(true);
    }
}
