package com.android.igetu.core.tile;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;

/**
 * Lon/lat, levels and grid tiles; the grid itself is described at {@link Tile}.
 */
public class TileFactory {
    /** Pixels on a tile side. */
    private static final int TILE_PIXELS = 256;
    /** Level of the game's grid cells. */
    private static final int GRID_LEVEL = 19;

    /**
     * Degrees per pixel at the level: 360 / 256 / 2^level, e.g. 0.703125 at level 1.
     */
    public static double levelToResolution(float level) {
        return 360.0 / TILE_PIXELS / Math.pow(2, level);
    }

    /**
     * The level, possibly fractional, whose resolution is the given degrees per pixel.
     */
    public static float resolutionToLevel(double resolution) {
        return (float) (Math.log(360.0 / TILE_PIXELS / resolution) / Math.log(2));
    }

    /**
     * The tile of the level that holds the point. A point on a tile edge belongs to the tile east
     * or south of it.
     */
    public static Tile createTile(int level, double lon, double lat) {
        double size = tileDegrees(level);
        return new Tile(level, (int) Math.floor((90 - lat) / size), (int) Math.floor((lon + 180) / size));
    }

    /**
     * The tile's extent in lon/lat.
     */
    public static BoundingBox boundsOf(Tile tile) {
        double size = tileDegrees(tile.getLevel());
        double minX = -180 + tile.getX() * size;
        double maxY = 90 - tile.getY() * size;
        return new BoundingBox(minX, minX + size, maxY - size, maxY);
    }

    /**
     * The level-19 tile at the centre of the tile: itself at level 19, its parent when finer, and
     * for a coarser tile the one just south-east of its centre.
     */
    public static Tile convert(Tile tile) {
        Vec2 centre = boundsOf(tile).getCentre();
        return createTile(GRID_LEVEL, centre.getX(), centre.getY());
    }

    private static double tileDegrees(int level) {
        return TILE_PIXELS * levelToResolution(level);
    }
}
