/*
 * A ListView with the overscroll effect turned off in every constructor through handle.
 */
package com.widget.widgetcollection;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 增加处理不需要手动拉伸处理
 */
public class NoFuzzyListView extends ListView {
	public NoFuzzyListView(Context context) {
		super(context);
		handle();
	}

	public NoFuzzyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handle();
	}

	public NoFuzzyListView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		handle();
	}

	public NoFuzzyListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		handle();
	}
	
	private void handle(){
		// setOverScrollMode exists from API level 9, so older levels keep the default behavior.
		int version = Integer.parseInt(Build.VERSION.SDK);
		if(version >=9)
			setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
}
