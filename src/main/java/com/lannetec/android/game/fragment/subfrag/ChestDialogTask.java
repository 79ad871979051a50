/*
 * Runnable posted by BoxGainCallback that shows a LookDialog for the result's grid id, reaching
 * the activity through the callback's fragment reference.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.lannetec.android.game.dialog.LookDialog;
import com.lannetec.android.game.model.EncryptChestModel;

class ChestDialogTask implements Runnable {
	private final EncryptChestModel data;
	final BoxGainCallback parent;
	ChestDialogTask(BoxGainCallback parent, EncryptChestModel data){this.parent = parent; this.data = data;}

	@Override
	public void run() {
		new LookDialog(parent.equipFragment.getBaseActivity(),
				data.getGridId(), parent.equipFragment.getBaseActivity()).show();
	}
}
