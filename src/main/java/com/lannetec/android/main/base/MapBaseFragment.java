/*
 * Base page that holds a MapLannetec. After the layout is inflated, loadUi finds the map, limits
 * zoom to 1–19.49, starts it at level 11, and wires the zoom buttons to listeners that call
 * mapView. The map is destroyed along with the fragment.
 */
package com.lannetec.android.main.base;

import android.view.View;

import com.android.igetu.map.MapLannetec;
import com.lannetec.android.R;

public abstract class MapBaseFragment extends PageFragment {
	protected MapLannetec mapView;
	private View.OnClickListener zoomOutListener = new ZoomOutListener(this);
	private View.OnClickListener zoomInListener = new ZoomInListener(this);

	public MapLannetec getMapView() {
		return mapView;
	}

	@Override
	public int getFramentResId() {
		return R.layout.mwts_fragment;
	}

	@Override
	protected void loadUi() {
		mapView = (MapLannetec) findViewById(R.id.mapigetu);
		mapView.setMaxLevel(19.49f);
		mapView.setMinLevel(1.0f);
		mapView.setLevel(11f);

		findViewById(R.id.zoom_Out).setOnClickListener(zoomOutListener);
		findViewById(R.id.zoom_in).setOnClickListener(zoomInListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mapView is still null if loadUi never ran.
		if (mapView != null) {
			mapView.destroy();
		}
	}
}
