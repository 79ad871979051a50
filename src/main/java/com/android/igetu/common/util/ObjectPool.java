/*
 * Stores items in an array that doubles when full. add appends at index size, get and the iterator
 * read below size, and pop and clear shrink size while nulling the freed slots.
 */
package com.android.igetu.common.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Growable array of objects, read by index; pop() takes the last item.
 */
public class ObjectPool<T> implements Iterable<T> {
    public int size;
    private Object[] items;

    public ObjectPool() {
        this(true, 16);
    }

    /**
     * ordered only matters for removals from the middle, which this pool does not offer.
     */
    public ObjectPool(boolean ordered, int capacity) {
        // The ordered flag is ignored, and a capacity below 1 still gets a one-slot array.
        items = new Object[Math.max(capacity, 1)];
    }

    public void add(T value) {
        if (size == items.length) {
            // A full 16-slot array grows to 32, and a one-slot array grows to 8.
            Object[] grown = new Object[Math.max(8, size * 2)];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
        items[size++] = value;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        return (T) items[index];
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        T item = (T) items[--size];
        // Clearing the freed slot drops the pool's reference to the popped item.
        items[size] = null;
        return item;
    }

    public void clear() {
        for (int i = 0; i < size; i++)
            items[i] = null;
        size = 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int index;

            @Override
            public boolean hasNext() {
                // Reads the pool's size on each call, so items added while iterating are also
                // visited.
                return index < size;
            }

            @Override
            public T next() {
                if (index >= size) throw new NoSuchElementException();
                return get(index++);
            }
        };
    }
}
