/*
 * Holds map item arrays. update stores the new array as both latest and pending and commits at
 * once, so getItems returns it right away. commit moves pending into current only when pending is
 * set.
 */
package com.android.igetu.core.e.texture;

import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;

public class ItemBuffer {
    private MapItem[] latest;
    private MapItem[] pending;
    private MapItem[] current;
    private Layer map;

    public ItemBuffer(Layer map) {
        this.map = map;
    }

    public void update(MapItem[] items) {
        latest = items;

        pending = items;

        commit();
    }

    public MapItem[] getItems() {
        return current;
    }

    public void commit() {
        // With no pending array, current keeps its old value.
        if (pending != null) {
            current = pending;
            pending = null;
        }
    }

}
