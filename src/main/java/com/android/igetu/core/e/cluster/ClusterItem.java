/*
 * Common view of anything clustered: a point center, a bounding-box key and an integer weight.
 */
package com.android.igetu.core.e.cluster;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Point;

public interface ClusterItem {
    public Point getCenter();

    public BoundingBox getKey();

    public int getWeight();
}
