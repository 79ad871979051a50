/*
 * When a building item is tapped in the upgrade dialog, shows that building's instruction text in
 * the dialog's description view.
 */
package com.lannetec.android.main.dialog;

import com.lannetec.android.main.model.buildings.BuildingModel;
import com.lannetec.android.main.subfragment.gird.adapter.BuildAdapter;

class BuildingClickListener implements BuildAdapter.OnItemClickLitener {
	final PlayerUpgradeDialog dialog;

	BuildingClickListener(PlayerUpgradeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(BuildingModel model) {
		String buildDes = model.getInstructions();
		dialog.buildDesView.setText(buildDes);
	}
}
