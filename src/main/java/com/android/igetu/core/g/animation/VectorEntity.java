/*
 * Animated entity whose position comes from a vector interpolator sampled at a time; the vector
 * track also takes part in activity, completion and reset.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.interpolator.VectorInterpolator;

public class VectorEntity extends AnimatedEntity {
    private VectorInterpolator vectorTrack;

    public VectorEntity(ShapeStyle data, VectorInterpolator vector, BufferedDrawable[] frames) {
        super(null, data, frames);
        this.vectorTrack = vector;
        // The vector track counts toward noTracks like any other track, so a non-null one marks
        // the entity as tracked.
        boolean z = this.noTracks & (this.vectorTrack == null);
        this.noTracks = z;
    }

    @Override
    public Vec2 positionAt(long time) {
        return new Vec2(vectorAt(time));
    }

    @Override
    public void reset() {
        super.reset();
        if (this.vectorTrack != null) {
            this.vectorTrack.reset();
        }
    }

    @Override
    protected boolean computeActive(long time) {
        // Expects a vector track, which is read without a null check here, in vectorAt and in
        // areTracksDone.
        return super.computeActive(time) | this.vectorTrack.isStarted(time);
    }

    public double[] vectorAt(long time) {
        return this.vectorTrack.interpolateAt(time);
    }

    @Override
    public boolean areTracksDone() {
        return super.areTracksDone() & this.vectorTrack.isFinished();
    }
}
