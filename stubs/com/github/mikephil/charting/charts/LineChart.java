package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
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
 * names: only the members called there. That caller switches every part off but the line, so
 * the setters of the other parts only keep their values.
 * Draws each data set's line across the chart's width, from its smallest to its largest x, and
 * between the left axis's minimum and maximum.
 */
public class LineChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final ComponentBase description = new ComponentBase();
	private final ComponentBase legend = new ComponentBase();
	private final float[] offsets = new float[4];
	private LineData data;
	private String noDataText = "";
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean pinchZoom;
	private boolean drawGridBackground;
	private boolean drawBorders;
	private boolean autoScaleMinMax;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public LineData getLineData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
	}

	/** Told that the data changed; it is read again when the chart draws. */
	public void h() {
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

	public ComponentBase getDescription() {
		return description;
	}

	public ComponentBase getLegend() {
		return legend;
	}

	public void setTouchEnabled(boolean enabled) {
		setClickable(enabled);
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

	/** Extra room around the drawing area: left, top, right, bottom. */
	public void b(float left, float top, float right, float bottom) {
		offsets[0] = left;
		offsets[1] = top;
		offsets[2] = right;
		offsets[3] = bottom;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setAutoScaleMinMaxEnabled(boolean enabled) {
		autoScaleMinMax = enabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float left = getPaddingLeft() + offsets[0];
		float top = getPaddingTop() + offsets[1];
		float width = getWidth() - getPaddingRight() - offsets[2] - left;
		float height = getHeight() - getPaddingBottom() - offsets[3] - top;
		float yMin = axisLeft.getAxisMinimum();
		float yRange = axisLeft.getAxisMaximum() - yMin;
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getEntries();
			if (entries.size() < 2) {
				continue;
			}
			float xMin = Float.MAX_VALUE;
			float xMax = -Float.MAX_VALUE;
			for (Entry e : entries) {
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
			}
			path.reset();
			for (int i = 0; i < entries.size(); i++) {
				Entry e = entries.get(i);
				float x = left + (e.getX() - xMin) / Math.max(xMax - xMin, 1) * width;
				float y = top + (1 - (e.getY() - yMin) / yRange) * height;
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth());
			canvas.drawPath(path, paint);
		}
	}
}
