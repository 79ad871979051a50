/*
 * Builds a ribbon mesh for a moving position: each projected point becomes two vertices, one on
 * each side, with opposite normals and u of 0 and 1, stored six floats per vertex. When the burst
 * emits, update commits the point as a fixed joint; between emissions it keeps overwriting a
 * trailing pair so the tip follows the position. At joints between committed segments, miter
 * normals are written back onto the earlier pair.
 */
package com.android.igetu.core.g.trail;

import com.android.igetu.geometry.buffer.MeshVertexData;
import com.android.igetu.common.util.ObjectPool;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.h.emitter.Burst;

/**
 * A trail created using a 6-float (x, y, nx, ny, u, age) tuple for the
 * trail's mesh.
 */
public class Trail {
    private double width;
    private ObjectPool<TrailMarker> markerPool = new ObjectPool<>();
    private MeshVertexData vertices = new MeshVertexData();
    private Burst path;
    private Vec2 origin;
    private int lifetime;
    private long startTime;
    private TrailSegment stroke;
    private TrailMarker marker;
    private Vec2 lastLocation;
    /**
     * Last committed point; the direction of each new segment is measured from here, not from the
     * moving tip.
     */
    private float[] lastPoint;
    private float normalY;
    private float normalX;
    /**
     * NaN until a segment has been committed, which tells extend there is no earlier direction to
     * join.
     */
    private float prevDirX = Float.NaN;
    private float prevDirY;
    private int stride = 6;
    /**
     * True while the last two vertices are a movable tip that the next uncommitted point
     * overwrites instead of appending after.
     */
    private boolean doubleSided = false;

    public Trail(double width, Vec2 origin, Burst path, TrailSegment stroke) {
        this.width = width;
        this.origin = origin;
        this.path = path;
        // Start of the age clock; times passed to ageAt should come from the same millisecond
        // clock.
        this.startTime = System.currentTimeMillis();
        this.lifetime = 2000;
        this.stroke = stroke;
    }

    private void writeQuad(float x, float y, float nx, float ny, float u, float age) {
        this.vertices.append(x, y, nx, ny, u, age);
    }

    private void writeNormal(int i, float nx, float ny) {
        // Overwrites only the normal of vertex i, at offsets 2 and 3 of its six-float record.
        int i2 = i * this.stride;
        this.vertices.set(i2 + 2, nx);
        this.vertices.set(i2 + 3, ny);
    }

    private void writeStrip(int i, float x, float y, float nx, float ny, float u, float age) {
        // Overwrites all six values of vertex i in place, so that vertex must already exist.
        int i2 = i * this.stride;
        this.vertices.set(i2 + 0, x);
        this.vertices.set(i2 + 1, y);
        this.vertices.set(i2 + 2, nx);
        this.vertices.set(i2 + 3, ny);
        this.vertices.set(i2 + 4, u);
        this.vertices.set(i2 + 5, age);
    }

    private void extend(float[] point, long currentTime, boolean gap) {
        float age = ageAt(currentTime);
        // The first point has no direction yet, so it gets zero normals that the next call fills
        // in.
        if (this.lastPoint == null) {
            this.lastPoint = point;
            writeQuad(point[0], point[1], 0.0f, 0.0f, 0.0f, age);
            writeQuad(point[0], point[1], 0.0f, 0.0f, 1.0f, age);
            this.doubleSided = false;
            return;
        }
        // Unit direction of the new segment and its left normal: dx 3 and dy 4 give length 5,
        // direction (0.6, 0.8) and normal (-0.8, 0.6).
        float dx = point[0] - this.lastPoint[0];
        float dy = point[1] - this.lastPoint[1];
        float d = (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
        dx /= d;
        dy /= d;
        float miterX = -dy;
        float miterY = dx;
        // The pair whose normals are patched: the last pair, or the committed pair just before it
        // when a tip is present.
        int i = vertexCount() - (this.doubleSided ? 4 : 2);
        // No committed segment comes before this one, so the pair simply takes this segment's
        // normal.
        if (Float.isNaN(this.prevDirX)) {
            writeNormal(i, miterX, miterY);
            int i2 = i + 1;
            writeNormal(i2, -miterX, -miterY);
        } else {
            float dot = (this.prevDirX * dx) + (this.prevDirY * dy);
            // Nearly straight or nearly reversed turns keep the earlier normal. For other turns
            // the sum of both normals is divided by its projection on the new normal, so a turn
            // from normal (0, 1) to (1, 0) gives the join (1, 1).
            if (!(dot > 0.99d) && dot > -0.95d) {
                // join the previous and current normals into a miter
                float sumX = this.normalX + miterX;
                float sumY = this.normalY + miterY;
                float projected = miterX * sumX + miterY * sumY;
                float joinX = sumX / projected;
                float joinY = sumY / projected;
                writeNormal(i, joinX, joinY);
                int i3 = i + 1;
                writeNormal(i3, -joinX, -joinY);
            }
        }
        // An existing tip is moved to the new point instead of adding vertices.
        if (this.doubleSided) {
            i = vertexCount() - 2;
            writeStrip(i, point[0], point[1], miterX, miterY, 0.0f, age);
            writeStrip(i + 1, point[0], point[1], -miterX, -miterY, 1.0f, age);
        } else {
            writeQuad(point[0], point[1], miterX, miterY, 0.0f, age);
            writeQuad(point[0], point[1], -miterX, -miterY, 1.0f, age);
            // An uncommitted point becomes a tip that later calls overwrite; a committed one stays
            // fixed.
            this.doubleSided = !gap;
        }
        // Committing makes this point the new anchor and keeps its direction and normal for the
        // next join.
        if (gap) {
            this.lastPoint = point;
            this.normalX = miterX;
            this.normalY = miterY;
            this.prevDirX = dx;
            this.prevDirY = dy;
            this.doubleSided = false;
        }
    }

    public float ageAt(long time) {
        // Elapsed milliseconds divided by 100, so 250 ms after construction gives 2.5.
        return ((float) (time - this.startTime)) / 100.0f;
    }

    public int vertexCount() {
        return this.vertices.size / 6;
    }

    public void update(long time, Vec2 position) {
        // Projected on every call, even when the position has not changed.
        float[] p1 = TileFactory.project(this.width, position, this.origin);
        // Equal positions are skipped so the same point is not added twice.
        if (this.lastLocation == null || !position.equals(this.lastLocation)) {
            TrailMarker newMarker;
            // An emission adds a marker to the pool and commits the point.
            if (this.path.emit(time)) {
                newMarker = new TrailMarker(position, (ColoredStyle) this.path.getStyle().copy(), ((long) this.lifetime) + time);
                this.markerPool.add(newMarker);
                this.marker = null;
                extend(p1, time, true);
            } else if (this.markerPool.size > 0) {
                newMarker = new TrailMarker(position, (ColoredStyle) this.path.getStyle().copy(), ((long) this.lifetime) + time);
                this.marker = newMarker;
                extend(p1, time, false);
            }
            this.lastLocation = position;
        }
    }
}
