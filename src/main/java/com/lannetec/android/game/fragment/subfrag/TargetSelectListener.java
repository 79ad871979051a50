/*
 * Receives the grid picked on the big map and sends the place-enhance request for the held prop
 * and count, using the picked grid id as the final argument where the other paths pass 0.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.lannetec.android.game.fragment.BigMapFragment;

class TargetSelectListener implements BigMapFragment.OnTargetSelectListener {
	final EquipFragment equipFragment;
	TargetSelectListener(EquipFragment equipFragment){this.equipFragment = equipFragment;}

	@Override
	public void targetSelect(long gridId) {
		String mac = equipFragment.mGameFrag.getMac();
		String name = equipFragment.mGameFrag.getWifiName();
		long mGridId = equipFragment.mGameFrag.getGridId();
		equipFragment.mGameObserMangr.sendPlaceEnhanceProp(mac, name, mGridId,
				equipFragment.prop.getName(), equipFragment.propNum, gridId);
	}
}
