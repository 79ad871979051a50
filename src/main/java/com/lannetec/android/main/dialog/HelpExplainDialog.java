/*
 * Displays styled help text supplied by the caller in a dialog with the grid panel style; back or
 * an outside tap closes it.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.widget.TextView;

import com.lannetec.android.R;

/**
 * 帮助页面描述
 */
public class HelpExplainDialog extends Dialog {
	private TextView descView;
	/**
	 * Set once in the constructor and shown unchanged when the view is created, keeping any spans
	 * it carries.
	 */
	private Spanned description;

	public HelpExplainDialog(Context context, Spanned description) {
		super(context, R.style.GridPanelDialogStyle);
		this.description = description;
	}

	private void initViews() {
		descView = (TextView) findViewById(R.id.descri);
		descView.setText(description);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.help_explaintion_dialog_layout);
		initViews();
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

}
