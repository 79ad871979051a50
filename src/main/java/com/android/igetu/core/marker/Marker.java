package com.android.igetu.core.marker;

import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.scene.MeshBuffers;
import com.android.igetu.core.style.BorderedShapeStyle;

import java.nio.FloatBuffer;

/**
 * A wide line as one triangle strip for the fade-line program. Each vertex is x, y and a direction
 * d: the program draws it at (x, y) + width * d and takes abs(mod(d, 4)) - 1 as its coordinate in
 * the falloff texture. d is a normal of length 1024 rounded to a multiple of 4, plus 1 or 2 to give
 * coordinate 0 or 1; with the width uniform set to the line width / 2048 the edges lie half the
 * width from the centre line. The strip runs along the left half of the line (edge 1, centre 0),
 * then, after two repeated vertices, along the right half, so the falloff is 0 on the centre line
 * and 1 on both edges.
 */
public class Marker extends MeshBuffers {
    /** Half of the normal's length in direction units, a multiple of 4 once rounded. */
    private static final float NORMAL_SCALE = 256f;
    /** Longest miter at a sharp corner, in half widths. */
    private static final float MITER_LIMIT = 2f;

    private final BorderedShapeStyle style;
    private final float size;
    private final FloatBuffer color;
    private float[] points = new float[0];
    private int pointCount;
    private int vertexCount;

    /**
     * size is the line width, in the units the style's flag selects (see isScreenSpace).
     */
    public Marker(BorderedShapeStyle style, float size) {
        this.style = style;
        this.size = size;
        this.color = GlUtil.colorToBuffer(style.getColor());
    }

    /**
     * Takes the first count values of xy as x, y pairs; a closed line returns to its first point.
     * Consecutive repeats of a point are dropped.
     */
    public void setPoints(float[] xy, int count, boolean closed) {
        int n = count / 2;
        float[] p = new float[(n + 1) * 2];
        int k = 0;
        for (int i = 0; i < n; i++) {
            float x = xy[i * 2];
            float y = xy[i * 2 + 1];
            if (k > 0 && p[k * 2 - 2] == x && p[k * 2 - 1] == y) {
                continue;
            }
            p[k * 2] = x;
            p[k * 2 + 1] = y;
            k++;
        }
        if (closed && k > 2 && (p[0] != p[k * 2 - 2] || p[1] != p[k * 2 - 1])) {
            p[k * 2] = p[0];
            p[k * 2 + 1] = p[1];
            k++;
        }
        this.points = p;
        this.pointCount = k;
    }

    /**
     * Builds the vertex buffer from the points; fewer than two points give an empty strip.
     */
    public void build() {
        int n = pointCount;
        if (n < 2) {
            vertexCount = 0;
            setVertexBuffer(GlUtil.toFloatBuffer(new float[0]));
            return;
        }
        // miter normal of each point, scaled so the edges keep their distance from the centre
        float[] normals = new float[n * 2];
        for (int i = 0; i < n; i++) {
            float[] in = i > 0 ? segmentNormal(i - 1) : null;
            float[] out = i < n - 1 ? segmentNormal(i) : null;
            if (in == null) {
                normals[i * 2] = out[0];
                normals[i * 2 + 1] = out[1];
            } else if (out == null) {
                normals[i * 2] = in[0];
                normals[i * 2 + 1] = in[1];
            } else {
                float mx = in[0] + out[0];
                float my = in[1] + out[1];
                float len = (float) Math.sqrt(mx * mx + my * my);
                if (len == 0) {
                    // the line turns back on itself
                    normals[i * 2] = out[0];
                    normals[i * 2 + 1] = out[1];
                } else {
                    mx /= len;
                    my /= len;
                    float cos = mx * out[0] + my * out[1];
                    float scale = Math.min(1f / cos, MITER_LIMIT);
                    normals[i * 2] = mx * scale;
                    normals[i * 2 + 1] = my * scale;
                }
            }
        }

        vertexCount = 4 * n + 2;
        float[] v = new float[vertexCount * 4];
        int o = 0;
        for (int i = 0; i < n; i++) {
            o = edge(v, o, i, normals, 1);
            o = centre(v, o, i);
        }
        // two repeated vertices join the halves with empty triangles
        o = centre(v, o, n - 1);
        o = edge(v, o, 0, normals, -1);
        for (int i = 0; i < n; i++) {
            o = edge(v, o, i, normals, -1);
            o = centre(v, o, i);
        }
        setVertexBuffer(GlUtil.toFloatBuffer(v));
    }

    private float[] segmentNormal(int i) {
        float dx = points[i * 2 + 2] - points[i * 2];
        float dy = points[i * 2 + 3] - points[i * 2 + 1];
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        return new float[] { -dy / len, dx / len };
    }

    private int edge(float[] v, int o, int i, float[] normals, int side) {
        v[o] = points[i * 2];
        v[o + 1] = points[i * 2 + 1];
        v[o + 2] = 4 * Math.round(side * normals[i * 2] * NORMAL_SCALE) + 2;
        v[o + 3] = 4 * Math.round(side * normals[i * 2 + 1] * NORMAL_SCALE) + 1;
        return o + 4;
    }

    private int centre(float[] v, int o, int i) {
        v[o] = points[i * 2];
        v[o + 1] = points[i * 2 + 1];
        v[o + 2] = 1;
        v[o + 3] = 1;
        return o + 4;
    }

    /**
     * RGBA of the style's color, for the color uniform.
     */
    public FloatBuffer getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }

    /**
     * The style's flag: when set, the size was given in map units and scales with the map; when not,
     * it is a width on the screen.
     */
    public boolean isScreenSpace() {
        return style.isVisible();
    }

    public int getVertexCount() {
        return vertexCount;
    }
}
