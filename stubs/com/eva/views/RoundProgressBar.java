package com.eva.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the outside widget com.eva.views.RoundProgressBar, which is not served: a ring with
 * a progress arc over it. It holds only the members that the app's code uses.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float inset = paint.getStrokeWidth() / 2;
		oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
		paint.setColor(0xFFCCCCCC);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF50C0E9);
		synchronized (this) {
			canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/** postInvalidate here and in setProgress lets timers call them from any thread. */
	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
