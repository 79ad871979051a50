package com.android.igetu.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.igetu.cache.TileDatabase;
import com.android.igetu.wmts.ServiceType;
import com.lannetec.standin.WmtsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CachedBitmapLayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WmtsServer server;

    @Before
    public void startServer() throws IOException {
        // The tests read the server's address back through getBaseUrl, so no fixed port is needed
        // here.
        server = new WmtsServer(0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void kvpTileIsFetchedOnceThenServedFromTheSqliteCache() {
        String db = new File(folder.getRoot(), "data/vectile.db").getPath();
        CachedBitmapLayer layer = new CachedBitmapLayer(server.getBaseUrl(), db, 314572800);
        layer.configure("vec", "default", "", "tiles", ServiceType.KVP);

        Bitmap tile = layer.createBitmap(12, 1630, 3301);
        assertEquals(256, tile.getWidth());
        // colorOf gives the fill the server uses for a given level, row and column, so a matching
        // pixel shows that the decoded tile is the one requested.
        assertEquals(WmtsServer.colorOf("12", 1630, 3301), tile.getPixel(100, 100));
        assertEquals(1, server.getTileRequests());
        // A second TileDatabase opened on the same file finds the tile, which shows the bytes were
        // written to disk and not only kept in memory.
        assertNotNull(new TileDatabase(db).loadTile(12, 1630, 3301));

        Bitmap again = layer.createBitmap(12, 1630, 3301);
        assertEquals(tile.getPixel(5, 5), again.getPixel(5, 5));
        // The request count stays at 1, so the second createBitmap was answered from the cache.
        assertEquals(1, server.getTileRequests());
    }

    @Test
    public void restJpegTileHasTheRequestedRowAndColumn() {
        CachedBitmapLayer layer = new CachedBitmapLayer(server.getBaseUrl(),
                new File(folder.getRoot(), "rest.db").getPath(), 314572800);
        layer.configure("vec", "default", "c", "image/jpeg", ServiceType.REST);

        int expected = WmtsServer.colorOf("7", 3, 9);
        int got = layer.createBitmap(7, 3, 9).getPixel(128, 128);
        // JPEG is lossy, so each channel is compared with a tolerance of 6 instead of exactly.
        assertEquals(Color.red(expected), Color.red(got), 6);
        assertEquals(Color.green(expected), Color.green(got), 6);
        assertEquals(Color.blue(expected), Color.blue(got), 6);
    }
}
