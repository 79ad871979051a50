/*
 * Acts on the replace-confirm dialog, and only flag 2 does anything. A held prop of type 3012
 * sends the place-enhance request with a final target of 0; type 3015 opens the big map with the
 * target-select listener so the player picks a grid first.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.os.Bundle;

import com.lannetec.android.game.dialog.ReplaceConfirmDialog;
import com.lannetec.android.game.fragment.BigMapFragment;

class ReplaceListener implements ReplaceConfirmDialog.Listener {
	final EquipFragment equipFragment;
	ReplaceListener(EquipFragment equipFragment){
		this.equipFragment = equipFragment;
	}

	@Override
	public void onclick(int flag) {
		if (flag == 2) {

			String mac = equipFragment.mGameFrag.getMac();
			String name = equipFragment.mGameFrag.getWifiName();
			long mGridId = equipFragment.mGameFrag.getGridId();
			// Relies on TreasurePlaceListener having stored prop and propNum before it showed the
			// dialog.
			if (equipFragment.prop.getType() == 3012)
				equipFragment.mGameObserMangr.sendPlaceEnhanceProp(mac, name,
						mGridId, equipFragment.prop.getName(), equipFragment.propNum, 0);
			else if (equipFragment.prop.getType() == 3015) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("TargetSelect",
						equipFragment.Listener);
				bundle.putInt("type", 1);
				equipFragment.getBaseActivity().showFragment("",
						BigMapFragment.class.getName(), bundle);
			}
		}
	}
}
