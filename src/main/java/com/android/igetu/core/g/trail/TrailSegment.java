/*
 * Holds a stroke style and its loaded images, together with a width, a vertex buffer and a
 * thickness derived from the style at construction.
 */
package com.android.igetu.core.g.trail;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.opengl.GlUtil;

import java.nio.FloatBuffer;

public class TrailSegment {
    private ColoredStyle stroke;
    private double width;
    private FloatBuffer vertices;
    private CacheItem[] frames;
    private float thickness;

    public TrailSegment(ColoredStyle pattern, CacheItem[] images) {
        this.stroke = pattern;
        this.frames = images;
        int vertexCount = pattern.getColor();
        // A zero stroke width gives a zero width without calling TileFactory, as BaseEntity does
        // for its radius.
        if (pattern.getStrokeWidth() == 0.0f) {
            this.width = 0.0d;
        } else {
            this.width = TileFactory.levelToResolution(pattern.getStrokeWidth());
        }
        this.vertices = GlUtil.colorToBuffer(vertexCount);
        this.thickness = pattern.getScale();
    }
}
