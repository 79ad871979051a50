package com.android.igetu.core.tile;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.render.MapItem;

import java.util.List;

/**
 * The grid of 256-pixel tiles the renderer shows: a window of size x size tiles of the frame's
 * level centred on the tile under the view centre, of which the tiles the view can see are laid
 * out. Each laid-out tile gets its top-left corner (posX, posY) in pixels of that level from the
 * centre tile's top-left corner, the origin; {@link #getX()}, {@link #getY()} give the origin from
 * the view centre, so a layer draws a tile at origin + pos, scaled by {@link #getScale()} over the
 * current resolution.
 */
public class TileCache {
    private static final int TILE_PIXELS = 256;

    private final int size;
    private ViewState source;
    private double scale;
    private float x;
    private float y;
    private boolean moving;

    /**
     * @param size tiles on a side of the window, odd so that one tile is in the middle
     */
    public TileCache(int size) {
        this.size = size;
    }

    /**
     * Lays out the visible tiles of the frame into items (cleared first).
     *
     * @param state   the frame
     * @param corners the corners of the visible area, as (x, y) map pixels from the centre at the
     *                frame's resolution
     * @param items   receives the visible tiles, top row first
     */
    public void layout(ViewState state, float[] corners, List<MapItem> items) {
        items.clear();
        int level = state.getZoom();
        scale = TileFactory.levelToResolution(level);
        Vec2 center = state.getCenter();
        double centerX = (center.getX() + 180) / scale;
        double centerY = (90 - center.getY()) / scale;
        int centerColumn = (int) Math.floor(centerX / TILE_PIXELS);
        int centerRow = (int) Math.floor(centerY / TILE_PIXELS);
        x = (float) (centerColumn * TILE_PIXELS - centerX);
        y = (float) (centerRow * TILE_PIXELS - centerY);

        // The visible area's box in pixels of the level, from the origin.
        double factor = state.getScale() / scale;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < corners.length; i += 2) {
            double cx = corners[i] * factor - x;
            double cy = corners[i + 1] * factor - y;
            minX = Math.min(minX, cx);
            maxX = Math.max(maxX, cx);
            minY = Math.min(minY, cy);
            maxY = Math.max(maxY, cy);
        }

        // Columns run round the globe at 2^level; rows cover 180 degrees, half as many.
        long columns = 1L << level;
        long rows = columns / 2;
        int half = size / 2;
        for (int dy = -half; dy <= half; dy++) {
            long row = (long) centerRow + dy;
            if (row < 0 || row >= rows || (dy + 1) * TILE_PIXELS <= minY || dy * TILE_PIXELS >= maxY) {
                continue;
            }
            for (int dx = -half; dx <= half; dx++) {
                long column = (long) centerColumn + dx;
                if (column < 0 || column >= columns || (dx + 1) * TILE_PIXELS <= minX || dx * TILE_PIXELS >= maxX) {
                    continue;
                }
                MapItem item = new MapItem(level, (int) row, (int) column);
                item.setPosX(dx * TILE_PIXELS);
                item.setPosY(dy * TILE_PIXELS);
                items.add(item);
            }
        }
        moving = state.isChanged();
        source = state;
    }

    /**
     * Marks the layout as already seen, so that background loads start once per full frame.
     */
    public void settle() {
        moving = false;
    }

    /**
     * The frame the tiles were laid out for, or null before the first layout.
     */
    public ViewState getTileSource() {
        return source;
    }

    /**
     * True once tiles have been laid out.
     */
    public boolean isValid() {
        return source != null;
    }

    /**
     * True on the first draw of a full frame, when layers start their background loads.
     */
    public boolean isMoving() {
        return moving;
    }

    /**
     * The resolution of the tiles' level.
     */
    public double getScale() {
        return scale;
    }

    /**
     * The origin's x from the view centre, in pixels of the tiles' level.
     */
    public float getX() {
        return x;
    }

    /**
     * The origin's y from the view centre, in pixels of the tiles' level.
     */
    public float getY() {
        return y;
    }
}
