/*
 * Hands out ShapeStyle entries from a fixed array, one per successful Emitter.tryEmit call, either
 * cycling in order under LOOP or drawing at random under LOOP_RAND; a refused call returns null.
 */
package com.android.igetu.core.h.emitter;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.h.interpolator.Interpolator;
import com.android.igetu.core.h.interpolator.VectorInterpolator;
import com.android.igetu.core.style.ShapeStyle;

/**
 * Emitter that picks particles from a list, in order or at random
 */

public class Spray extends Emitter {

    private ShapeStyle[] particles;

    /**
     * Starts at -1 so the first LOOP step yields element 0.
     */
    protected int index = -1;

    protected Interpolator.Wrap wrap = Interpolator.Wrap.LOOP;

    public Spray(int count, long lifespan, ShapeStyle[] particles) {
        super(count, lifespan);
        this.particles = particles;
    }

    public Spray setWrap(Interpolator.Wrap wrap) {
        this.wrap = wrap;
        return this;
    }

    public VectorInterpolator getInterpolator() {
        return null;
    }

    public ShapeStyle next(long time) {
        ShapeStyle shape;
        if (tryEmit(time)) {
            if (wrap == Interpolator.Wrap.LOOP) {
                index ++;
                // With three particles, LOOP yields indices 0, 1, 2, 0, 1 and so on.
                index = index % particles.length;
            } else if (wrap == Interpolator.Wrap.LOOP_RAND) {
                index = AngleUtils.random.nextInt(particles.length);
            }
            shape = particles[index];
        } else shape = null;
        return shape;
    }
}
