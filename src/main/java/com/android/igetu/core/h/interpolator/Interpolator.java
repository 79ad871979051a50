/*
 * Base timing for the interpolators: fraction maps an absolute time to a position in [0, 1] from a
 * start time latched on the first call, the duration and the wrap mode, and subclasses turn that
 * position into values by overriding size. startTime and finished are the mutable state; reset
 * clears both, setStartTime presets the start, and clone copies them shallowly.
 */
package com.android.igetu.core.h.interpolator;

public class Interpolator implements Cloneable {

    public enum Spacing {
        INDEX,
        LINEAR
    }

    public enum Wrap {
        NORMAL,
        LOOP,
        ONLY_ONE,
        LOOP_RAND
    }

    protected Wrap wrap;
    protected Spacing spacing;

    protected boolean finished = false;

    protected int duration;

    /**
     * Zero means not started; the first fraction call on a track with several entries latches the
     * given time here.
     */
    protected long startTime = 0;

    public Interpolator(int duration) {
        wrap = Wrap.LOOP;
        spacing = Spacing.LINEAR;
        this.duration = duration;
    }

    /**
     * With four entries, a fraction of 0.9 gives index 2; the last index is reached only when the
     * fraction is exactly 1.
     */
    protected int indexAt(long time) {
        return (int) (fraction(time) * (size() - 1));
    }

    public Interpolator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Interpolator setSpacing(Spacing spacing) {
        this.spacing = spacing;
        return this;
    }

    public Interpolator setWrap(Wrap wrap) {
        this.wrap = wrap;
        return this;
    }

    public void reset() {
        startTime = 0;
        finished = false;
    }

    protected float fraction(long time) {
        float fraction = 1f;
        // A single entry never starts the clock and always yields 0; under ONLY_ONE it is finished
        // at once.
        if (size() == 1) {
            fraction = 0f;
            if (wrap == Wrap.ONLY_ONE) {
                finished = true;
            }
        } else {
            if (startTime == 0) {
                startTime = time;
            }
            if (time < startTime) {
                fraction = 0f;
            } else {
                long elapsedTime = (int)(time - startTime);
                float progress = (float) elapsedTime / (float)duration;
                // A duration of 1000 and an elapsed time of 2500 give progress 2.5 and a wrapped
                // part of 0.5.
                float uardu = progress - (int) progress;

                if (wrap == Wrap.NORMAL) {
                    // past the end the fraction stays at 1
                    if (!(progress >= 1f)) {
                        fraction = uardu;
                    }
                } else if (wrap == Wrap.ONLY_ONE) {
                    if (progress >= 1f) {
                        fraction = 1f;
                        finished = true;
                    }
                    else {
                        fraction = uardu;
                    }
                } else { // Loop
                    fraction = uardu;
                }
            }
        }
        return fraction;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Unlike fraction, neither latches nor wraps, so an elapsed time of 2500 over a duration of
     * 1000 gives 2.5.
     */
    public float progressAt(long time) {
        if (startTime == 0) {
            return 0;
        } else {
            return (float)(time-startTime)/(float)duration;
        }
    }

    public int size() {
        return 0;
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        }
        return copy;
    }

    public boolean isStarted(long time) {
        return time > startTime;
    }

    public Interpolator setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }
}
