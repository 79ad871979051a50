package com.android.igetu.core.tile;

/**
 * One tile of the lon/lat grid: level, column and row, packed into one id.
 * <p>
 * Grid: longitude and latitude in degrees, 256-px tiles. At level L a tile is 360 / 2^L degrees
 * on a side. The column (x) counts east from longitude -180, the row (y) counts south from
 * latitude 90. So a level-11 tile holds 256 x 256 level-19 tiles, one per pixel of its bitmap:
 * pixel x is the column and pixel y the row inside it. The game's grid cells are the level-19
 * tiles (360 / 2^19 degrees, about 76 m); their ids are the grid ids sent to the server.
 * <p>
 * Id: level in bits 48 and up, row in bits 24-47, column in bits 0-23, the same for every level:
 * id = level &lt;&lt; 48 | row &lt;&lt; 24 | column. For example, level 19, row 2, column 3 is
 * 0x13000002000003. A level-11 id keys that tile's bitmap and its table of (x, y) cell values.
 * The constructor, {@link #toKey(int, int, int)} (the id as decimal text, for cache keys and
 * server requests) and {@link #decodeKey(long)} all take or give {level, row, column} in that
 * order.
 */
public class Tile {
    private static final int BITS = 24;
    private static final long MASK = (1L << BITS) - 1;
    /** Highest level whose columns fit in 24 bits. */
    private static final int MAX_LEVEL = 24;

    private final long id;

    public Tile(long id) {
        this.id = id;
    }

    public Tile(int level, int row, int column) {
        this(idOf(level, row, column));
    }

    private static long idOf(int level, int row, int column) {
        return (long) level << 2 * BITS | (long) row << BITS | column;
    }

    /**
     * The id of the tile as decimal text; Long.parseLong gives the id back.
     */
    public static String toKey(int level, int row, int column) {
        return Long.toString(idOf(level, row, column));
    }

    /**
     * {level, row, column} of the id, or null when the id is no tile: negative, level above 24, or
     * column or row past the 2^level tiles of its level.
     */
    public static int[] decodeKey(long key) {
        Tile tile = new Tile(key);
        int level = tile.getLevel();
        if (key < 0 || level > MAX_LEVEL || tile.getX() >>> level != 0 || tile.getY() >>> level != 0) {
            return null;
        }
        return new int[] { level, tile.getY(), tile.getX() };
    }

    public long getId() {
        return id;
    }

    public int getLevel() {
        return (int) (id >>> 2 * BITS);
    }

    /**
     * Column, counted east from longitude -180.
     */
    public int getX() {
        return (int) (id & MASK);
    }

    /**
     * Row, counted south from latitude 90.
     */
    public int getY() {
        return (int) (id >>> BITS & MASK);
    }
}
