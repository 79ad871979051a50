package com.widget.widgetcollection;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that shows its rows but takes no touch for itself. It neither intercepts touches
 * from its rows nor consumes those the rows leave, so taps and drags on it reach the views beneath
 * it. Rows that are clickable still get their clicks.
 */
public class NotInterceptRecyclerView extends RecyclerView {

	public NotInterceptRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
}
