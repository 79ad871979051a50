/*
 * Routes VersionUpdateDialog's button clicks. Confirm swaps the buttons for the progress area and
 * calls the confirm listener with the update type. Cancel only informs the cancel listener, and
 * the dialog is not dismissed here.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;

class VersionUpdateClickListener implements View.OnClickListener {
	final VersionUpdateDialog dialog;

	VersionUpdateClickListener(VersionUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.queding) {
			if (dialog.confirmListener != null) {
				dialog.buttonLayout.setVisibility(View.GONE);
				dialog.progressLayout.setVisibility(View.VISIBLE);
				dialog.confirmListener.onConfirm(dialog.updateType);
			}
		} else if (v.getId() == R.id.cancel) {
			if (dialog.cancelListener != null) {
				dialog.cancelListener.onCancel(dialog.updateType);
			}
		}
	}

}
