/*
 * Converts raw touch events into drag, pinch-scale, fling-velocity and down callbacks, all empty
 * here for subclasses to override. With one pointer, each move reports the segment from the
 * previous point. With two or more, it reports a span ratio about the fingers' midpoint.
 * currentPoint is nulled whenever a second pointer goes down or any pointer goes up, so dragging
 * stops until a fresh down.
 */
package com.android.igetu.map;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势监听器
 * 
 */
public class GestureListener implements View.OnTouchListener {
	/** 是否按下 */
	private boolean pressed;
	/** 指针个数 */
	private int pointerCount = 0;
	/** 上次触摸屏幕坐标 */
	PointF currentPoint;
	/** 开始屏幕坐标 */
	PointF downPoint;
	/** 时间 */
	long downTime;
	/** 支持fling */
	boolean flingEnabled = true;
	/** fling速度系数 */
	final float flingFactor = 40f;
	/** fling衰减 */
	final float flingDecay = 0.85f;
	/** 计量比例 */
	final float scaleStep = 1.0f;
	/** 两指操作上次跨度 */
	float lastSpan;
	/** 可用 */
	boolean enabled = true;

	private PointF midPoint(MotionEvent event) {
		float midX = event.getX(0) + event.getX(1);
		float midY = event.getY(0) + event.getY(1);
		return new PointF(midX / 2, midY / 2);
	}

	/** 发送滑向位置信息 */

	private void fling(MotionEvent event) {
		PointF lastPoint = new PointF(event.getX(), event.getY());
		// Velocity is the total displacement since the down event, divided by elapsed milliseconds
		// and multiplied by flingFactor: 100 px in 200 ms gives 40 × 100 / 200 = 20.
		float dt = System.currentTimeMillis() - downTime;
		if (dt <= 0)
			return;
		float distX = (lastPoint.x - downPoint.x);
		float distY = (lastPoint.y - downPoint.y);
		final float vx = flingFactor * distX / dt;
		final float vy = flingFactor * distY / dt;
		onFlingVelocity(vx, vy);
	}

	/**
	 * 监听拖动
	 * 
	 * @param oldPoint 开始点
	 * @param newPoint 结束点
	 */

	protected void onDrag(PointF oldPoint, PointF newPoint) {
	}

	/**
	 * 监听按下
	 * 
	 * @param e MotionEvent
	 */

	protected void onDown(MotionEvent e) {
	}

	/**
	 * fling事件的监听
	 * 
	 * @param vx
	 * @param vy
	 */

	protected void onFlingVelocity(float vx, float vy) {
	}

	/**
	 * Listen to map scale event.
	 * 
	 * @param delta mag delta
	 * @param movePoint pivot point
	 */

	protected void onScale(double delta, PointF movePoint) {
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @param event
	 * @return 距离
	 */

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (enabled) {
			// Masking drops the pointer-index bits, so a second finger's down or up matches the
			// POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					pointerCount = 1;
					pressed = true;
					currentPoint = new PointF(event.getX(), event.getY());
					downPoint = new PointF(event.getX(), event.getY());
					downTime = System.currentTimeMillis();
					onDown(event);
					break;
				case MotionEvent.ACTION_UP:
					pointerCount = 0;
					pressed = false;
					// A pinch nulls currentPoint, so lifting the last finger after one gives no
					// fling.
					if (flingEnabled && currentPoint != null)
						fling(event);
					break;
				case MotionEvent.ACTION_MOVE:
					if (pointerCount >= 2) {
						float newSpan = spacing(event);
						PointF midPt = midPoint(event);
						// Scale fires only past a 10-pixel dead band, and the ratio is taken
						// against the last reported span: a span going from 200 to 215 gives
						// onScale(1.075). Once one branch updates lastSpan, the other cannot also
						// fire.
						if (newSpan > (lastSpan + 10.0F)) {
							onScale(newSpan / lastSpan, midPt);
							lastSpan = newSpan;
						}
						if (newSpan < (lastSpan - 10.0F)) {
							onScale(newSpan / lastSpan, midPt);
							lastSpan = newSpan;
						}
					}
					else {
						if (currentPoint != null) {
							PointF lastPoint = new PointF(event.getX(), event.getY());
							onDrag(currentPoint, lastPoint);
							currentPoint = lastPoint;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// The span is measured before the count is raised, since this event already
					// carries both pointers.
					lastSpan = spacing(event);
					pointerCount++;
					if (pointerCount >= 2)
						currentPoint = null;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					pointerCount--;
					currentPoint = null;
					break;
			}
		}
		return true;
	}
}
