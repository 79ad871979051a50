/*
 * Linear layout filled from a ListAdapter: setAdapter removes every child, then adds one view per
 * adapter item built without a recycled view. A null adapter just empties it. No observer is
 * registered, so setAdapter must be called again after the data changes.
 */
package com.widget.widgetcollection;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 需要使用ListAdapter 的线性布局
 * 
 * 
 */
public class AdapterLinear extends LinearLayout {

	public AdapterLinear(Context context) {
		super(context);
	}

	public AdapterLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdapterLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdapterLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	public void setAdapter(ListAdapter adapter) {
		removeAllViews();
		if(adapter != null){
			for(int i = 0; i < adapter.getCount(); i++){
				addView(adapter.getView(i, null, this));
			}
		}
	}
}
