/*
 * Shows the game rules from a string resource rendered as HTML, and closes on back or on a tap
 * outside.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lannetec.android.R;

/**
 * 游戏规则
 */
public class GameExplainDialog extends Dialog {
	public GameExplainDialog(Context context) {
		super(context, R.style.MissileCenterUpgradeDialog);
	}

	private TextView explainView;

	private void initViews() {
		explainView = (TextView) findViewById(R.id.game_explain);
		// Html.fromHtml turns the resource's markup into styled text, so the string is expected to
		// hold HTML rather than plain text.
		explainView.setText(Html.fromHtml(getContext().getString(
				R.string.gameExplain)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_player_explain_dialog_layout);
		initViews();
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

}
