package com.android.igetu.map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.igetu.cache.TileDatabase;
import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.TileSelectListener;
import com.android.igetu.tile.source.BitmapTileSource;
import com.android.igetu.tile.source.ColorUtils;
import com.android.igetu.tile.source.Operator;
import com.lannetec.igetuandroidc.location.net.NetClient;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.standin.GameServer;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTilesTest {
    /**
     * The same fixed point is used by every test, so the cell and the tile fields always refer to
     * one level-19 cell and its level-11 ancestor.
     */
    private static final double LON = 114.40, LAT = 30.46;
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GameServer server;
    private NetClient client;
    /** The level-19 cell under (LON, LAT) and the level-11 tile holding it. */
    private final Tile cell = TileFactory.createTile(19, LON, LAT);
    private final Tile tile = TileFactory.createTile(11, LON, LAT);

    @Before
    public void setUp() throws Exception {
        server = new GameServer(0);
        try (FileWriter w = new FileWriter(UserIdProvider.getAppDir() + "/cfg.ini")) {
            w.write("[server]\nhost=127.0.0.1\nport=" + server.getPort() + "\n");
        }
        client = NetClient.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        client.close();
        server.close();
    }

    /**
     * Calls the callable about every 20 ms for up to 5 s and stops early on any result other than
     * null or Boolean.FALSE. On timeout it returns the last result, so the caller's assertNotNull
     * or assertEquals reports the failure.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        T result = value.call();
        while ((result == null || Boolean.FALSE.equals(result)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            result = value.call();
        }
        return result;
    }

    @Test
    public void bitmapAndVectorTilesArriveDecoded() throws Exception {
        server.paintCell(cell.getId(), RED);
        final String db = new File(folder.getRoot(), "basetile.db").getPath();
        final WmtsLayer layer = new WmtsLayer(db);

        // 1006: the cells drawn one pixel each, x the column and y the row inside the tile.
        Bitmap cells = await(() -> {
            // The tile is requested again on every poll, row before column, and the cached copy is
            // read back straight after.
            layer.createBitmap(11, tile.getY(), tile.getX());
            return layer.getSource().getCachedBitmap(11, tile.getY(), tile.getX());
        });
        assertNotNull(cells);
        // Level 19 is eight levels below level 11, so a level-11 tile holds 256 by 256 cells; the
        // cell's column and row modulo 256 are its pixel, and the pixel to its right, which was
        // not painted, stays 0.
        assertEquals(RED, cells.getPixel(cell.getX() % 256, cell.getY() % 256));
        assertEquals(0, cells.getPixel((cell.getX() + 1) % 256, cell.getY() % 256));
        // 1008: the ground, kept in the tile database.
        final TileDatabase tiles = new TileDatabase(db);
        byte[] ground = await(() -> tiles.loadTile(11, tile.getY(), tile.getX()));
        assertNotNull(ground);
        // Shifting right by 24 keeps the alpha byte, so 0xFF means the ground pixel at the origin
        // is fully opaque.
        assertEquals(0xFF, BitmapFactory.decodeByteArray(ground, 0, ground.length).getPixel(0, 0) >>> 24);

        // 1007: the vector records of the tile, kept as sent.
        final VectorTileLayer vectors = new VectorTileLayer();
        // This loadTile takes column, row and then level, unlike the bitmap calls above.
        byte[] lines = await(() -> vectors.loadTile(tile.getX(), tile.getY(), 11));
        assertNotNull(lines);
        // The first two bytes, read high byte first, must equal 2.
        assertEquals(2, (lines[0] << 8) | (lines[1] & 0xFF));
    }

    @Test
    public void gridColourAndPaintActOnTheCellItself() throws Exception {
        server.paintCell(cell.getId(), RED);
        final BitmapTileSource source = new WmtsLayer(new File(folder.getRoot(), "cells.db").getPath()).getSource();
        // asked once: a second reply would come over the paint below
        source.loadTile(11, tile.getY(), tile.getX());
        assertNotNull(await(() -> source.getCachedBitmap(11, tile.getY(), tile.getX())));
        // The stored index is the painted colour combined with the cell id through
        // ColorUtils.colorAt, not the raw RED value.
        assertEquals(ColorUtils.colorAt(cell.getId(), RED), source.getTileIndex(cell));
        // paint changes the cached bitmap directly, so the read below sees GREEN without another
        // request to the server.
        source.paint(cell, GREEN, Operator.NOTEQUAL, 0);
        assertEquals(GREEN, source.getCachedBitmap(11, tile.getY(), tile.getX()).getPixel(cell.getX() % 256, cell.getY() % 256));
    }

    @Test
    public void textureTilesBecomeQueryableCells() throws Exception {
        server.paintCell(cell.getId(), RED);
        // Flipping the lowest bit of the column picks the neighbouring cell; x and x^1 share x>>1,
        // so both cells fall in the same level-11 tile and cell.
        server.paintCell(new Tile(19, cell.getY(), cell.getX() ^ 1).getId(), RED);
        final CountDownLatch stored = new CountDownLatch(1);
        final TextureLayer layer = new TextureLayer(null, 1024) {
            {
                // The instance initializer sets the listener at construction, so the latch opens
                // when the tile's records are stored.
                setListener((l, id) -> stored.countDown());
            }
        };
        final com.vividsolutions.jts.geom.Envelope area = TileFactory.boundsOf(cell).toEnvelope();

        // 1024: one pixel per level-11 cell; its low half counts the painted level-19 cells in it.
        // The first query asks for the tile; the next waits until its records are stored.
        layer.queryElements(area);
        // Waits up to 5 s for that store; the query before it only starts the request.
        assertTrue(stored.await(5, TimeUnit.SECONDS));
        Graphic found = null;
        ItemCursor cursor = layer.queryElements(area);
        while (found == null && cursor.next()) {
            // Integer.valueOf(0).equals also handles a missing attribute (null) or a non-Integer
            // value, skipping those graphics instead of throwing.
            if (Integer.valueOf(0).equals(cursor.current().getAttribute("gridfact"))) {
                found = cursor.current();
            }
        }
        assertNotNull(found);
        // The low 16 bits come to 2, one for each of the two painted level-19 cells.
        assertEquals(2, (Integer) found.getAttribute("gridcolor") & 0xFFFF);
        assertEquals(TileFactory.createTile(11, LON, LAT).getId(), found.getAttribute("gridId"));
    }

    @Test
    public void aPushedGridTableColoursTheGridLayer() throws Exception {
        final WmtsLayer source = new WmtsLayer(new File(folder.getRoot(), "grid.db").getPath());
        // asked once: a second reply, made before the paint below, could land after its push
        source.createBitmap(11, tile.getY(), tile.getX());
        await(() -> source.getSource().getCachedBitmap(11, tile.getY(), tile.getX()));
        TextGridLayer grid = new TextGridLayer(source.getSource(), null);
        final Map<Long, Integer> colours = new ConcurrentHashMap<Long, Integer>();
        final TileSelectListener listener = (layer, item, colour) -> colours.put(item.getKey(), colour);
        // One level-19 item for the fixed cell; its key is how the listener's map is read back.
        final MapItem[] items = { new MapItem(19, cell.getY(), cell.getX()) };

        // -24319: the server paints the cell and tells every client.
        server.paintCell(cell.getId(), GREEN);
        Integer colour = await(() -> {
            grid.drawTiles(items, 19, listener);
            Integer c = colours.get(items[0].getKey());
            // Any colour other than GREEN is returned as null, so await keeps polling until the
            // pushed paint arrives; c == GREEN unboxes c to compare it.
            return c != null && c == GREEN ? c : null;
        });
        assertEquals(Integer.valueOf(GREEN), colour);
    }
}
