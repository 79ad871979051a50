/*
 * Shows a ServerNoticeDialog for one parsed notice, using the activity reached through the
 * observer's owning handler. SeverNoticeObserver posts it through postToMain.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.dialog.ServerNoticeDialog;
import com.lannetec.android.main.model.SeverNoticeModel;

class SeverNoticeDialogRunnable implements Runnable {
	final SeverNoticeObserver p;
	private final SeverNoticeModel notice;

	SeverNoticeDialogRunnable(SeverNoticeObserver owner, SeverNoticeModel model) {
		p = owner;
		notice = model;
	}

	@Override
	public void run() {
		// 创建dialog
		new ServerNoticeDialog(p.p.getBaseActivity(), notice).show();
	}

}
