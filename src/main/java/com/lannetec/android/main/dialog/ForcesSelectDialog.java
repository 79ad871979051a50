/*
 * Presents a two-choice faction picker that back and outside taps cannot dismiss, so the user
 * leaves it only by choosing. A tap sends the choice through the click handler. The
 * OrganizationCallback made by createCallback later informs the optional ForcesSelectListener and
 * updates the user.
 */
package com.lannetec.android.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;

/**
 * 阵营选择器
 */
public class ForcesSelectDialog extends Dialog {
	private View.OnClickListener clickListener = new ForcesSelectClickListener(
			this);
	/**
	 * Optional; it is set through setListener and checked for null before success is called.
	 */
	ForcesSelectListener listener;

	BaseActivity activity;

	public ForcesSelectDialog(Context context, BaseActivity activity) {
		super(context, R.style.MissileCenterUpgradeDialog);
		this.activity = activity;
	}

	/**
	 * Each call makes a new callback that remembers which organization was chosen.
	 */
	ResultCallback<Object> createCallback(final int organization) {
		return new OrganizationCallback(this, organization);
	}

	private View join1View;
	private View join2View;

	private void initViews() {
		join1View = findViewById(R.id.join1);
		join2View = findViewById(R.id.join2);
		join1View.setOnClickListener(clickListener);
		join2View.setOnClickListener(clickListener);
	}

	public void setListener(ForcesSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forces_selecte_layout);

		initViews();
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}

	public interface ForcesSelectListener {
		public void success();
	}

}
