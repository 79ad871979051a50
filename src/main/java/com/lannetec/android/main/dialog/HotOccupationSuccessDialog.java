/*
 * Shows an occupation success message for a named area, choosing its title, tribute text and
 * optional buff text from string resources by category and level. Each of the four category and
 * level combinations sets its own strings. The buff icon and text are hidden for level 1 and shown
 * for level 2.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

/**
 * 占领成功弹窗
 */
public class HotOccupationSuccessDialog extends Dialog {
	private TextView zanlinView;
	private TextView areaNameView;
	private TextView tributeView;
	private TextView buffView;
	private View tributeIconView;
	private View buffIconView;
	private String areaName;
	private int level;
	private int category;

	/**
	 * @param level
	 *            1 或 2
	 * @param category
	 *            1 或 2
	 */
	public HotOccupationSuccessDialog(Context context, String areaName,
			int level, int category) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.areaName = areaName;
		this.level = level;
		this.category = category;
	}

	private void initViews() {
		zanlinView = (TextView) findViewById(R.id.zanlin1);
		areaNameView = (TextView) findViewById(R.id.quyu_name);
		tributeView = (TextView) findViewById(R.id.suishou_des);
		buffView = (TextView) findViewById(R.id.buff_des);
		tributeIconView = findViewById(R.id.ruishou_icon);
		buffIconView = findViewById(R.id.buff_icon);

		areaNameView.setText(areaName);
		// A category or level other than 1 or 2 skips every branch, so only the area name is
		// filled and the rest keeps the layout's defaults.
		if (category == 1) {
			if (this.level == 1) {
				zanlinView.setText(getContext().getString(R.string.ljcs));
				// Visibility is set explicitly in both level branches rather than relying on the
				// layout's initial state.
				buffIconView.setVisibility(View.GONE);
				buffView.setVisibility(View.GONE);
				// Tribute and buff strings are parsed as HTML, so their markup becomes styled
				// text.
				Spanned tribute = Html.fromHtml(getContext().getString(
						R.string.shuishou_des5));
				tributeView.setText(tribute);
			} else if (this.level == 2) {
				zanlinView.setText(getContext().getString(R.string.zlcs));
				buffIconView.setVisibility(View.VISIBLE);
				buffView.setVisibility(View.VISIBLE);
				Spanned tribute = Html.fromHtml(getContext().getString(
						R.string.shuishou_des3));
				Spanned buff = Html.fromHtml(getContext().getString(
						R.string.shuishou_des4));
				tributeView.setText(tribute);
				buffView.setText(buff);
			}
		} else if (category == 2) {
			if (this.level == 1) {
				zanlinView.setText(getContext().getString(R.string.ljqy));
				buffIconView.setVisibility(View.GONE);
				buffView.setVisibility(View.GONE);
				Spanned tribute = Html.fromHtml(getContext().getString(
						R.string.shuishou_des2));
				tributeView.setText(tribute);
			} else if (this.level == 2) {
				zanlinView.setText(getContext().getString(R.string.zlqy));
				buffIconView.setVisibility(View.VISIBLE);
				buffView.setVisibility(View.VISIBLE);
				Spanned tribute = Html.fromHtml(getContext().getString(
						R.string.shuishou_des));
				Spanned buff = Html.fromHtml(getContext().getString(
						R.string.buff_des));
				tributeView.setText(tribute);
				buffView.setText(buff);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_occupation_success_dialog_layout);
		initViews();
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
}
