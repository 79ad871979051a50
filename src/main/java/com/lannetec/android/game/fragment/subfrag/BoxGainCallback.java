/*
 * Callback for a chest request sent from the equip screen; it either refreshes the game fragment's
 * power progress or schedules a chest dialog on the main thread.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.model.EncryptChestModel;

class BoxGainCallback implements ResultCallback<EncryptChestModel> {
	final EquipFragment equipFragment;
	BoxGainCallback(EquipFragment fragment){this.equipFragment = fragment;}

	@Override
	public void onBack(EncryptChestModel result, int error_code) {
		// A non-null but empty item list, or a null list with grid id 0, matches neither branch
		// and does nothing.
		if (result.getPlayerGetItemList() != null
				&& result.getPlayerGetItemList().size() != 0)equipFragment.mGameFrag.updatePowerProgress();
		else if (result.getPlayerGetItemList() == null && result.getGridId() != 0)
			equipFragment.getBaseActivity().postToMain(new ChestDialogTask(this, result));
	}
}
