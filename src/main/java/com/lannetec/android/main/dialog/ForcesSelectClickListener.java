/*
 * Maps the two join buttons to organization values 2 and 1 and starts an organization request with
 * a callback bound to that value. It closes the selector at once, without waiting for the reply.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.OutdoorGamePresenter;

class ForcesSelectClickListener implements View.OnClickListener {
	final ForcesSelectDialog dialog;

	ForcesSelectClickListener(ForcesSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int organization = 0;
		if (v.getId() == R.id.join1) {
			organization = 2;
		} else if (v.getId() == R.id.join2) {
			organization = 1;
		}
		if (organization != 0) {
			new OutdoorGamePresenter(dialog.activity).queryOrganization(
					organization, dialog.createCallback(organization));
		}
		dialog.dismiss();
	}
}
