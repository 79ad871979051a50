/*
 * Binds a bar and a label from the given view once, at construction, then refreshes both from a
 * user on each update and toggles the view's visibility.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.view.VerticalProgressBar;

/**
 * Shows the power the player carries against the maximum, with the same bar and text as the fight
 * screen.
 */
public class PlayerEnergyView extends BaseViewHolder {
	private VerticalProgressBar progressBar;
	private TextView text;

	public PlayerEnergyView(Context context, View view) {
		super(context, view);
		loadUi();
	}

	public void hide() {
		// INVISIBLE keeps the view's layout space, unlike GONE.
		getBaseView().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadUi() {
		progressBar = (VerticalProgressBar) findViewById(R.id.powerVerticalProgressBar2);
		text = (TextView) findViewById(R.id.powerVerticalProgressBarText2);
	}

	public void show() {
		getBaseView().setVisibility(View.VISIBLE);
	}

	public void updatePlayerEnergy(GmUser user) {
		if (user != null) {
			progressBar.setMax(user.getCarryMaxPower());
			// The bar floors negative power at 0 but the text shows it raw: power -5 of 100 draws
			// an empty bar labelled -5/100.
			progressBar.setProgress(user.getCarryPower() < 0 ? 0 : user.getCarryPower());
			text.setText(user.getCarryPower() + "/" + user.getCarryMaxPower());
		}
	}
}
