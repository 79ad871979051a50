/*
 * A single clustered point that keeps the center, key box and weight it is given, with no setters.
 * ClusterLayer either wraps one in a new Cluster or adds it to an existing one.
 */
package com.android.igetu.core.e.cluster;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Point;

public class ClusterPoint implements ClusterItem {
    private Point center;
    private BoundingBox key;
    private int weight;

    public ClusterPoint(Point center, BoundingBox key, int weight) {
        this.center = center;
        this.key = key;
        // Stored as given; a Cluster adds it to its own total.
        this.weight = weight;
    }

    @Override
    public Point getCenter() {
        return this.center;
    }

    @Override
    public BoundingBox getKey() {
        return this.key;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }
}
