/*
 * Shows an attack confirmation panel whose two buttons share one click handler; that handler
 * reports the choice through ConfirmListener and then closes the dialog through onBackPressed.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

/**
 * 弹出攻击确认框
 */
public class AttackConfirmDialog extends Dialog {
	private View.OnClickListener clickListener = new AttackConfirmClickListener(
			this);
	ConfirmListener listener;

	public AttackConfirmDialog(Context context, ConfirmListener listener) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.listener = listener;
	}

	private TextView confirmButton;
	private TextView cancelButton;

	private void initViews() {
		confirmButton = (TextView) findViewById(R.id.confirm);
		cancelButton = (TextView) findViewById(R.id.cancel);
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.attack_confirm_dialog_layout);

		initViews();

		// Outside taps are ignored, but the dialog must stay cancelable, because the default
		// onBackPressed only cancels a cancelable dialog and both buttons close it that way.
		setCanceledOnTouchOutside(false);
		setCancelable(true);

	}

	public interface ConfirmListener {
		/**
		 * Receives true for the confirm button and false for the cancel button.
		 */
		public void confirm(boolean confirm);
	}

}
