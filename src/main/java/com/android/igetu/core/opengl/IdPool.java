/*
 * Pools GL buffer names: allocate() generates them in one batch and pushes them onto a stack
 * (pooled, with count as its top). acquire and tryAcquire pop names off the stack, and onZoom
 * pushes a name back. allocate must run before any pop. deleteTextures frees the batch and drops
 * the stack, so the next allocate generates a new one. inUse, compared against capacity (1),
 * limits how many acquire calls hasAvailable allows until resetUsage clears it.
 */
package com.android.igetu.core.opengl;

import android.opengl.GLES20;

import com.android.igetu.map.listener.ZoomListener;

import java.util.Arrays;

public class IdPool implements ZoomListener {

    private int inUse;

    private int count;

    private boolean dirty;

    private Object lock;

    private int[] allocated;
    private int[] pooled;
    private final int capacity = 1;

    public IdPool(int size) {
        this.dirty = false;
        this.lock = new Object();
        this.allocated = new int[size];
    }

    public void allocate() {
        // The null check makes repeated calls harmless until deleteTextures clears the stack.
        if (this.pooled == null) {
            GLES20.glGenBuffers(this.allocated.length, this.allocated, 0);
            this.pooled = new int[this.allocated.length];
            System.arraycopy(this.allocated, 0, this.pooled, 0, this.allocated.length);
            this.count = this.allocated.length;
        }
    }

    public boolean hasAvailable(int aquired) {
        // True only if no acquire has happened since resetUsage (capacity is 1) and at least the
        // requested number of names remain.
        return (((this.inUse < this.capacity) && (this.count >= aquired)));
    }

    public void resetUsage() {
        this.inUse = 0;
    }

    @Override
    public void onZoom(int o) {
        if (this.pooled != null) {
            synchronized (this.lock){
                // Pushes the name back onto the top of the stack; the call is ignored while no
                // batch is allocated.
                this.pooled[count++] = o;
            }
        }
    }

    public int acquire() {
        this.dirty = true;
        this.inUse++;
        synchronized (this.lock) {
            // Callers check hasAvailable first: with count at 0 the index becomes -1 and the array
            // access throws.
            return this.pooled[--this.count];
        }
    }

    public int tryAcquire() {
        if (this.count > 0) {
            this.dirty = true;
            synchronized (this.lock) {
                return this.pooled[--this.count];
            }
        }
        // Returns -1 when the stack is empty. Unlike acquire, this method never counts toward
        // inUse.
        return -1;
    }

    public void deleteTextures() {
        GLES20.glDeleteBuffers(this.allocated.length, this.allocated, 0);
        Arrays.fill(this.allocated, 0);
        this.pooled = null;
    }

    public boolean takeDirtyFlag() {
        // The result is inverted: false means the flag was set (and is now cleared), and true
        // means nothing was acquired since the last call.
        if (this.dirty) {
            this.dirty = false;
            return false;
        }
        return true;
    }
}
