package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Stand-in for the outside chart library com.github.mikephil.charting, which no registry here
 * serves. Written from its only caller, RipTopFragment, which calls it through one-letter member
 * names: only the members called there, with meanings taken from how that caller uses them.
 * Draws every entry of its data at once, x from the smallest to the largest entry and y between
 * the axis minimum and maximum. It has no gestures, so it takes touches only when it is set to.
 */
public class LineChart extends View {
	private static final int X_LABEL_COUNT = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final ComponentBase description = new ComponentBase();
	private final ComponentBase legend = new ComponentBase();
	private final float[] offsets = new float[4];
	private final float textSize;
	private LineData data;
	private String noDataText = "";
	private boolean touchEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;
	private boolean drawGridBackground;
	private boolean drawBorders;
	private boolean autoScaleMinMax;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());
	}

	public LineData getLineData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		h();
	}

	/** Takes in changed entries: recomputes the data's bounds. */
	public void h() {
		if (data != null) {
			data.b();
		}
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/** Nothing sets a description text, so the description draws nothing. */
	public ComponentBase getDescription() {
		return description;
	}

	/** When enabled, the labelled data sets are listed under the chart with their colours. */
	public ComponentBase getLegend() {
		return legend;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		pinchZoom = enabled;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
	}

	/** Extra room in pixels around the drawing area: left, top, right, bottom. */
	public void b(float left, float top, float right, float bottom) {
		offsets[0] = left;
		offsets[1] = top;
		offsets[2] = right;
		offsets[3] = bottom;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	/** Lets the y range follow the data even where the axis fixes its ends. */
	public void setAutoScaleMinMaxEnabled(boolean enabled) {
		autoScaleMinMax = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drawn at one fixed scale: touches are only kept from the views below when the chart is
		// set to handle them.
		return touchEnabled && (dragEnabled || scaleEnabled || pinchZoom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft() + offsets[0];
		float top = getPaddingTop() + offsets[1];
		float right = getWidth() - getPaddingRight() - offsets[2];
		float bottom = getHeight() - getPaddingBottom() - offsets[3];
		if (legend.isEnabled()) {
			bottom -= textSize * 1.5f;
		}
		if (right <= left || bottom <= top) {
			return;
		}
		paint.setTextSize(textSize);
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.LTGRAY);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (data == null || data.isEmpty()) {
			if (noDataText != null && noDataText.length() > 0) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.GRAY);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			}
			return;
		}
		float xMin = data.getXMin();
		float xMax = data.getXMax() > xMin ? data.getXMax() : xMin + 1;
		float[][] yRanges = {
				axisLeft.range(data.getYMin(YAxis.AxisDependency.LEFT), data.getYMax(YAxis.AxisDependency.LEFT),
						autoScaleMinMax),
				axisRight.range(data.getYMin(YAxis.AxisDependency.RIGHT),
						data.getYMax(YAxis.AxisDependency.RIGHT), autoScaleMinMax) };
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1f);
		drawYAxis(canvas, axisLeft, yRanges[0], true, left, top, right, bottom);
		drawYAxis(canvas, axisRight, yRanges[1], false, left, top, right, bottom);
		drawXAxis(canvas, xMin, xMax, left, top, right, bottom);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getEntries();
			int n = entries.size();
			if (n == 0) {
				continue;
			}
			YAxis axis = set.getDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
			float[] range = yRanges[set.getDependency().ordinal()];
			float[] px = new float[n];
			float[] py = new float[n];
			for (int i = 0; i < n; i++) {
				px[i] = left + (entries.get(i).getX() - xMin) / (xMax - xMin) * (right - left);
				py[i] = yToPixel(axis, range, entries.get(i).getY(), top, bottom);
			}
			path.reset();
			path.moveTo(px[0], py[0]);
			float k = set.getCubicIntensity();
			for (int i = 1; i < n; i++) {
				if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
					// Control points follow the direction from each point's neighbours.
					int prev = Math.max(i - 2, 0);
					int next = Math.min(i + 1, n - 1);
					path.cubicTo(px[i - 1] + (px[i] - px[prev]) * k, py[i - 1] + (py[i] - py[prev]) * k,
							px[i] - (px[next] - px[i - 1]) * k, py[i] - (py[next] - py[i - 1]) * k, px[i], py[i]);
				} else {
					path.lineTo(px[i], py[i]);
				}
			}
			paint.setColor(set.getColor());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth());
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < n; i++) {
				if (set.isDrawCircles()) {
					canvas.drawCircle(px[i], py[i], set.getLineWidth() + 3, paint);
				}
				if (set.isDrawValues()) {
					canvas.drawText(String.valueOf(entries.get(i).getY()), px[i], py[i] - textSize / 2, paint);
				}
			}
		}
		canvas.restore();

		paint.setStrokeWidth(1f);
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		if (legend.isEnabled()) {
			float x = left;
			float y = getHeight() - getPaddingBottom() - offsets[3] - textSize / 2;
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.LEFT);
			for (LineDataSet set : data.getDataSets()) {
				if (set.getLabel() == null || set.getLabel().length() == 0) {
					continue;
				}
				paint.setColor(set.getColor());
				canvas.drawRect(x, y - textSize * 0.8f, x + textSize * 0.8f, y, paint);
				x += textSize;
				paint.setColor(Color.BLACK);
				canvas.drawText(set.getLabel(), x, y, paint);
				x += paint.measureText(set.getLabel()) + textSize;
			}
		}
	}

	private float yToPixel(YAxis axis, float[] range, float y, float top, float bottom) {
		float f = (y - range[0]) / (range[1] - range[0]);
		if (axis.isInverted()) {
			f = 1 - f;
		}
		return bottom - f * (bottom - top);
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean isLeft, float left, float top,
			float right, float bottom) {
		if (!axis.isEnabled()) {
			return;
		}
		float edge = isLeft ? left : right;
		int count = Math.max(axis.getLabelCount(), 2);
		paint.setColor(Color.GRAY);
		boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
		paint.setTextAlign(isLeft == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
		for (int i = 0; i < count; i++) {
			float value = range[0] + (range[1] - range[0]) * i / (count - 1);
			float y = yToPixel(axis, range, value, top, bottom);
			if (axis.isDrawGridLines()) {
				canvas.drawLine(left, y, right, y, paint);
			}
			if (axis.isDrawLabels()) {
				float x = inside == isLeft ? edge + 4 : edge - 4;
				canvas.drawText(String.format("%.1f", value), x, y + textSize / 3, paint);
			}
		}
		if (axis.isDrawZeroLine() && range[0] < 0 && range[1] > 0) {
			float y = yToPixel(axis, range, 0, top, bottom);
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(left, y, right, y, paint);
		}
		if (axis.isDrawAxisLine()) {
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(edge, top, edge, bottom, paint);
		}
	}

	private void drawXAxis(Canvas canvas, float xMin, float xMax, float left, float top, float right,
			float bottom) {
		if (!xAxis.isEnabled()) {
			return;
		}
		float edge = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < X_LABEL_COUNT; i++) {
			float x = left + (right - left) * i / (X_LABEL_COUNT - 1);
			if (xAxis.isDrawGridLines()) {
				canvas.drawLine(x, top, x, bottom, paint);
			}
			if (xAxis.isDrawLabels()) {
				float value = xMin + (xMax - xMin) * i / (X_LABEL_COUNT - 1);
				canvas.drawText(String.format("%.0f", value), x, edge == bottom ? edge - 4 : edge + textSize, paint);
			}
		}
		if (xAxis.isDrawAxisLine()) {
			paint.setColor(Color.DKGRAY);
			canvas.drawLine(left, edge, right, edge, paint);
		}
	}
}
