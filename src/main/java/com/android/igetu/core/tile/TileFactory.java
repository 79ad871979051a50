package com.android.igetu.core.tile;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.render.MapItem;
import com.vividsolutions.jts.geom.Coordinate;

/**
 * Lon/lat, levels and grid tiles; the grid itself is described at {@link Tile}.
 * <p>
 * Map pixels: at a resolution (degrees per pixel), x counts east and y counts south, in pixels
 * from an origin point. {@link #project} gives the map pixels of a point, {@link #toLonLat} the
 * point of map pixels.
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
     * The extent of the item's tile (its level, row and column).
     */
    public static BoundingBox boundsOf(MapItem item) {
        return boundsOf(new Tile(item.getZoom(), item.getY(), item.getX()));
    }

    /**
     * The level-19 tile at the centre of the tile: itself at level 19, its parent when finer, and
     * for a coarser tile the one just south-east of its centre.
     */
    public static Tile convert(Tile tile) {
        Vec2 centre = boundsOf(tile).getCentre();
        return createTile(GRID_LEVEL, centre.getX(), centre.getY());
    }

    /**
     * The point's offset from the origin in map pixels at the resolution: x east, y south. At
     * resolution 0.001, the point (114.01, 29.99) from origin (114, 30) is (10, 10).
     */
    public static float[] project(double resolution, double lon, double lat, Vec2 origin) {
        return new float[] { (float) ((lon - origin.getX()) / resolution), (float) ((origin.getY() - lat) / resolution) };
    }

    public static float[] project(double resolution, Vec2 point, Vec2 origin) {
        return project(resolution, point.getX(), point.getY(), origin);
    }

    public static float[] project(double resolution, Coordinate point, Vec2 origin) {
        return project(resolution, point.x, point.y, origin);
    }

    /**
     * The lon/lat {x, y} of a map-pixel offset from the origin; the inverse of project.
     */
    public static double[] toLonLat(double resolution, float[] xy, Vec2 origin) {
        return new double[] { origin.getX() + xy[0] * resolution, origin.getY() - xy[1] * resolution };
    }

    /**
     * Where the point lies among the 256-pixel tiles at the resolution: {column, row, x, y}, x and
     * y being its pixels from the tile's top-left corner.
     */
    public static float[] computeTileOffsets(double resolution, double lon, double lat) {
        double x = (lon + 180) / resolution;
        double y = (90 - lat) / resolution;
        double column = Math.floor(x / TILE_PIXELS);
        double row = Math.floor(y / TILE_PIXELS);
        return new float[] { (float) column, (float) row, (float) (x - column * TILE_PIXELS), (float) (y - row * TILE_PIXELS) };
    }

    /**
     * The extent of tile (column x, row y) of level z: {west, east, north, south}, so that
     * elements 0 and 2 are its top-left corner.
     */
    public static double[] computeBounds(int x, int y, int z) {
        BoundingBox box = boundsOf(new Tile(z, y, x));
        return new double[] { box.getMinX(), box.getMaxX(), box.getMaxY(), box.getMinY() };
    }

    /**
     * The box of width x height map pixels at the resolution, centred on the point.
     */
    public static BoundingBox computeBox(double resolution, float width, float height, Vec2 center) {
        double halfWidth = width * resolution / 2;
        double halfHeight = height * resolution / 2;
        return new BoundingBox(center.getX() - halfWidth, center.getX() + halfWidth, center.getY() - halfHeight,
                center.getY() + halfHeight);
    }

    /**
     * The 2 x 2 matrix {cos, sin, -sin, cos} (by columns) that turns a vector by the angle in
     * degrees, counter-clockwise with y up.
     */
    public static float[] rotationMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new float[] { cos, sin, -sin, cos };
    }

    /**
     * The box holding the width x height rectangle centred on the point once turned by the matrix
     * (see rotationMatrix); width and height are in the point's units.
     */
    public static BoundingBox transform(float[] matrix, float width, float height, Vec2 center) {
        BoundingBox box = new BoundingBox();
        for (int corner = 0; corner < 4; corner++) {
            float x = (corner % 2 == 0 ? -width : width) / 2;
            float y = (corner < 2 ? -height : height) / 2;
            box.expandToInclude(center.getX() + matrix[0] * x + matrix[2] * y, center.getY() + matrix[1] * x + matrix[3] * y);
        }
        return box;
    }

    private static double tileDegrees(int level) {
        return TILE_PIXELS * levelToResolution(level);
    }
}
