/*
 * Shows an energy injection confirmation with confirm and cancel buttons that share one click
 * handler. Only a confirm tap reaches EnergyInjectConfirmListener, and either button closes the
 * dialog through onBackPressed.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

/**
 * 能量注入确认框
 */
public class EnergyInjectConfirmDialog extends Dialog {
	private View.OnClickListener clickListener = new EnergyInjectClickListener(
			this);
	/**
	 * May be null; the click handler checks it before calling confirm.
	 */
	EnergyInjectConfirmListener listener;

	public EnergyInjectConfirmDialog(Context context,
			EnergyInjectConfirmListener listener) {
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
		setContentView(R.layout.energy_injection_confirm_layout);

		initViews();

		// Outside taps do not close it, but it must stay cancelable so that onBackPressed, which
		// both buttons use, actually cancels the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	public interface EnergyInjectConfirmListener {
		public void confirm();
	}

}
