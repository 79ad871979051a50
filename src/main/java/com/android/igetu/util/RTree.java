package com.android.igetu.util;

import com.vividsolutions.jts.index.quadtree.Quadtree;

import java.util.List;

/**
 * Spatial index of items by box, on a jts Quadtree. The quadtree hands back candidates near the
 * box, so query keeps only the entries whose box really intersects it.
 */
public class RTree<T> {
    private final Quadtree tree = new Quadtree();

    public void insert(Bounds bounds, T item) {
        tree.insert(bounds.envelope, new Entry(bounds, item));
    }

    /**
     * Removes one entry of the item whose box equals the given box; returns false if there is none.
     */
    public boolean remove(Bounds bounds, T item) {
        return tree.remove(bounds.envelope, new Entry(bounds, item));
    }

    /**
     * Adds every item whose box intersects the given box to out and returns out.
     */
    @SuppressWarnings("unchecked")
    public List<T> query(Bounds bounds, List<T> out) {
        for (Object o : tree.query(bounds.envelope)) {
            Entry e = (Entry) o;
            if (e.bounds.envelope.intersects(bounds.envelope))
                out.add((T) e.item);
        }
        return out;
    }

    /**
     * Equal when it holds the same item object under an equal box, which is what remove looks for.
     */
    private static final class Entry {
        final Bounds bounds;
        final Object item;

        Entry(Bounds bounds, Object item) {
            this.bounds = bounds;
            this.item = item;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Entry && ((Entry) o).item == item
                    && ((Entry) o).bounds.envelope.equals(bounds.envelope);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(item);
        }
    }
}
