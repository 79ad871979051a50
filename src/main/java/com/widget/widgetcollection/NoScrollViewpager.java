/*
 * A ViewPager whose swiping is off by default: touch events are neither intercepted nor consumed
 * until setScanScroll(true). Pages can still be changed in code with setCurrentItem.
 */
package com.widget.widgetcollection;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewpager extends ViewPager {
	private boolean isCanScroll = false;

	public NoScrollViewpager(Context context) {
		super(context);
	}

	public NoScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning false leaves the touch to child views instead of starting a page drag.
		return isCanScroll ? super.onInterceptTouchEvent(arg0) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when scrolling is off means the pager consumes none of the gesture.
		return isCanScroll ? super.onTouchEvent(ev) : false;
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

}
