/*
 * Builds a one-paragraph network-loss message for either a child area or a parent area and shows
 * it in a text view. The message joins a fixed prefix, the model's reason, a fixed phrase, an area
 * name and a closing phrase. Spans colour the reason and the area name with two different colour
 * resources, and each span's offsets come from the summed lengths of the pieces before it.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.obelisk.DisconnectNetModel;

/**
 * 断网弹出框
 */
public class DisconnectNetDialog extends Dialog {
	private TextView tipView;

	/**
	 * Kept for reading colour resources, while strings are read through getContext().
	 */
	private Context context;
	/**
	 * Selects the message builder: 1 builds the child-area text and 2 the parent-area text; any
	 * other value leaves the layout's own text in place.
	 */
	private int type;
	private DisconnectNetModel model;

	/**
	 * @param type
	 *            1:子区域，2:父区域
	 */
	public DisconnectNetDialog(Context context, int type,
			DisconnectNetModel model) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.context = context;
		this.type = type;
		this.model = model;
	}

	private void initViews() {
		tipView = (TextView) findViewById(R.id.tishi_content);
		if (type == 1) {
			tipView.setText(buildSonAreaMessage());
		} else if (type == 2) {
			tipView.setText(buildParAreaMessage());
		}
	}

	/**
	 * 父区域提示信息构造
	 */
	private SpannableString buildParAreaMessage() {
		String yy = getContext().getString(R.string.yy);
		String desc1 = model.getReason();
		String desc2 = getContext().getString(R.string.yuan_bzzz1);
		String desc3 = model.getParAreaName();
		String desc4 = getContext().getString(R.string.yuan_bzzz);
		SpannableString message = new SpannableString(new StringBuilder(yy)
				.append(desc1).append(desc2).append(desc3).append(desc4)
				.toString());
		// Example: with a prefix of length 3, a reason of 4, a middle phrase of 5 and an area name
		// of 6, the reason covers offsets 3 to 7 and the area name 12 to 18. The reason and the
		// area name must be non-null because their lengths are read.
		message.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.resistance_pie)), yy.length(),
				yy.length() + desc1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.guide_pie)),
				yy.length() + desc1.length() + desc2.length(),
				yy.length() + desc1.length() + desc2.length() + desc3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return message;
	}

	/**
	 * 子区域提示信息构造
	 */
	private SpannableString buildSonAreaMessage() {
		String yy = getContext().getString(R.string.yy);
		String desc1 = model.getReason();
		String desc2 = getContext().getString(R.string.ykzd);
		String desc3 = model.getSonAreaName();
		String desc4 = getContext().getString(R.string.tlkz);
		SpannableString message = new SpannableString(new StringBuilder(yy)
				.append(desc1).append(desc2).append(desc3).append(desc4)
				.toString());
		message.setSpan(new ForegroundColorSpan(context.getResources().getColor(
				R.color.resistance_pie)), yy.length(),
				yy.length() + desc1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.guide_pie)),
				yy.length() + desc1.length() + desc2.length(),
				yy.length() + desc1.length() + desc2.length() + desc3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_of_the_net_dialog_layout);
		initViews();
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

}
