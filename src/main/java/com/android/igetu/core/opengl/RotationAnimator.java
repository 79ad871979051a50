/*
 * Steps three independent animations once per update() call: a tilt spin that moves the viewport
 * offset between 0 and maxAngle, a 2D rotation toward a target angle, and a zoom whose step decays
 * geometrically. startSpin, rotateTo and zoomTo set up state, raise a flag and request a render.
 * update() advances each flagged animation and writes the result into the renderer's viewport.
 * When an animation finishes, its flag clears and the listener, if any, receives the matching
 * mode. isIdle reports when all three are done.
 */
package com.android.igetu.core.opengl;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.map.listener.AnimateListener;

public class RotationAnimator {

	private double zoomTarget;
	private float targetAngle;
	private double zoomStep;
	private double zoomStart;

	private float angle;
	public final int maxAngle = 45;// 地图最大倾角
	private MapRenderer renderer;
	private float angularSpeed;// 角速度
	private float angleStep;
	private float angle2D;
	private boolean clockwise;
	private boolean spinning, aligning, zooming;
	private AnimateListener listener;

	private static final double zoomDecay = 0.84;// 衰减系数
	private static final int decayFrames = 20;// 衰减帧数
	/**
	 * Sum of 0.84^k for k=0..19, about 6.06; dividing a zoom distance by it gives a first step
	 * whose 20 decaying steps add up to exactly that distance.
	 */
	private static final double zoomDecaySum = (1.0 - Math.pow(zoomDecay, decayFrames))/(1.0 - zoomDecay);

    public RotationAnimator(MapRenderer renderer) {
        this.renderer = renderer;
        this.angularSpeed = 1f;
        this.spinning = false;
        this.angleStep = 1f;
        this.aligning = false;
        this.angle2D = 0f;
        this.zooming = false;
    }

	private void notifyEvent(AnimateListener.AnimateMode animateMode) {
		if (null != listener)
			listener.onAnimate(animateMode);
	}

	private void animate3D() {
        this.angle += this.angularSpeed;
        this.renderer.getViewport().setOffsetX(this.angle);
		if (this.clockwise) {// 顺时针
			this.angularSpeed += 0.3f;
		} else {
			this.angularSpeed -= 0.3f;
		}
		if (this.renderer.getViewport().getOffsetX() < 0f) {
			// Crossing a bound reverses the speed at half magnitude, a bounce. The spin stops once
			// the rebound is slow: below 2 at the lower bound, and above -1 (incoming speed under
			// 2) at the upper bound.
			this.angularSpeed = -this.angularSpeed / 2f;
			if (this.angularSpeed < 2f) {
				this.renderer.getViewport().setOffsetX(0f);
				this.spinning = false;
                notifyEvent(AnimateListener.AnimateMode.ANIMATE3D);
			}
		}
		if (this.renderer.getViewport().getOffsetX() > maxAngle) {//地图最大可倾斜maxAngle
			this.angularSpeed = -this.angularSpeed / 2f;
			if (this.angularSpeed > -1f) {
				this.renderer.getViewport().setOffsetX(maxAngle);
				this.spinning = false;
                notifyEvent(AnimateListener.AnimateMode.ANIMATE3D);
			}
		}
	}

	private void animate2D() {
        this.angle2D += this.angleStep;
        // Keeps angle2D in 0..360 after a negative or overflowing step.
        this.angle2D %= 360;
        if (this.angle2D < 0.0f)
            this.angle2D += 360.0f;

		float angleDifference = AngleUtils.difference(this.angle2D, this.targetAngle);
		// The step is never more than 2 degrees, so the 5-degree-wide snap window (±2.5) cannot be
		// stepped over.
		if (Math.abs(angleDifference) < 2.5f) {
            this.renderer.getViewport().setRotation(this.targetAngle);
            this.aligning = false;
            notifyEvent(AnimateListener.AnimateMode.ANIMATE2D);
        } else {
            this.renderer.getViewport().setRotation(this.angle2D);
		}
	}

	private void animateZoom() {
		// 衰减
        this.zoomStart += zoomStep;
        // After 20 frames the added steps total target minus start; the step then keeps shrinking.
        this.zoomStep *= zoomDecay;
		// animation ended
		if (Math.abs(zoomStart - zoomTarget) < 3E-07) {
            // The tolerance absorbs floating-point rounding, so the zoom snaps exactly to the
            // target.
            this.renderer.getViewport().setZoom(this.zoomTarget);
            this.zooming = false;
            notifyEvent(AnimateListener.AnimateMode.ANIMATEZOOM);
		} else {
            this.renderer.getViewport().setZoom(this.zoomStart);
		}
	}

    public void update() {
		if (spinning) {
            animate3D();
        }
		if (aligning) {
            animate2D();
        }
		if (zooming) {
            animateZoom();
        }
    }

	public void zoomTo(double zoom, double target) {
        // If a zoom is already running, the current interpolated zoomStart is kept and the passed
        // zoom is ignored, so the animation continues smoothly toward the new target. Example:
        // from 10 to 12 the first step is about 2/6.06 ≈ 0.33.
        boolean running = this.zooming;
        this.zooming = false;
		if (!running)
			this.zoomStart = zoom;
        this.zoomStep = (target - this.zoomStart) / zoomDecaySum;
        this.zoomTarget = target;
        this.zooming = true;
        this.renderer.requestRender();
	}

	public void rotateTo(float start, float target) {
        boolean running = this.aligning;
        this.aligning = false;
        // Normalizes the target into 0..360, so -90 becomes 270.
        this.targetAngle = target % 360f;
		if (this.targetAngle < 0.0f)
            this.targetAngle += 360.0f;

		// and determine shortest path (direction) to that angle
		float angleDifference = AngleUtils.difference(start, this.targetAngle);
		float delta = Math.abs(angleDifference);
		if (angleDifference == 0.0f)
			return;

		// only start animation towards close North when view is already
		// nearly upright
		if (delta < 10.0f && this.targetAngle != 0.0f) {
            // Restores the earlier flag: a running alignment continues toward the new target with
            // its current step and angle, while an idle one stays idle.
            this.aligning = running;
			return;
		}

		// increase angle speed as difference to target angle grows
		if (delta > 2.0f)
			delta = 2.0f;
		else
			delta /= 2.0f;

		// Gaps above 2 degrees move 2 degrees per frame, and smaller gaps move half the gap (1.5
		// gives 0.75). The step's sign runs opposite to the difference's.
		this.angleStep = delta;
		if (angleDifference > 0)
            this.angleStep = -this.angleStep;
		this.angle2D = start;
        this.aligning = true;
        this.renderer.requestRender();
	}

	public void setListener(AnimateListener listener) {
        this.listener = listener;
    }

    public void startSpin(boolean clockwise) {
		// The spin starts from rest at the bound matching its direction: clockwise starts at 0 and
		// tilts up toward maxAngle, counterclockwise starts at maxAngle and tilts down.
		this.angularSpeed = 0.0f;
		this.clockwise = clockwise;
        this.angle = clockwise ? 0 : maxAngle; //根据方向,顺时针地图初始化为0度,反之为45度
		this.spinning = true;//开始转动
		this.renderer.requestRender();
	}

	public boolean isIdle() {
		return !(this.spinning || this.aligning || this.zooming);
	}
}
