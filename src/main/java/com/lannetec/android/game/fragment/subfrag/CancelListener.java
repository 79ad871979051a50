/*
 * When a dialog that uses this listener is cancelled, it records "step_radar_4" as the current
 * step in the activity's settings.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final EquipFragment equipFragment;

	CancelListener(EquipFragment fragment){this.equipFragment = fragment;}

	@Override
	public void onCancel(DialogInterface dialog) {
		equipFragment.getBaseActivity().getSettings().setStep("step_radar_4");
	}
}
