/*
 * Checks how Tile packs level, row and column into one long id and unpacks it, including ids that
 * decodeKey refuses by returning null.
 */
package com.android.igetu.core.tile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TileTest {
    /** Wuhan, the map's default centre. */
    private static final double LON = 114.40, LAT = 30.46;

    @Test
    public void lonLatRoundTripsThroughTheLevel19Id() {
        Tile tile = TileFactory.createTile(19, LON, LAT);
        Tile decoded = new Tile(Long.parseLong(Tile.toKey(19, tile.getY(), tile.getX())));

        assertEquals(tile.getId(), decoded.getId());
        assertEquals(19, decoded.getLevel());
        assertTrue(TileFactory.boundsOf(decoded).contains(LON, LAT));
        assertArrayEquals(new int[] { 19, tile.getY(), tile.getX() }, Tile.decodeKey(tile.getId()));
        // Level is shifted 48 bits and row 24 bits: level 19, row 2, column 3 gives 19 * 2^48 + 2
        // * 2^24 + 3.
        assertEquals(19L << 48 | 2L << 24 | 3, new Tile(19, 2, 3).getId());
    }

    @Test
    public void decodeKeyRejectsIdsThatAreNoTile() {
        assertNull(Tile.decodeKey(-1));
        // Both the negative id -1 and level 25 are refused.
        assertNull(Tile.decodeKey(25L << 48));
        // At level 3, a row or column of 8 is refused while 7, 7 decodes, so indexes there run
        // from 0 to 7.
        assertNull(Tile.decodeKey(new Tile(3, 0, 8).getId()));
        assertNull(Tile.decodeKey(new Tile(3, 8, 0).getId()));
        assertNotNull(Tile.decodeKey(new Tile(3, 7, 7).getId()));
    }
}
