/*
 * Abstract holder for one root view, inflated from a layout id or passed in, plus its Context. It
 * gives subclasses id lookup and a text setter against that root, and subclasses fill the view in
 * loadUi.
 */
package com.lannetec.android.main.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class BaseViewHolder {
	private View mBaseView;
	private Context mContext;

	public BaseViewHolder(Context context, int resId) {
		mContext = context;
		// Inflating with a null parent means the root layout params in the XML are not applied.
		mBaseView = LayoutInflater.from(mContext).inflate(resId, null);
	}

	public BaseViewHolder(Context context, View v) {
		mContext = context;
		mBaseView = v;
	}

	protected View findViewById(int id) {
		return mBaseView.findViewById(id);
	}

	public View getBaseView() {
		return mBaseView;
	}

	public Context getContext() {
		return mContext;
	}

	protected abstract void loadUi();

	protected void setTextViewText(int id, CharSequence text) {
		View v = findViewById(id);
		// Ids that are missing, or that don't name a TextView, are skipped without error.
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

}
