/*
 * Handles the energy injection dialog's buttons: confirm notifies the listener when one is set and
 * then closes the dialog, cancel only closes it, and other views are ignored.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;

class EnergyInjectClickListener implements View.OnClickListener {
	final EnergyInjectConfirmDialog dialog;

	EnergyInjectClickListener(EnergyInjectConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			if (dialog.listener != null) {
				dialog.listener.confirm();
			}
			dialog.onBackPressed();
		} else if (v.getId() == R.id.cancel) {
			dialog.onBackPressed();
		}
	}
}
