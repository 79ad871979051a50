/*
 * Sets up grid tapping on the map. onCreate installs a touch dispatcher as the map's user touch
 * listener, then adds a hidden overlay view to the map and registers a tap gesture that owns that
 * overlay. getGridSelector returns null until onCreate has run.
 */
package com.lannetec.android.main.gridselect;

import android.view.LayoutInflater;
import android.view.View;

import com.android.igetu.core.style.LineStyle;
import com.android.igetu.map.MapLannetec;
import com.android.resource.file.Resource;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.gesture.TouchDispatcher;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

/**
 * 格子选择控制器
 */
public class GridSelectController extends BaseModule {
	private TouchDispatcher touchListener;
	private GridTapGesture gridSelector;

	public GridSelectController(BaseActivity activity) {
		super(activity);
	}

	private void addGridSelectView() {
		gridSelector = new GridTapGesture();

		View gridSelectorView = LayoutInflater.from(getBaseActivity())
				.inflate(R.layout.grid_select_view, null);
		MapLannetec.MapLayoutParams layoutParams = new MapLannetec.MapLayoutParams(0.0, 0.0, new LineStyle(
				new Resource[0], 0, 3.0f, 3.0f));

		// The overlay starts invisible, and from here on the gesture holds it.
		gridSelectorView.setVisibility(View.INVISIBLE);
		getBaseActivity().getMap().addView(gridSelectorView, layoutParams);

		gridSelector.setOverlayView(gridSelectorView);
		// This needs touchListener, which is why onCreate creates the dispatcher before calling
		// addGridSelectView.
		touchListener.addHandler(gridSelector);
		gridSelector.setEnabled(true);
	}

	public GridTapGesture getGridSelector() {
		return gridSelector;
	}

	@Override
	public void onCreate() {
		touchListener=new TouchDispatcher(getBaseActivity().getMap());
		getBaseActivity().getMap().getMapOnTouch().setUserTouchListener(touchListener);
		addGridSelectView();
	}

}
