/*
 * Routes clicks on the equip screen: the background layout hides the fragment, and each of the
 * three enhance-prop boxes maps to one slot of the current Wi-Fi build's item list.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.game.rip.Rip;

class EquipClickListener implements View.OnClickListener {
	final EquipFragment equipFragment;
	EquipClickListener(EquipFragment fragment){this.equipFragment = fragment;}

	@Override
	public void onClick(View v) {
		// The build is looked up by MAC and Wi-Fi name joined together, the same key the fragment
		// uses elsewhere, and it is fetched on every click, even a background tap.
		String mac = equipFragment.mGameFrag.getMac();
		String name = equipFragment.mGameFrag.getWifiName();
		Rip mRip = equipFragment.mGameObserMangr.getGameManager().getWifiBuild(mac + name);
		if (v.getId() == R.id.relativelayout) {
			equipFragment.mGameFrag.hide(equipFragment);
		} else if (v.getId() == R.id.top_heighten_prop_box) {
			// The top box reads slot index 1, the left box index 0 and the right box index 2; if
			// there is no build or the list is too short for that slot, the prop dialog opens in
			// mode 2 instead.
			if (mRip != null && mRip.getItems() != null && mRip.getItems().size() >= 2) {
				// Only types 3015 and 3014 in that slot send a removal request, with the reply
				// going to a new BoxGainCallback; any other type does nothing.
				if (mRip.getItems().get(1).getType() == 3015
						|| mRip.getItems().get(1).getType() == 3014) {
					equipFragment.mGameObserMangr.removeRipProp(mac, name, mRip.getItems().get(1).getName(), equipFragment.gainBoxProps());
				}
			} else
				equipFragment.showDialog(2);
		} else if (v.getId() == R.id.left_heighten_prop_box) {
			if (mRip != null && mRip.getItems() != null && mRip.getItems().size() >= 1) {
				if (mRip.getItems().get(0).getType() == 3015
						|| mRip.getItems().get(0).getType() == 3014) {
					equipFragment.mGameObserMangr.removeRipProp(mac, name, mRip.getItems().get(0).getName(), equipFragment.gainBoxProps());
				}
			} else
				equipFragment.showDialog(2);
		} else if (v.getId() == R.id.right_heighten_prop_box) {
			if (mRip != null && mRip.getItems() != null && mRip.getItems().size() >= 3) {
				if (mRip.getItems().get(2).getType() == 3015
						|| mRip.getItems().get(2).getType() == 3014) {
					equipFragment.mGameObserMangr.removeRipProp(mac, name, mRip.getItems().get(2).getName(), equipFragment.gainBoxProps());
				}
			} else
				equipFragment.showDialog(2);
		}
	}
}
