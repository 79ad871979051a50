/*
 * Map page that switches to the map_fragment layout and adds a check box that recenters the map
 * through LocationCheckListener.
 */
package com.lannetec.android.main.base;

import android.widget.CheckBox;

import com.android.igetu.core.geometry.Vec2;
import com.lannetec.android.R;

public class MapLocationFragment extends MapBaseFragment {

	private int locationMode = 0;

	final boolean isSamePoint(Vec2 v1, Vec2 v2) {
		// Uses exact double equality, so positions that differ by any amount count as different
		// and cause a move.
		return v1.getX() == v2.getX() && v1.getY() == v2.getY();
	}

	@Override
	public int getFramentResId() {
		return R.layout.map_fragment;
	}

	@Override
	protected void loadUi() {
		super.loadUi();
		((CheckBox) this.findViewById(R.id.checkBox1)).setOnCheckedChangeListener(new LocationCheckListener(this));
	}
}
