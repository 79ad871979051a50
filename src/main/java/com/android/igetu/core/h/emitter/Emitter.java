/*
 * Rate-limits emissions: tryEmit allows one emission per lifespan interval while spending a count
 * budget, and copy returns a shallow clone that carries both.
 */
package com.android.igetu.core.h.emitter;

public abstract class Emitter implements Cloneable {

    protected long lifespan;

    protected long nextEmit;

    protected int remaining;

    public Emitter(int count, long lifespan) {
        this.lifespan = lifespan;
        remaining = count;
        nextEmit = 0;
    }

    public Emitter copy() {
        Emitter t = null;
        try {
            t = (Emitter) super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        }
        return t;
    }

    protected boolean tryEmit(long time) {
        if (remaining == 0 || nextEmit > time)
            return false;
        else {
            // A negative count is never decremented, so it never reaches zero and emission is
            // unlimited.
            if (remaining > 0) {
                remaining--;
            }
            // A lifespan of 100 at time 50 blocks emission until time 150.
            nextEmit = time + lifespan;
            return true;
        }
    }

    public Object clone() {
        return copy();
    }
}
