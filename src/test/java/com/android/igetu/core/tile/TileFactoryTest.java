/*
 * Checks TileFactory's grid arithmetic: the bounds of neighbouring tiles share edges exactly, a
 * tile is 256 pixels of its level's resolution wide, convert takes a tile to the level-19 tile at
 * its centre, and resolution and level convert back and forth.
 */
package com.android.igetu.core.tile;

import static org.junit.Assert.assertEquals;

import com.android.igetu.core.geometry.BoundingBox;

import org.junit.Test;

public class TileFactoryTest {
    /** Wuhan, the map's default centre. */
    private static final double LON = 114.40, LAT = 30.46;

    @Test
    public void boundsTileTheGridWithoutGaps() {
        Tile tile = TileFactory.createTile(19, LON, LAT);
        BoundingBox box = TileFactory.boundsOf(tile);

        assertEquals(box.getMaxX(), TileFactory.boundsOf(new Tile(19, tile.getY(), tile.getX() + 1)).getMinX(), 0);
        assertEquals(box.getMinY(), TileFactory.boundsOf(new Tile(19, tile.getY() + 1, tile.getX())).getMaxY(), 0);
        // A longitude on the shared edge belongs to the next tile east, and a latitude on the
        // bottom edge to the next row, so rows grow southward.
        assertEquals(tile.getX() + 1, TileFactory.createTile(19, box.getMaxX(), LAT).getX());
        assertEquals(tile.getY() + 1, TileFactory.createTile(19, LON, box.getMinY()).getY());
        assertEquals(256 * TileFactory.levelToResolution(19), box.getWidth(), 0);
        // Tile 0, 0 at level 1 covers the western half: longitude -180 to 0 and latitude -90 to
        // 90.
        assertEquals(new BoundingBox(-180, 0, -90, 90), TileFactory.boundsOf(new Tile(1, 0, 0)));
    }

    @Test
    public void convertGivesTheLevel19TileAtTheCentre() {
        Tile parent = TileFactory.createTile(11, LON, LAT);
        Tile centre = TileFactory.convert(parent);

        assertEquals(19, centre.getLevel());
        // From level 11 to 19 is eight levels, so a tile splits into 2^8 = 256 tiles per side, and
        // the centre child sits at 256 * x + 128.
        assertEquals(parent.getX() * 256 + 128, centre.getX());
        assertEquals(parent.getY() * 256 + 128, centre.getY());
        // Starting from level 21, convert also lands on level 19.
        assertEquals(TileFactory.createTile(19, LON, LAT).getId(), TileFactory.convert(TileFactory.createTile(21, LON, LAT)).getId());
        assertEquals(11f, TileFactory.resolutionToLevel(TileFactory.levelToResolution(11)), 1e-5f);
    }
}
