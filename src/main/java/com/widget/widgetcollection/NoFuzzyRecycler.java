/*
 * A RecyclerView that disables the overscroll effect in each constructor through handle, removing
 * the stretch at the list ends.
 */
package com.widget.widgetcollection;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView的上下拉伸去掉
 */
public class NoFuzzyRecycler extends RecyclerView {
    public NoFuzzyRecycler(Context context) {
        super(context);
        handle();
    }

    public NoFuzzyRecycler(Context context, AttributeSet attrs){
        super(context, attrs);
        handle();
    }

    public NoFuzzyRecycler(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        handle();
    }

    private void handle(){
        // The SDK string is parsed to an API level; overscroll mode is only set from level 9 on.
        int version = Integer.parseInt(Build.VERSION.SDK);
        if(version >=9)
            setOverScrollMode(OVER_SCROLL_NEVER);
    }
	
}
