/*
 * Animated entity that moves along a polyline: a path track gives a fraction for a time, and the
 * polyline turns that fraction into a coordinate. The path track joins the base tracks in
 * activity, completion and reset.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.geometry.Polyline;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.vividsolutions.jts.geom.Coordinate;

public class PointEntity extends AnimatedEntity {
    private FloatInterpolator pathTrack;
    private Polyline projection;

    public PointEntity(ShapeStyle data, Polyline projection, BufferedDrawable[] frames) {
        // No fixed position is kept; positionAt derives it from the polyline.
        super(null, data, frames);
        this.projection = projection;
    }

    @Override
    public Vec2 positionAt(long time) {
        return new Vec2(coordinateAt(time));
    }

    @Override
    public void reset() {
        super.reset();
        if (this.pathTrack != null) {
            this.pathTrack.reset();
        }
    }

    public void setPathTrack(FloatInterpolator pathTrack) {
        this.pathTrack = pathTrack;
        boolean z = this.noTracks & (this.pathTrack == null);
        this.noTracks = z;
    }

    /**
     * Expects the path track to be set, since it is read directly. When it is the only track,
     * noTracks is false and the base check finds no track and returns false, so activity then
     * rests on the path track alone.
     */
    @Override
    protected boolean computeActive(long time) {
        return super.computeActive(time) | this.pathTrack.isStarted(time);
    }

    public Coordinate coordinateAt(long time) {
        // With no path track the fraction is 0, which gives the polyline's point at fraction 0.
        return this.projection.pointAtFraction(this.pathTrack == null ? 0.0f : this.pathTrack.valueAt(time));
    }

    @Override
    public boolean areTracksDone() {
        // Non-short-circuit AND, so the path track is always asked; with only a path track set the
        // base result is true and this returns its isFinished.
        return super.areTracksDone() & this.pathTrack.isFinished();
    }
}
