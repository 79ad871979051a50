/*
 * Loads texture tiles through a shared network client. queryElements finds the tiles covering an
 * envelope at zoomLevel, requests each one that is not in the LRU cache and passes the throttle,
 * then answers from the spatial database. Replies arrive over the event bus, are split into key
 * and image pairs, recorded in the LRU cache, and handed to BitmapTileTask on the GL executor,
 * which fills the database and redraws. initialize must run before any request because it creates
 * tileKeys.
 */
package com.android.igetu.map.tile;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.igetu.core.cache.ThrottleCache;
import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.cache.SpatialDatabase;
import com.android.igetu.cache.cursor.ItemCursor;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.NetEvent;
import com.vividsolutions.jts.geom.Envelope;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Title: TextureLayer
 * @Description: 纹理加载类
 */
public class TextureLayer extends BitmapLayer {
    /**
     * LRU capacity in tile keys; once 200 are held, the least recently used key is evicted and
     * that tile may be requested again.
     */
    private static final int maxEntries = 200;
    /**
     * Package-visible so BitmapTileTask can insert records; queries read from the same database.
     */
    SpatialDatabase renderer;
    /**
     * Level at which tiles are requested; BitmapTileTask adds 8 to it for per-pixel items.
     */
    int zoomLevel;
    private ThrottleCache<String> tileKeys;
    private int textureType;
    private NetClient netClient = NetClient.getInstance();

    public TextureLayer(String model, int type) {
        renderer = new SpatialDatabase(model);
        zoomLevel = 3;
        this.textureType = type;
        tileCache = new LruCache<Long, Object>(maxEntries);
        // Registers this layer on the event bus and creates the throttle; requestTile would fail
        // on a null tileKeys without it.
        initialize();
    }

    private void requestTile(int zoomLevel, int y, int x) {
        String key = Tile.toKey(zoomLevel, y, x);
        // The key string is parsed to a long for the LRU lookup and placed unquoted in the JSON as
        // tGridId; a message goes out only for uncached keys that tryAcquire accepts.
        if (tileCache.get(Long.parseLong(key)) == null && tileKeys.tryAcquire(key)) {
            String msg = String.format("{\"type\":%d,\"tGridId\":%s}", textureType, key);
            netClient.send(msg);
        }
    }

    private void postBitmap(long key, Bitmap bitmap) {
        GlTaskExecutor.getInstance().execute(new BitmapTileTask(this, key, bitmap));
    }

    @Override
    public ItemCursor queryElements(Envelope envelope) {
        loadArea(envelope);
        return renderer.query(envelope, layerName);
    }

    private void loadArea(Envelope envelope) {
        // Min x with max y and max x with min y give opposite corners; the loops expect the first
        // to have the smaller tile X and Y, so an envelope spanning 2 by 3 tiles sends up to 6
        // requests.
        Tile lowerTile = TileFactory.createTile(zoomLevel, envelope.getMinX(), envelope.getMaxY());
        Tile upperTile = TileFactory.createTile(zoomLevel, envelope.getMaxX(), envelope.getMinY());
        for (int ti = lowerTile.getY(); ti <= upperTile.getY(); ti++) {
            for (int tj = lowerTile.getX(); tj <= upperTile.getX(); tj++) {
                requestTile(zoomLevel, ti, tj);
            }
        }
    }

    private void parseTileData(byte[] data) {
        DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
        try {
            // Layout: a leading short that is skipped, then records of long key, int length and
            // image bytes, ending at key -1 or 0, an impossible length, or end of data.
            stream.readShort();
            while (true) {
                long key = stream.readLong();
                if (key == -1 || key == 0) break;
                int length = stream.readInt();
                if (length < 0 || length > stream.available()) break;
                if (tileCache.get(key) == null) {
                    byte[] imageData = new byte[length];
                    stream.read(imageData);
                    Bitmap bitmap = decodeBitmap(imageData);
                    if (bitmap != null) {
                        // The key is stored only after a successful decode, so a tile whose image
                        // failed can be requested again.
                        tileCache.put(key, key);
                        postBitmap(key, bitmap);
                    }
                } else {
                    // Cached tiles are skipped by length to keep the stream aligned on the next
                    // record.
                    stream.skipBytes(length);
                }
            }
        } catch (IOException e) {
        }
    }

    private void initialize() {
        EventBus.getDefault().register(this);
        tileKeys = new ThrottleCache<String>(300);
    }

    @Subscribe
    public void onEventTexture(NetEvent args) {
        // Events for other texture types are ignored, so several layers can listen on one client.
        if (args.type == textureType) {
            if (args.data instanceof byte[]) {
                parseTileData((byte[]) args.data);
            }
        }
    }
}
