package com.android.igetu.tile.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.LruCache;

import com.android.igetu.util.DebugLog;
import com.android.igetu.cache.TileDatabase;
import com.android.igetu.core.cache.ThrottleCache;
import com.android.igetu.core.tile.Tile;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.lannetec.igetuandroidc.location.net.NetListener;
import com.lannetec.igetuandroidc.location.net.decoder.GridTableMap;
import com.lannetec.igetuandroidc.location.net.decoder.GridValueTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tile provider from bitmap server.
 */
public class BitmapTileSource extends TileSource {
    /**
     * These types are sent in requests and passed to cache.onBack; TileLoadListener hardcodes
     * 1006, so keep them in step.
     */
    private final int bitmapType = 1006;
    private final int bytesType = 1008;

    private ThrottleCache<String> pendingRequests;
    private ThrottleCache<String> pendingBytes;

    private TileDatabase database;
    private TileIndex tileIndex;
    private NetClient client;

    private NetListener loader = new TileLoadListener(this);

    /**
     * Raw server bitmaps, edited in place by applyPixels; mergedCache holds database bitmaps with
     * these drawn over.
     */
    LruCache<String, Bitmap> bitmapCache;
    LruCache<String, Bitmap> mergedCache;


    public BitmapTileSource(String path) {
        database = new TileDatabase(path);
        // The default sizeOf is 1, so 40 means forty bitmaps, not bytes.
        bitmapCache = new LruCache<>(40);//todo:缓存大小
        mergedCache = new LruCache<>(40);
        client = NetClient.getInstance();
        tileIndex = new TileIndex();
        EventBus.getDefault().register(this);
        pendingRequests = new ThrottleCache<>(400);
        pendingBytes = new ThrottleCache<>(400);
        requestTiles();
    }

    /**
     * A null array matches any type; an empty one matches none.
     */
    private boolean containsAny(int type, int ... types) {
        if (types != null) {
            for(int c : types) {
                if (type == c) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Not a full inverse: a null array gives false here as well, so NOTEQUAL with null never
     * paints.
     */
    private boolean notContainsAny(int type, int ... types) {
        if (types != null) {
            for(int c : types) {
                if (type == c) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新图片的像素颜色
     */
    private boolean applyPixels(long tileKey, GridValueTable updates) {
        // Draw bitmap in cache
        Bitmap bitmap = bitmapCache.get(tileKey + "");
        // A tile missing from the cache is skipped and reported with false.
        if (bitmap == null) {
            return false;
        }

        Iterator<Map.Entry<Integer, Integer>> iter = updates.getTable().entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Integer, Integer> e = iter.next();

            // loadTile holds this same lock while drawing the bitmap, so a draw and a setPixel
            // never interleave.
            synchronized (bitmap) {
                // The key packs x in bits 8 to 15 and y in bits 0 to 7; for example 0x0A05 sets
                // pixel (10, 5).
                int x = (e.getKey() >> 8) & 0xff;
                int y = (e.getKey()) & 0xff;
                bitmap.setPixel(x, y, e.getValue());
            }
        }

        return true;
    }

    private void requestTiles() {
        client.request(loader, bitmapType + "");
    }

    /**
     * Remove tile from the in-memory index.
     */
    private void storeIndex(Tile t) {
        // Only drops the tile's tileIndex entry, so a later lookup returns null.
        tileIndex.removeIndex(t.getX(), t.getY(), t.getLevel());
    }

    /**
     * Paint tile.
     */
    private void paintTile(Tile t, int type, Operator op, int... filter) {
        int pixels = 256;
        int zoom = 11;

        // Load tile in zoom level 11 only.
        int ps = ((1 << (t.getLevel() - zoom)));
        int tx = t.getX() / ps;
        int ty = t.getY() / ps;
        Bitmap b = getCachedBitmap(zoom, ty, tx);
        if (b != null) {
            // The pixel column comes from the tile's column and the row from its row; at zoom 13,
            // column 9, row 6 reads pixel (64, 128) of the level-11 bitmap at row 1, column 2.
            int x = t.getX() % ps;
            int y = t.getY() % ps;
            boolean paint = true;
            // Above zoom 19 size is 0, and every tile reads pixel (0, 0).
            int size = (pixels / ps);
            int c = b.getPixel(x * size, y * size);
            // Only the top-left pixel of the block is read and written, and its alpha is the type
            // the filter tests.
            int cType = Color.alpha(c);
            if (op == Operator.EQUAL) {
                paint = containsAny(cType, filter);
            } else {
                paint = notContainsAny(cType, filter);
            }
            if (paint) {
                // type is written as a whole ARGB int; only its alpha is read back later.
                b.setPixel(x * size, y * size, type);
                // The index entry and merged bitmaps are stale once the pixel changes.
                storeIndex(t);
                // Clear cache
                mergedCache.evictAll();
                // Reload tiles
                cache.onBack(null, bitmapType);
            }
        }
    }

    /**
     * Store received tile bytes in the database.
     */
    private void decodeTiles(byte[] bytes) {
        // Layout: a short, one head byte (0 means no records), then records of long key, int
        // length and bytes, ending at key -1 or 0.
        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
        boolean needUpdate = false;
        try {
            short c = dataIn.readShort();
            int headEnd = dataIn.read();
            if (headEnd == 0) {
                return;
            }

            while (true) {
                long key = dataIn.readLong();
                if (key == -1) {
                    // End tile
                    break;
                } else if (key == 0) {
                    // Empty tile
                    break;
                }
                int bl = dataIn.readInt();
                // A bad length stops parsing; records saved before it stay saved.
                if (bl < 0 || bl > dataIn.available()) {
                    break;
                }
                byte[] buffer = new byte[bl];
                // bl was bounded by available(), so a ByteArrayInputStream fills the whole buffer.
                dataIn.read(buffer);
                int[] loc = Tile.decodeKey(key);
                // An undecodable key skips just this record, whose bytes are already consumed.
                if (loc == null) {
                    continue;
                }
                //store tiles in database
                int retval = database.saveTile(loc[0], loc[1], loc[2], buffer);
                if (retval > 0) {
                    needUpdate = true;
                }
            }

        } catch (IOException e) {

        }

        // Runs even after a truncated stream, so tiles saved before the error are still announced.
        if (cache != null && needUpdate) {
            // Tiles stored in database
            cache.onBack(bytes, bytesType);
        }
    }

    /**
     * Get tile index.
     */
    public int getTileIndex(Tile t) {
        int pixels = 256;
        // Load tile in zoom level 11 only.
        int ps = ((1 << (t.getLevel() - 11)));
        int tx = t.getX() / ps;
        int ty = t.getY() / ps;
        //获取z=11对应的tile
        Bitmap b = getMergedBitmap(11, ty, tx);
        if (b == null) {
            // No bitmap yet returns 0 without consulting ColorUtils.
            return 0;
        }
        int x = t.getX() % ps;
        int y = t.getY() % ps;
        int size = pixels / ps;
        int c = b.getPixel(x * size, y * size);
        return ColorUtils.colorAt(t.getId(), c);
    }

    /**
     * Load bitmap tile from database and draw the cached bitmap over it.
     */
    public Bitmap loadTile(int x, int y, int z) {
        // The database and the raw cache are requested independently, each send gated per key by
        // its ThrottleCache.
        String key = Tile.toKey(x, y, z);
        Bitmap result = null;
        byte[] buffer = database.loadTile(x, y, z);
        if (buffer == null) {
            if (pendingBytes.tryAcquire(key)) {
                // Load bytes
                String msg = String.format("{\"type\":%d,\"data\":[%s]}", bytesType, key);
                client.send(msg);
            }
        } else {
            // Decoded fresh on every call, so the overlay drawn below never builds up on stored
            // data.
            result = decodeBitmap(buffer);
        }

        //从缓存加载
        Bitmap cachedBitmap = bitmapCache.get(key);
        if (cachedBitmap == null) {
            if (pendingRequests.tryAcquire(key)) {
                // Not fetched before
                String msg = String.format("{\"type\":%d,\"data\":[%s]}", bitmapType, key);
                client.send(msg);
            }
        } else if (result != null) {
            // Draw cached bitmap to database one: its painted pixels are copied as they are (their
            // alpha is a type code, which blending would change); transparent ones leave the ground.
            int w = Math.min(result.getWidth(), cachedBitmap.getWidth());
            int h = Math.min(result.getHeight(), cachedBitmap.getHeight());
            int[] ground = new int[w * h];
            int[] cells = new int[w * h];
            result.getPixels(ground, 0, w, 0, 0, w, h);
            synchronized (cachedBitmap) {
                cachedBitmap.getPixels(cells, 0, w, 0, 0, w, h);
            }
            for (int i = 0; i < cells.length; i++) {
                if (Color.alpha(cells[i]) != 0) {
                    ground[i] = cells[i];
                }
            }
            result.setPixels(ground, 0, w, 0, 0, w, h);
        }
        if (result == null && cachedBitmap != null) {
            // A copy keeps callers and mergedCache off the bitmap that applyPixels edits.
            result = cachedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Null while neither source has the tile.
        return result;
    }

    protected Bitmap decodeBitmap(byte[] buffer) {
        Bitmap result = null;
        if (buffer != null && buffer.length > 0) {
            //Buffer to bitmap
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Mutable so that setPixel and setPixels can change it later.
            opt.inMutable = true;
            // Alpha is read back as a type code, so the color channels must not be scaled by it.
            opt.inPremultiplied = false;//alpha预处理，Android默认为true
            result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opt);
        }
        return result;
    }


    public TileIndex getIndex() {
        return tileIndex;
    }

    /**
     * Paint tile.
     */
    public void paint(Tile t, int type, Operator op, int... filter) {
        paintTile(t, type, op, filter);
    }

    /**
     * Receive text update from server.
     */
    public void onTextUpdate(GridTableMap map) {
        DebugLog.log("textUpate", "text:" + map.size());
        boolean needRepaint = false;
        Iterator<Map.Entry<Long, GridValueTable>> iter = map.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<Long, GridValueTable> e = iter.next();
            // applyPixels comes first so every entry is applied even after needRepaint is true.
            needRepaint = applyPixels(e.getKey(), e.getValue()) || needRepaint;
        }
        // Clear cache
        mergedCache.evictAll();
        // Reload tiles
        cache.onBack(null, bitmapType);
    }

    /**
     * Return bitmap in cache without over drawing.
     */
    public Bitmap getCachedBitmap(int x, int y, int z) {
        String key = Tile.toKey(x, y, z);
        return bitmapCache.get(key);
    }

    /**
     * Return merged bitmap in cache with over drawing.
     */
    public Bitmap getMergedBitmap(int x, int y, int z) {
        String key = Tile.toKey(x, y, z);
        // Held while merging: evictAll (on the network thread, after a tile or an update lands)
        // takes the same lock, so it can't fall between the merge and the put and leave a stale
        // bitmap cached.
        synchronized (mergedCache) {
            Bitmap result = mergedCache.get(key);
            // A null result is not cached, so a missing tile is retried on every call.
            if (result == null) {
                result = loadTile(x, y, z);
                if (result != null) {
                    mergedCache.put(key, result);
                }
            }
            return result;
        }
    }

    /**
     * Leaves the bus; the map layers module calls it as it is destroyed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventBusMessage(NetEvent event) {
        // Any other event type is ignored.
        if (event.type == bytesType) {
            // New bytes received
            if (event.data != null) {
                decodeTiles((byte[])event.data);
            }
        } else if (event.type == -24319) {
            // Update text
            if (event.data instanceof GridTableMap) {
                onTextUpdate((GridTableMap) event.data);
            }
        }
    }

}
