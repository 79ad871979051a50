/*
 * Receives items one at a time, as the visitor that a query fills.
 */
package com.android.igetu.collect;

public interface Collector {

    void add(Object item);
}
