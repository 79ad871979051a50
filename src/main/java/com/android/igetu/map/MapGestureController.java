/*
 * Handles touch input for the map and animates its center. onTouch offers each event first to an
 * optional user listener and, unless that listener consumes it, passes it to the platform
 * GestureDetector and to MapDragZoomListener. Screen deltas are turned into map space by the
 * current rotation. Animated moves run a MapFlingScroller whose position updateCenter pushes to
 * the map, rescheduling itself through MapRefreshHandler every 8 ms until the scroller finishes.
 */
package com.android.igetu.map;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.a.a.a.b;
import com.a.a.a.c;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.opengl.CameraState;
import com.android.igetu.map.listener.TouchListener;

public class MapGestureController extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private View.OnTouchListener userTouchListener;
	private TouchListener tapListener;
	private GestureListener dragZoomListener = new MapDragZoomListener(this);
	/**
	 * Package-private, like the enable flags, so the helper listeners reach the map and its camera
	 * state directly.
	 */
	MapLannetec mapView;
	CameraState mapConfig;
	boolean scaleEnabled = true;
	boolean panEnabled = true;
	private ScaleGestureDetector scaleDetector;
	private c rotateDetector;
	private b shoveDetector;
	private MapFlingScroller scroller;
	/**
	 * updateCenter does nothing while this is false; onDown and stopFling clear it, so a new touch
	 * halts a running animation.
	 */
	private boolean centerPending;
	private boolean centerOnTarget;
	private Vec2 targetCenter;
  private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new MapScaleListener(this);

  private c.b rotateListener = new MapRotateListener(this);

  private b.b_2 shoveListener = new MapShoveListener(this);
		final GestureDetector gestureDetector;
		private Handler refreshHandler;
		/**
		 * Rotation that cosAngle and sinAngle were computed for; panMap and rotateDelta redo the
		 * trigonometry only when the rotation changes.
		 */
		private float lastAngle = -1;
		private double cosAngle;
		private double sinAngle;
		private final double degreesToRadians = Math.PI / 180;

	public MapGestureController(Context context, MapLannetec map) {
		refreshHandler = new MapRefreshHandler(this);
		mapView = map;
		mapConfig = mapView.getConfig();
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		rotateDetector = new c(context, rotateListener);
		shoveDetector = new b(context, shoveListener);
		gestureDetector = new GestureDetector(context, this);
		scroller = new MapFlingScroller(context);
	}

	/**
	 * Rotates the drag by the map rotation and pans the opposite way. With rotation 90 (cos 0, sin
	 * 1), a drag of (10, 0) gives (0, -10) and pans by (0, 10) pixels.
	 */
	public void panMap(float dx, float dy) {
		if (lastAngle != mapConfig.getRotation()) {
			lastAngle = mapConfig.getRotation();
			double radians = lastAngle * degreesToRadians;
			cosAngle = Math.cos (radians);
			sinAngle = Math.sin (radians);
		}
		float rotatedX = (float) (dx * cosAngle + dy * sinAngle);
		float rotatedY = (float) (-dx * sinAngle + dy * cosAngle);
		this.mapView.panByPixels(-rotatedX, -rotatedY);
	}

	/**
	 * Runs a timed scroll from the current focus to target over duration ms; passing true makes
	 * the last frame land exactly on target.
	 */
	public void startFling(float x, float y, int duration, Vec2 target) {
		Vec2 focus = this.mapConfig.getFocus();
		this.scroller.startScroll(focus.getX(), focus.getY(), target.getX() - focus.getX(), target.getY() - focus.getY(), duration);
		this.targetCenter = target;
		requestCenterUpdate(true);
	}

	public void setUserTouchListener(View.OnTouchListener listener) {
		this.userTouchListener = listener;
	}

	public void setScaleEnabled(boolean enabled) {
		this.scaleEnabled = enabled;
	}

	public boolean isScaleEnabled() {
		return this.scaleEnabled;
	}

	protected double[] rotateDelta(double x, double y) {
		if (lastAngle != mapConfig.getRotation()) {
			lastAngle = mapConfig.getRotation();
			double radians = lastAngle * degreesToRadians;
			cosAngle = Math.cos (radians);
			sinAngle = Math.sin (radians);
		}
		return new double[] { cosAngle*x + sinAngle*y, -x*sinAngle + cosAngle*y };
	}

	/**
	 * Turns drag and pinch handling on or off.
	 */
	public void setEnabled(boolean enabled) {
		this.dragZoomListener.enabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public boolean isPanEnabled() {
		return this.panEnabled;
	}

	protected void stopFling() {
		centerPending = false;
		if (!this.scroller.isFinished()) {
			this.scroller.setFinished(true);
		}
	}

	/**
	 * Runs the first frame at once; later frames come from the handler.
	 */
	protected void requestCenterUpdate(boolean onTarget) {
		this.centerPending = true;
		this.centerOnTarget = onTarget;
		updateCenter();
	}

	protected void updateCenter() {
		if ((this.scroller == null) || (!this.scroller.computeScrollOffset()) || (!this.centerPending)) {
			return;
		}
		// On the frame that ends the run, the pending flag is cleared. The center goes to the
		// scroller's final point after a fling, or to targetCenter after startFling.
		if (this.scroller.isFinished()) {
			this.centerPending = false;
			if (!this.centerOnTarget) {
				this.mapView.setPanCenter(new Vec2(this.scroller.getCurrX(), this.scroller.getCurrY()));
			} else {
				this.mapView.setPanCenter(targetCenter);
			}
		} else {
			this.mapView.setPanCenter(new Vec2(this.scroller.getCurrX(), this.scroller.getCurrY()));
		}
		// schedule the next animation step
		this.refreshHandler.sendEmptyMessageDelayed(2, 8);
	}

	public boolean onDown(MotionEvent event) {
		if (!this.scroller.isFinished()) {
			this.scroller.setFinished(true);
		}
		this.centerPending = false;
		return false;
	}

  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    if (!this.panEnabled) {
      return false;
    }
    Vec2 focus = this.mapConfig.getFocus();
    double currentResolution = this.mapView.getResolution();
    // Velocity is negated, scaled by 2/5, rotated into map space and multiplied by the resolution.
    // With rotation 0 and resolution 2, a velocityX of -1000 becomes 400 and then 800. The y part
    // is negated once more before startFling.
    double[] rotatedVelocity = this.rotateDelta(-velocityX * 2.0f / 5.0, -velocityY * 2.0f / 5.0);
    rotatedVelocity[0] *= currentResolution;
    rotatedVelocity[1] *= currentResolution;

    this.scroller.startFling(focus.getX(), focus.getY(), rotatedVelocity[0], -rotatedVelocity[1], currentResolution);
    this.requestCenterUpdate(false);
    return true;
  }

  public boolean onSingleTapConfirmed(MotionEvent e) {
    if (tapListener != null) {
      tapListener.onTouch(e);
    }
    return false;
  }

  public boolean onSingleTapUp(MotionEvent e)
  {
    return false;
  }

  /**
   * Always returns true, so the view keeps delivering the rest of each gesture even when the user
   * listener consumed the event.
   */
  public boolean onTouch(View view, MotionEvent event) {
    if ((this.userTouchListener == null) || (!this.userTouchListener.onTouch(view, event))) {
      this.gestureDetector.onTouchEvent(event);
      this.dragZoomListener.onTouch(view, event);
    }
    return true;
  }
}
