/*
 * Base for entities whose drawing values change over time: each optional interpolator track (x, y,
 * alpha, frame index, rotation, scale) is read by a matching ...At method, which falls back to a
 * fixed value when the track is null. The noTracks flag starts true and turns false once any
 * setter receives a non-null track, and it decides how activity and completion are judged.
 * isActiveAt latches to true the first time computeActive reports a start, and reset rewinds every
 * track and clears that latch. Subclasses supply positionAt and may add tracks by overriding
 * computeActive, areTracksDone and reset.
 */
package com.android.igetu.core.g.animation;

import com.android.igetu.core.scene.MeshListener;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.h.interpolator.FloatInterpolator;
import com.android.igetu.core.h.interpolator.IntInterpolator;
import com.android.igetu.core.render.factory.Applier;

import java.nio.FloatBuffer;

/**
 * Blueprint for moving entities.
 */
public abstract class AnimatedEntity extends BaseEntity implements MeshListener {
    private boolean looping;
    private float duration;
    private BufferedDrawable[] frames;
    /**
     * Stays true only while every track setter has been given null; once any non-null track is set
     * it remains false, since later setters only AND into it.
     */
    protected boolean noTracks = true;
    /**
     * Latched activity flag, set by isActiveAt and cleared only by reset.
     */
    protected boolean active = false;
    protected FloatInterpolator xTrack;
    protected FloatInterpolator yTrack;
    protected FloatInterpolator alphaTrack;
    protected IntInterpolator indexTrack;
    protected FloatInterpolator rotationTrack;
    protected FloatInterpolator scaleTrack;
    /**
     * Notified once by release and then dropped.
     */
    private Applier listener;
    private float delay;
    private FloatBuffer vertexBuffer4;

    public float getDelay() {
        return this.delay;
    }

    /**
     * frames is indexed by the index track in frameAt, so it must hold at least one element and
     * one for each index value the track can produce.
     */
    public AnimatedEntity(Vec2 position, ShapeStyle data, BufferedDrawable[] frames) {
        super(position, data);
        this.frames = frames;
    }

    /**
     * Each subclass decides where the entity is at the given time.
     */
    public abstract Vec2 positionAt(long j);

    public void setDelay(float layer) {
        this.delay = layer;
    }

    public void setListener(Applier listener) {
        this.listener = listener;
    }

    /**
     * Overloads BaseEntity.setTransform(Spray): a FloatInterpolator argument sets the x track, not
     * the spray transform.
     */
    public void setTransform(FloatInterpolator transform) {
        this.xTrack = transform;
        boolean z = this.noTracks & (this.xTrack == null);
        this.noTracks = z;
    }

    /**
     * Overloads BaseEntity.setPosition(Vec2): an IntInterpolator argument sets the frame-index
     * track used by frameAt, not the position.
     */
    public void setPosition(IntInterpolator position) {
        this.indexTrack = position;
        boolean z = this.noTracks & (this.indexTrack == null);
        this.noTracks = z;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public float getDuration() {
        return this.duration;
    }

    public float yAt(long time) {
        return this.yTrack == null ? 0.0f : this.yTrack.valueAt(time);
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setYTrack(FloatInterpolator yTrack) {
        this.yTrack = yTrack;
        boolean z = this.noTracks & (this.yTrack == null);
        this.noTracks = z;
    }

    public void setVertexBuffer2(FloatBuffer vertexBuffer) {
        this.vertexBuffer4 = vertexBuffer;
    }

    public float rotationAt(long time) {
        return this.rotationTrack == null ? 0.0f : this.rotationTrack.valueAt(time);
    }

    public void setRotationTrack(FloatInterpolator rotationTrack) {
        this.rotationTrack = rotationTrack;
        boolean z = this.noTracks & (this.rotationTrack == null);
        this.noTracks = z;
    }

    public boolean isLooping() {
        return this.looping;
    }

    /**
     * Without an index track the first frame is used; otherwise the track value picks the frame
     * and must lie within frames, or the array access throws.
     */
    public BufferedDrawable frameAt(long time) {
        return this.frames[this.indexTrack == null ? 0 : this.indexTrack.valueAt(time)];
    }

    public FloatBuffer getVertexBuffer2() {
        return this.vertexBuffer4;
    }

    public void setAlphaTrack(FloatInterpolator alphaTrack) {
        this.alphaTrack = alphaTrack;
        boolean z = this.noTracks & (this.alphaTrack == null);
        this.noTracks = z;
    }

    /**
     * Without an x track this returns the style's scale itself; with one it multiplies the track
     * value by that scale, so a track value of 2.0 with a scale of 1.5 gives 3.0.
     */
    public float xAt(long time) {
        return this.xTrack == null ? this.data.getScale() : this.xTrack.valueAt(time) * this.data.getScale();
    }

    /**
     * Clearing the listener after the call means a second release does nothing.
     */
    public void release() {
        if (this.listener != null) {
            this.listener.apply(this);
        }
        this.listener = null;
    }

    public void setScaleTrack(FloatInterpolator scaleTrack) {
        this.scaleTrack = scaleTrack;
        boolean z = this.noTracks & (this.scaleTrack == null);
        this.noTracks = z;
    }

    /**
     * Defaults to 0 when no alpha track is set, unlike scaleAt, which defaults to 1.
     */
    public float alphaAt(long time) {
        return this.alphaTrack == null ? 0.0f : this.alphaTrack.valueAt(time);
    }

    @Override
    public void reset() {
        if (this.scaleTrack != null) {
            this.scaleTrack.reset();
        }
        if (this.alphaTrack != null) {
            this.alphaTrack.reset();
        }
        if (this.indexTrack != null) {
            this.indexTrack.reset();
        }
        if (this.yTrack != null) {
            this.yTrack.reset();
        }
        if (this.rotationTrack != null) {
            this.rotationTrack.reset();
        }
        if (this.xTrack != null) {
            this.xTrack.reset();
        }
        this.active = false;
    }

    /**
     * Does nothing here; ScaledEntity overrides it to keep a tint track.
     */
    public void setTintTrack(FloatInterpolator tintTrack) {
    }

    public float scaleAt(long time) {
        return this.scaleTrack == null ? 1.0f : this.scaleTrack.valueAt(time);
    }

    public boolean isDone() {
        return areTracksDone();
    }

    /**
     * Constant 1 here; ScaledEntity returns its tint track value instead.
     */
    public float unitScale(long time) {
        return 1.0f;
    }

    /**
     * Once computeActive reports true the result is kept in active, so later calls return true
     * without asking the tracks until reset.
     */
    public boolean isActiveAt(long time) {
        boolean z = true;
        if (this.active) {
            return true;
        }
        if (!computeActive(time)) {
            z = false;
        }
        this.active = z;
        return this.active;
    }

    /**
     * Only the first non-null track in the order scale, alpha, index, y, rotation, x is asked
     * whether it has started; with scale and alpha both set, alpha's start is ignored. If no track
     * was ever set the entity is active at once, and if tracks were set and later all set to null
     * it never becomes active here.
     */
    protected boolean computeActive(long time) {
        boolean active;
        if (this.noTracks) {
            active = true;
        } else if (this.scaleTrack != null) {
            active = this.scaleTrack.isStarted(time);
        } else if (this.alphaTrack != null) {
            active = this.alphaTrack.isStarted(time);
        } else if (this.indexTrack != null) {
            active = this.indexTrack.isStarted(time);
        } else if (this.yTrack != null) {
            active = this.yTrack.isStarted(time);
        } else if (this.rotationTrack != null) {
            active = this.rotationTrack.isStarted(time);
        } else if (this.xTrack != null) {
            active = this.xTrack.isStarted(time);
        } else {
            active = false;
        }
        return active;
    }

    /**
     * An entity that never had a track is never done. Otherwise each null track counts as finished
     * and the result is the AND of isFinished over the rest, so one unfinished track keeps the
     * entity running.
     */
    public boolean areTracksDone() {
        boolean xTrackStarted = true;
        boolean done;
        if (this.noTracks) {
            done = false;
        } else {
            boolean done1;
            boolean done2;
            boolean done3;
            boolean done4;
            if (this.scaleTrack == null) {
                done1 = true;
            } else {
                done1 = this.scaleTrack.isFinished();
            }
            done = (true & done1);
            if (this.alphaTrack == null) {
                done2 = true;
            } else {
                done2 = this.alphaTrack.isFinished();
            }
            done &= done2;
            if (this.indexTrack == null) {
                done3 = true;
            } else {
                done3 = this.indexTrack.isFinished();
            }
            done &= done3;
            if (this.yTrack == null) {
                done4 = true;
            } else {
                done4 = this.yTrack.isFinished();
            }
            done &= done4;
            if (this.rotationTrack == null) {
                done2 = true;
            } else {
                done2 = this.rotationTrack.isFinished();
            }
            done &= done2;
            if (this.xTrack == null) {
                done1 = true;
            } else {
                done1 = this.xTrack.isFinished();
            }
            if (!done1) {
                xTrackStarted = false;
            }
            done &= xTrackStarted;
        }
        return done;
    }
}
