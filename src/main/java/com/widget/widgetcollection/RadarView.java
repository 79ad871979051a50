package com.widget.widgetcollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.resources.Resources.Drawables;

/**
 * Radar sweep: the scan image, centred and as large as the shorter side, turns about the view's
 * centre while searching. The sweep advances only while the view is drawn, so a hidden radar costs
 * nothing; after setSearching(false) it stays at its last angle.
 */
public class RadarView extends View {
	private static final int TURN_MILLIS = 2000;// 转一圈的时间

	private final Drawable scan;
	private boolean searching;
	private long startTime;
	private float angle;

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scan = context.getResources().getDrawable(Drawables.radar_scan_img);
	}

	public void setSearching(boolean searching) {
		if (searching && !this.searching) {
			// Continues from the current angle.
			startTime = SystemClock.uptimeMillis() - (long) (angle * TURN_MILLIS / 360);
		}
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (searching) {
			angle = (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS * 360f / TURN_MILLIS;
			postInvalidateOnAnimation();
		}
		int width = getWidth();
		int height = getHeight();
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.save();
		canvas.rotate(angle, width / 2f, height / 2f);
		scan.setBounds(left, top, left + size, top + size);
		scan.draw(canvas);
		canvas.restore();
	}
}
