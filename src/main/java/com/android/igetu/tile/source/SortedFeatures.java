package com.android.igetu.tile.source;

import com.android.igetu.core.graphic.Graphic;

import java.util.ArrayList;

/**
 * Sorted array of features. Optimizes time building the array which is ordered already by id.
 */
class SortedFeatures extends ArrayList/*<Graphic>*/ {
    private int minKey;
    private int maxKey;

    public SortedFeatures() {
        super(0);
        // These sentinels route the first item through the key < minKey branch, which sets both
        // bounds.
        minKey = Integer.MAX_VALUE;
        maxKey = -1;
    }

    private int findIndex(int key) {
        // Index 0 holds minKey, so the search starts at 1; it returns the position of an equal id
        // or the first larger one.
        int l = 1;
        int h = size() - 1;
        while(l <= h) {
            // Binary search for the insertion position
            int m = (l + h) >>> 1;
            int cur = ((Graphic)get(m)).getId();
            if (cur < key) {
                l = m + 1;
            } else if (cur > key) {
                h = m - 1;
            } else {
                l = m;
                break;
            }
        }
        return l;
    }

    /**
     * Insert the feature into the ArrayList keeping the id order.
     *
     * @param item Feature to store
     */
    public boolean insertSorted(Graphic item) {
        int key = item.getId();
        if (key < minKey) {
            minKey = key;
            if (maxKey == -1) {
                maxKey = key;
            }
            super.add(0, item);
        } else if (key > maxKey) {
            maxKey = key;
            super.add(item);
        } else {
            super.add(findIndex(key), item);
        }
        return true;
    }

    @Override
    public boolean add(Object item) {
        // Every add goes through the sorted insert and always returns true; a non-Graphic item
        // throws ClassCastException.
        return insertSorted((Graphic)item);
    }

}
