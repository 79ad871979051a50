/*
 * Shape holding a start, count, limit and brush Resource, all fixed at construction; limit is
 * initialised from count, and only start, limit and brush have getters.
 */
package com.android.igetu.core.h.shape;

import com.android.resource.file.Resource;

public class Tile extends Shape {

    private int start;

    private int count;

    private int limit;

    private Resource brush;

    public Tile(int start, int count, Resource brush) {
        this.start = start;
        this.count = count;
        this.limit = count;
        this.brush = brush;
    }

    public int getStart() { return start; }
    public int getLimit() { return limit; }

    public Resource getBrush() { return brush; }
}
