package com.android.igetu.geometry.buffer;

/**
 * Growable array of shorts (vertex indices); data may be longer than size.
 */
public class IndexList {
    public short[] data = new short[16];
    public int size;

    public void add(short value) {
        if (size == data.length)
            ensureCapacity(1);
        data[size++] = value;
    }

    public void append(short[] values) {
        ensureCapacity(values.length);
        System.arraycopy(values, 0, data, size, values.length);
        size += values.length;
    }

    /**
     * Removes the value at index and shifts the later values down by one.
     */
    public short removeIndex(int index) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        short value = data[index];
        size--;
        System.arraycopy(data, index + 1, data, index, size - index);
        return value;
    }

    /**
     * Makes room for at least additional more values beyond size.
     */
    public void ensureCapacity(int additional) {
        int needed = size + additional;
        if (needed > data.length) {
            short[] grown = new short[Math.max(8, Math.max(needed, data.length * 2))];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
    }

    public void clear() {
        size = 0;
    }

    public short[] toArray() {
        short[] result = new short[size];
        System.arraycopy(data, 0, result, 0, size);
        return result;
    }
}
