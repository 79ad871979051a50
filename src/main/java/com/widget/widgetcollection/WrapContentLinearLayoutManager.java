package com.widget.widgetcollection;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists whose RecyclerView is sized wrap_content. LinearLayoutManager
 * measures its items during the RecyclerView's own measure pass, so such a list takes the size of
 * its items.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

	public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
