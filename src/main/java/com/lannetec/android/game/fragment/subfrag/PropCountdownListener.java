/*
 * Mirrors enhance-prop countdowns into the three slot texts. Each tick writes the remaining time,
 * formatted by TimeUtils.formatShortDuration, into the slot whose current prop has the same name,
 * and onFinish clears that text.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.lannetec.android.game.countdown.CountdownListener;
import com.lannetec.android.game.prop.AppreciationProp;
import com.lannetec.android.main.TimeUtils;

class PropCountdownListener implements CountdownListener {
	final EquipFragment equipFragment;
	PropCountdownListener(EquipFragment fragment){this.equipFragment = fragment;}
	/**
	 * Builds the MAC-plus-name key of the current build, the same key used for getWifiBuild
	 * lookups.
	 */
	public String getWifiId() {
		String mac = equipFragment.mGameFrag.getMac();
		String name = equipFragment.mGameFrag.getWifiName();
		String id = mac + name;
		return id;
	}

	@Override
	public void onTick(long millisUntilFinished,
					   AppreciationProp prop) {

		// Slots are checked in the order left, top, right, and only the first name match is
		// updated; empty slots are skipped, and a prop matching no slot changes nothing.
		if (equipFragment.leftItem != null
				&& (prop.getName()).equals(equipFragment.leftItem.getName()))
			equipFragment.mLeftHeightenPropText.setText(TimeUtils
					.formatShortDuration(millisUntilFinished));
		else if (equipFragment.topItem != null
				&& (prop.getName()).equals(equipFragment.topItem.getName()))
			equipFragment.mTopHeightenPropText.setText(TimeUtils
					.formatShortDuration(millisUntilFinished));
		else if (equipFragment.rightItem != null
				&& (prop.getName()).equals(equipFragment.rightItem.getName()))
			equipFragment.mRightHeightenPropText.setText(TimeUtils
					.formatShortDuration(millisUntilFinished));
	}

	@Override
	public void onFinish(AppreciationProp prop) {
		// Uses the same matching order as onTick.
		if (equipFragment.leftItem != null
				&& (prop.getName()).equals(equipFragment.leftItem.getName()))
			equipFragment.mLeftHeightenPropText.setText("");
		else if (equipFragment.topItem != null
				&& (prop.getName()).equals(equipFragment.topItem.getName()))
			equipFragment.mTopHeightenPropText.setText("");
		else if (equipFragment.rightItem != null
				&& (prop.getName()).equals(equipFragment.rightItem.getName()))
			equipFragment.mRightHeightenPropText.setText("");
	}
}
