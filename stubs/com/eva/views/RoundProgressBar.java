package com.eva.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannetec.android.ResourceIds.Styleable;

/**
 * Stand-in for the outside widget com.eva.views.RoundProgressBar, which is not served: a ring, a
 * progress arc over it (or a pie with style FILL) and, optionally, the percentage in the middle.
 * It holds only the members that the app's code and layouts use.
 */
public class RoundProgressBar extends View {
	private static final int STROKE = 0;
	private static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int max;
	private int progress;
	private final int startAngle;
	private final int ringColor;
	private final int ringProgressColor;
	private final float ringWidth;
	private final DashPathEffect dash;
	private final int centreColor;
	private final int textColor;
	private final float textSize;
	private final boolean textIsDisplayable;
	private final int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundProgressBar);
		max = a.getInt(Styleable.RoundProgressBar_max, 100);
		progress = a.getInt(Styleable.RoundProgressBar_progress, 0);
		startAngle = a.getInt(Styleable.RoundProgressBar_startAngle, -90);
		ringColor = a.getColor(Styleable.RoundProgressBar_ringColor, 0xFFCCCCCC);
		ringProgressColor = a.getColor(Styleable.RoundProgressBar_ringProgressColor, 0xFF50C0E9);
		ringWidth = a.getDimension(Styleable.RoundProgressBar_ringWidth, 5);
		float dashWidth = a.getDimension(Styleable.RoundProgressBar_dashWidth, 0);
		float dashGap = a.getDimension(Styleable.RoundProgressBar_dashGap, 0);
		centreColor = a.getColor(Styleable.RoundProgressBar_centreColor, 0);
		textColor = a.getColor(Styleable.RoundProgressBar_textColor, 0xFF50C0E9);
		textSize = a.getDimension(Styleable.RoundProgressBar_textSize, 15);
		textIsDisplayable = a.getBoolean(Styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(Styleable.RoundProgressBar_style, STROKE);
		a.recycle();
		dash = dashWidth > 0 && dashGap > 0 ? new DashPathEffect(new float[]{dashWidth, dashGap}, 0) : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - ringWidth / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		if (centreColor != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(centreColor);
			canvas.drawCircle(cx, cy, radius - ringWidth / 2, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setPathEffect(dash);
		paint.setColor(ringColor);
		canvas.drawCircle(cx, cy, radius, paint);

		int current;
		int total;
		synchronized (this) {
			current = progress;
			total = max;
		}
		float sweep = total > 0 ? 360f * current / total : 0;
		paint.setColor(ringProgressColor);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
		}
		canvas.drawArc(oval, startAngle, sweep, style == FILL, paint);
		paint.setPathEffect(null);

		if (textIsDisplayable && style == STROKE && total > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			canvas.drawText((int) (100L * current / total) + "%", cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
		}
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * A max of 0 or below draws an empty ring.
	 */
	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	/**
	 * Kept within 0 and max. postInvalidate lets timers call it from any thread.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, Math.max(max, 0)));
		postInvalidate();
	}
}
