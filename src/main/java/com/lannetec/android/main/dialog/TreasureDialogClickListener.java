/*
 * Handles the treasure dialog's buttons. Cancel closes it. Use passes the selected missile to the
 * listener and closes the dialog, or shows a toast asking for a selection when nothing is selected
 * yet.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;

class TreasureDialogClickListener implements View.OnClickListener {
	final TreasureSelectDialog dialog;

	TreasureDialogClickListener(TreasureSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel_player_treasure) {
			dialog.dismiss();
		} else if (v.getId() == R.id.shiyong) {
			if (dialog.selectedMissile != null) {
				dialog.listener.selecteMissile(dialog.selectedMissile);
				dialog.dismiss();
			} else {
				GeoUtils.showToast(dialog.getActivity(), dialog.getActivity()
						.getResources().getString(R.string.selecte_missile));
			}
		}
	}
}
