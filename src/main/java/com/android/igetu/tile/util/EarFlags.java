package com.android.igetu.tile.util;

/**
 * Growable array of ints (the triangulator's per-vertex flags); items may be longer than size.
 */
public class EarFlags {
    public int[] items = new int[16];
    public int size;

    public void add(int value) {
        if (size == items.length)
            ensureCapacity(1);
        items[size++] = value;
    }

    /**
     * Removes the value at index and shifts the later values down by one.
     */
    public int removeIndex(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        int value = items[index];
        size--;
        System.arraycopy(items, index + 1, items, index, size - index);
        return value;
    }

    /**
     * Makes room for at least additional more values beyond size.
     */
    public void ensureCapacity(int additional) {
        int needed = size + additional;
        if (needed > items.length) {
            int[] grown = new int[Math.max(8, Math.max(needed, items.length * 2))];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
    }

    public void clear() {
        size = 0;
    }
}
