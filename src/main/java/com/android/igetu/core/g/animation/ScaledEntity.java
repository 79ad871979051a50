/*
 * Animated entity at a fixed position that adds a tint track; unitScale reports the track's value,
 * and the track joins the base tracks in activity, completion and reset.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;

public class ScaledEntity extends AnimatedEntity {
    protected FloatInterpolator tintTrack = null;

    public ScaledEntity(Vec2 position, ShapeStyle data, BufferedDrawable[] frames) {
        super(position, data, frames);
    }

    @Override
    public Vec2 positionAt(long time) {
        return getPosition();
    }

    @Override
    public void reset() {
        super.reset();
        if (this.tintTrack != null) {
            this.tintTrack.reset();
        }
    }

    @Override
    public void setTintTrack(FloatInterpolator tintTrack) {
        this.tintTrack = tintTrack;
        boolean z = this.noTracks & (this.tintTrack == null);
        this.noTracks = z;
    }

    @Override
    public float unitScale(long time) {
        // Defaults to 1 when no tint track is set, the same as the base class constant.
        return this.tintTrack == null ? 1.0f : this.tintTrack.valueAt(time);
    }

    @Override
    protected boolean computeActive(long time) {
        // A null tint track adds nothing; with only a tint track set, the base check returns false
        // and the tint track's start decides.
        return super.computeActive(time) | (this.tintTrack == null ? false : this.tintTrack.isStarted(time));
    }

    @Override
    public boolean areTracksDone() {
        // A missing tint track counts as finished, so the result is then the base result.
        boolean z = true;
        boolean done = super.areTracksDone();
        if (this.tintTrack != null) {
            z = this.tintTrack.isFinished();
        }
        return (z & done);
    }
}
