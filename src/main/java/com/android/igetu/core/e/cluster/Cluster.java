/*
 * Groups cluster items. A cluster takes its center and key box from the first item it is built
 * with, and then adds up the weight of every item put into it.
 */
package com.android.igetu.core.e.cluster;

import com.android.igetu.core.geometry.BoundingBox;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

public class Cluster<T extends ClusterItem> implements ClusterItem {
    private Point center;
    private int weight;
    private BoundingBox key;
    private List<T> items = new ArrayList<T>();

    /**
     * The center and key are fixed here. Later add calls only grow the item list and the total
     * weight.
     */
    public Cluster(T item) {
        this.center = item.getCenter();
        this.key = item.getKey();
        add(item);
    }

    @Override
    public Point getCenter() {
        return this.center;
    }

    public void add(T item) {
        items.add(item);
        weight = weight + item.getWeight();
    }

    @Override
    public BoundingBox getKey() {
        return key;
    }

    @Override
    public int getWeight() {
        return this.weight;
    }
}
