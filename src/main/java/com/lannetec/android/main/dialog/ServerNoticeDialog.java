/*
 * Shows a server notice's title and content with a single confirm button. The dialog is not
 * cancelable and ignores outside taps, so the confirm button, which calls dismiss, is the only way
 * to close it.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.SeverNoticeModel;

/**
 * 服务器通知
 */
public class ServerNoticeDialog extends Dialog {
	private SeverNoticeModel notice = null;
	private View.OnClickListener clickListener = new ServerNoticeClickListener(
			this);

	public ServerNoticeDialog(Context context, SeverNoticeModel serverNotice) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.notice = serverNotice;
	}

	private TextView titleView;
	private TextView contentView;

	private TextView confirmButton;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.text);
		confirmButton = (TextView) findViewById(R.id.confirm_look);
		confirmButton.setOnClickListener(clickListener);
		// The notice must be non-null, since its title and content are read when the view is
		// created.
		titleView.setText(notice.getTitle());
		contentView.setText(notice.getContent());
	}

	@Override
	public void onBackPressed() {
		// Because the dialog is not cancelable, the inherited back handling leaves it open.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_dialog_layout);
		initViews();
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}
}
