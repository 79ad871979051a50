/*
 * Appends accumulate at size and grow the array on demand, while set overwrites values already
 * appended; clear rewinds size so the grown array is reused.
 */
package com.android.igetu.geometry.buffer;

/**
 * Growable array of floats (interleaved vertex data); data may be longer than size.
 */
public class MeshVertexData {
    public float[] data = new float[64];
    public int size;

    /**
     * Reserving six slots first means the six writes below never run past the array.
     */
    public void append(float v0, float v1, float v2, float v3, float v4, float v5) {
        ensureCapacity(6);
        data[size] = v0;
        data[size + 1] = v1;
        data[size + 2] = v2;
        data[size + 3] = v3;
        data[size + 4] = v4;
        data[size + 5] = v5;
        size += 6;
    }

    public void append(float[] values) {
        ensureCapacity(values.length);
        System.arraycopy(values, 0, data, size, values.length);
        size += values.length;
    }

    public void set(int index, float value) {
        if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        data[index] = value;
    }

    public void clear() {
        size = 0;
    }

    private void ensureCapacity(int additional) {
        int needed = size + additional;
        if (needed > data.length) {
            // Grows to at least double: with 62 of 64 slots used, appending six needs 68, so the
            // new array holds 128.
            float[] grown = new float[Math.max(needed, data.length * 2)];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
    }
}
