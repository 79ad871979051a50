/*
 * Routes the confirm and cancel taps of the attack confirmation dialog to its listener as true or
 * false, then closes the dialog.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;

class AttackConfirmClickListener implements View.OnClickListener {
	final AttackConfirmDialog dialog;

	AttackConfirmClickListener(AttackConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			dialog.listener.confirm(true);
		} else if (v.getId() == R.id.cancel) {
			dialog.listener.confirm(false);
		}
		dialog.onBackPressed();
	}
}
