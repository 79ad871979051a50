package com.android.igetu.map.tile.brush;

/**
 * Colour ramp of the radial layer: colours (ARGB) at stops between 0 and 1.
 */
public class Brush {
    private final int[] colors;
    private final float[] stops;

    public Brush(int[] colors, float[] stops) {
        this.colors = colors;
        this.stops = stops;
    }

    /**
     * The ramp as one vertex per stop: stop, r, g, b, a (colour components 0..1).
     */
    public float[] getVertices() {
        int n = Math.min(colors.length, stops.length);
        float[] vertices = new float[n * 5];
        for (int i = 0; i < n; i++) {
            int c = colors[i];
            vertices[i * 5] = stops[i];
            vertices[i * 5 + 1] = ((c >> 16) & 0xff) / 255f;
            vertices[i * 5 + 2] = ((c >> 8) & 0xff) / 255f;
            vertices[i * 5 + 3] = (c & 0xff) / 255f;
            vertices[i * 5 + 4] = ((c >>> 24) & 0xff) / 255f;
        }
        return vertices;
    }
}
