package com.widget.widgetcollection.scrollbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannetec.android.resources.Resources.Styleables;

/**
 * Ticker that shows the adapter's first item for its wheel time, then removes it and scrolls it
 * out while the next item scrolls in: upwards when orientation is vertical (the default), to the
 * left when it is horizontal. It stops once the adapter is empty, after scrolling the last item
 * out; start() runs it again.
 */
public class ScrollBanner extends FrameLayout {
	private static final int SCROLL_MILLIS = 500;// 滚动动画时长

	private final int orientation;
	private ScrollBannerAdapter adapter;
	/** Row on screen and the row that scrolls in next, each with the view type it was made for. */
	private View shown, spare;
	private int shownType, spareType;
	private boolean running;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			adapter.removeFirst();
			float distance = orientation == LinearLayout.HORIZONTAL ? getWidth() : adapter.getBannerHeight();
			slide(shown, 0, -distance);
			if (adapter.isEmpty()) {
				running = false;
				return;
			}
			View out = shown;
			int outType = shownType;
			shown = bind(spare, spareType);
			shownType = adapter.getItemViewType(0);
			spare = out;
			spareType = outType;
			slide(shown, distance, 0);
			postDelayed(this, SCROLL_MILLIS + adapter.getWheelTime(0));
		}
	};

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ScrollBanner);
		orientation = ta.getInt(Styleables.ScrollBanner_orientation, LinearLayout.VERTICAL);
		ta.recycle();
	}

	public void setAdapter(ScrollBannerAdapter adapter) {
		this.adapter = adapter;
		adapter.setBanner(this);
	}

	/**
	 * Starts showing the items. Does nothing while already running or with no items.
	 */
	public void start() {
		if (running || adapter == null || adapter.isEmpty()) {
			return;
		}
		running = true;
		shown = bind(shown, shownType);
		shownType = adapter.getItemViewType(0);
		slide(shown, 0, 0);
		postDelayed(next, adapter.getWheelTime(0));
	}

	void onDataSetChanged() {
		if (running && !adapter.isEmpty()) {
			shown = bind(shown, shownType);
			shownType = adapter.getItemViewType(0);
		}
	}

	/** Shows the first item in the given row, which is reused when its view type matches. */
	private View bind(View row, int rowType) {
		View view = adapter.getView(0, row != null && rowType == adapter.getItemViewType(0) ? row : null);
		if (view != row) {
			if (row != null) {
				removeView(row);
			}
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, adapter.getBannerHeight()));
		}
		return view;
	}

	private void slide(View view, float from, float to) {
		if (orientation == LinearLayout.HORIZONTAL) {
			view.setTranslationX(from);
			view.animate().translationX(to).setDuration(SCROLL_MILLIS);
		} else {
			view.setTranslationY(from);
			view.animate().translationY(to).setDuration(SCROLL_MILLIS);
		}
	}
}
