package com.android.igetu.core.render;

/**
 * A background task tagged with an index (the level it was made for); the index can be changed
 * while the task waits, and the task compares it when it runs.
 */
public abstract class IndexedTask implements Runnable {
    private volatile int index;

    public IndexedTask(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
