/*
 * Closes the server notice dialog when its confirm button is tapped; other views are ignored.
 */
package com.lannetec.android.main.dialog;

import android.view.View;

import com.lannetec.android.R;

class ServerNoticeClickListener implements View.OnClickListener {
	final ServerNoticeDialog dialog;

	ServerNoticeClickListener(ServerNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm_look) {
			dialog.dismiss();
		}
	}
}
