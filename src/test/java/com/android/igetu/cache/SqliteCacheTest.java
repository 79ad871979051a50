/*
 * Exercises two SQLite-backed stores through their public calls. TileDatabase keeps tile bytes
 * keyed by level, row and column in a file under a temporary folder. SpatialDatabase finds grid
 * records through an R-tree envelope query and hands them back as Graphic objects through an
 * ItemCursor. The private query helper drains a cursor into a map keyed by each graphic's gridId
 * attribute, and the assertions look entries up by tile id.
 */
package com.android.igetu.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.igetu.cache.cursor.ItemCursor;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SqliteCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tilesAreStoredByLevelRowAndColumnAndTrimmed() {
        // The file sits in a data subdirectory that the fresh temporary folder does not yet
        // contain.
        File file = new File(folder.getRoot(), "data/basetile.db");
        TileDatabase db = new TileDatabase(file.getPath());
        assertEquals(1, db.saveTile(11, 5, 7, new byte[]{1, 2, 3}));
        assertEquals(1, db.saveTile(11, 7, 5, new byte[]{4, 5}));
        assertEquals(1, db.saveTile(12, 5, 7, new byte[]{6}));
        // Saving the same level, row and column a second time must return -1, and the first bytes
        // stay, as the load below still reads {1, 2, 3}.
        assertEquals(-1, db.saveTile(11, 5, 7, new byte[]{9}));

        assertArrayEquals(new byte[]{1, 2, 3}, db.loadTile(11, 5, 7));
        assertArrayEquals(new byte[]{4, 5}, db.loadTile(11, 7, 5));
        assertNull(db.loadTile(13, 5, 7));
        // The total size is the sum of the stored byte lengths: 3 + 2 + 1 = 6.
        assertEquals(6, db.getTotalSize());

        // Deleting 2 of the three rows leaves one, but the test does not assume which one, so the
        // loop counts whatever remains and checks that the total size equals its length.
        db.deleteRows(2);
        int left = 0;
        long leftSize = 0;
        for (byte[] data : new byte[][]{db.loadTile(11, 5, 7), db.loadTile(11, 7, 5), db.loadTile(12, 5, 7)}) {
            if (data != null) {
                left++;
                leftSize += data.length;
            }
        }
        assertEquals(1, left);
        assertEquals(leftSize, db.getTotalSize());
        db.close();
    }

    @Test
    public void gridRecordsAreFoundThroughTheRtreeAndUpdated() {
        SpatialDatabase db = new SpatialDatabase(null);
        Tile a = TileFactory.createTile(19, 114.4000, 30.4600);
        Tile b = TileFactory.createTile(19, 114.4010, 30.4605);
        Tile far = TileFactory.createTile(19, 114.5000, 30.5000);
        for (Tile t : new Tile[]{a, b, far}) {
            // Each record is indexed by the bounds of its level-19 tile, and insertRecord must
            // return a positive id.
            assertTrue(db.insertRecord(t.getId(), 0x11, 0x41, TileFactory.boundsOf(t).toEnvelope()) > 0);
        }

        // This envelope covers a and b, two neighbouring level-19 tiles near 114.40, 30.46, but
        // not far, about 0.1 degree away, so exactly two records come back.
        Map<Long, Graphic> found = query(db, new Envelope(114.399, 114.402, 30.459, 30.461), null);
        assertEquals(2, found.size());
        Graphic ga = found.get(a.getId());
        Vec2 centre = TileFactory.boundsOf(a).getCentre();
        // The geometry handed back is a point at the centre of the tile's bounds, not the envelope
        // that was stored.
        assertEquals(centre.getX(), ((Point) ga.getGeometry()).getX(), 1e-9);
        assertEquals(centre.getY(), ((Point) ga.getGeometry()).getY(), 1e-9);
        assertEquals(0x11, ga.getAttribute("gridcolor"));
        // The record was inserted with 0x41, but gridfact is expected to read back as 0x40.
        assertEquals(0x40, ga.getAttribute("gridfact"));
        assertTrue(found.containsKey(b.getId()));

        assertTrue(db.updateGrid(b.getId(), 0x22, 0x02));
        // The extra SQL is applied together with the envelope; 34 is 0x22, the colour just written
        // to b, so only b matches, and its gridfact, updated with 0x02, reads 0.
        Map<Long, Graphic> recoloured = query(db, new Envelope(114.0, 115.0, 30.0, 31.0), "d.gridcolor = 34");
        assertEquals(1, recoloured.size());
        assertEquals(0, recoloured.get(b.getId()).getAttribute("gridfact"));
    }

    @Test
    public void recordsInsertedWhileAnotherThreadReadsACursorLandAndAreFound() throws Exception {
        final SpatialDatabase db = new SpatialDatabase(null);
        Envelope all = new Envelope(114.0, 115.0, 30.0, 31.0);
        for (int i = 0; i < 3; i++) {
            Tile t = TileFactory.createTile(19, 114.40 + i * 0.01, 30.46);
            db.insertRecord(t.getId(), 0x11, 0x41, TileFactory.boundsOf(t).toEnvelope());
        }
        // The cursor is opened and advanced once before the writer runs, so the insert happens
        // while this read is under way.
        ItemCursor reading = db.query(all, null);
        assertTrue(reading.next());
        final Tile added = TileFactory.createTile(19, 114.45, 30.47);
        // A one-element array lets the anonymous Runnable pass the returned id back, and join
        // makes that write visible to this thread.
        final int[] id = new int[1];
        Thread writer = new Thread(new Runnable() {
            public void run() {
                id[0] = db.insertRecord(added.getId(), 0x22, 0x41, TileFactory.boundsOf(added).toEnvelope());
            }
        });
        writer.start();
        writer.join();
        assertTrue(id[0] > 0);
        int rest = 0;
        while (reading.next()) {
            rest++;
        }
        // The cursor that was already open yields only the two remaining original records, not the
        // one added after it started; a fresh query sees all four.
        assertEquals(2, rest);
        assertEquals(4, query(db, all, null).size());
        assertTrue(query(db, TileFactory.boundsOf(added).toEnvelope(), null).containsKey(added.getId()));
    }

    private static Map<Long, Graphic> query(SpatialDatabase db, Envelope env, String sql) {
        Map<Long, Graphic> result = new HashMap<Long, Graphic>();
        ItemCursor cursor = db.query(env, sql);
        while (cursor.next()) {
            Graphic g = cursor.current();
            // gridId is read as a Long, so the map's keys match the ids returned by getId.
            result.put((Long) g.getAttribute("gridId"), g);
        }
        return result;
    }
}
