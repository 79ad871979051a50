/*
 * Keeps freed objects for reuse. The obtain method pops a stored object, or makes one through
 * newObject when none is stored. The free method stores an object while fewer than maxSize are
 * held and then resets it, and peak records the largest number stored at once.
 */
package com.android.igetu.core.render.factory;

import com.android.igetu.common.util.ObjectPool;

public abstract class Pool<T> {
    private final ObjectPool<T> freeObjects;
    public final int maxSize;
    public int peak;

    public Pool() {
        // Starts with 16 slots and sets no practical upper bound.
        this(16, Integer.MAX_VALUE);
    }

    public Pool(int initialCapacity, int maxCapacity) {
        freeObjects = new ObjectPool<T>(false, initialCapacity);
        this.maxSize = maxCapacity;
    }

    abstract protected T newObject();

    public T obtain() {
        return freeObjects.size == 0 ? newObject() : freeObjects.pop();
    }

    public void free(T object) {
        // A null object is rejected before anything is stored or reset.
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.size < maxSize) {
            freeObjects.add(object);
            peak = Math.max(peak, freeObjects.size);
        }
        // The reset runs even when the pool is full and the object is not kept.
        reset(object);
    }

    protected void reset(T object) {
        if (object instanceof Poolable) ((Poolable) object).reset();
    }

    public void clear() {
        freeObjects.clear();
    }

    public interface Poolable {

        public void reset();
    }
}
