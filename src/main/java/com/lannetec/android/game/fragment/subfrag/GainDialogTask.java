/*
 * Shows the prop-gain dialog with the converted props, attaches the fragment's shared cancel
 * listener and records "step_radar_3"; cancelling the dialog then moves the step on through
 * CancelListener.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.lannetec.android.game.dialog.PropGainDialog;

import java.util.ArrayList;

class GainDialogTask implements Runnable {
	private final ArrayList propsList;
	final GainCallback parent;
	GainDialogTask(GainCallback parent, ArrayList list){this.parent = parent; this.propsList = list;}

	@Override
	public void run() {
		PropGainDialog dialog = new PropGainDialog(parent.equipFragment.getBaseActivity(), propsList, 0, 0, 0, 0);
		dialog.show();
		dialog.setOnCancelListener(parent.equipFragment.dialogCancelListener);
		parent.equipFragment.getBaseActivity().getSettings().setStep("step_radar_3");
	}
}
