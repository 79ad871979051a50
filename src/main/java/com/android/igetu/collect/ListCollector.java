/*
 * Keeps every added item in order and returns that same list itself rather than a copy.
 */
package com.android.igetu.collect;

import java.util.ArrayList;

public class ListCollector implements Collector {
    private ArrayList items = new ArrayList();

    public ArrayList getItems() {
        return items;
    }


    @Override
    public void add(Object item) {
        items.add(item);
    }
}
