/*
 * Places the prop chosen in the treasure dialog according to the mode that showDialog stored in
 * mark. Mode 1 sends a normal place request. Mode 2 sends an enhance request at once for some
 * types, needs a confirmation or a map target for types 3012 and 3015, and shows a toast for any
 * other type.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.os.Bundle;

import com.lannetec.android.R;
import com.lannetec.android.game.dialog.ReplaceConfirmDialog;
import com.lannetec.android.game.fragment.BigMapFragment;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.GeoUtils;

class TreasurePlaceListener implements TreasureDialog.PlaceListener {
	final EquipFragment equipFragment;
	TreasurePlaceListener(EquipFragment fragment){this.equipFragment = fragment;}

	@Override
	public void placeProp(Prop prop, int type) {
		// A null prop, or a mark other than 1 or 2, sends nothing. The dialog's type argument is
		// stored as propNum and passed in the same request position as propNum.
		if (prop != null) {
			String mac = equipFragment.mGameFrag.getMac();
			String name = equipFragment.mGameFrag.getWifiName();
			long mGridId = equipFragment.mGameFrag.getGridId();
			if (equipFragment.mark == 1) {
				equipFragment.mGameObserMangr.sendPlaceNormalProp(
						mac, name, mGridId, prop.getName(), 0, type);
			} else if (equipFragment.mark == 2) {
				if (prop.getType() == 3001
						|| prop.getType() == 3002
						|| prop.getType() == 3010
						|| prop.getType() == 3014
						|| prop.getType() == 3008) {
					equipFragment.mGameObserMangr.sendPlaceEnhanceProp(
							mac, name, mGridId, prop.getName(), type, 0);

				} else if (prop.getType() == 3012) {
					// Type 3012 needs confirmation only when the player holds no super bomb and
					// carries less power than the build's power number; otherwise it is sent at
					// once. Prop and count are stored first because ReplaceListener reads them
					// after the dialog.
					if (!equipFragment.isStrengEnergyBomb()
							&& equipFragment.checkRipEnergyAndPlayerEnergy()) {
						equipFragment.prop = (Prop) prop;
						equipFragment.propNum = type;
						new ReplaceConfirmDialog(equipFragment.getBaseActivity(),
								1,
								equipFragment.mOnBtnClickListener).show();
					} else {
						equipFragment.mGameObserMangr.sendPlaceEnhanceProp(
								mac, name, mGridId, prop.getName(), type, 0);
					}
				} else if (prop.getType() == 3015) {
					// Type 3015 needs a map target. With no super shield and power below the
					// maximum, the confirm dialog in mode 2 comes first and leads to the map
					// through ReplaceListener; otherwise the map opens directly.
					if (!equipFragment.isStrengEnergyShield()
							&& equipFragment.checkPlayerEnergy()) {
						equipFragment.prop = (Prop) prop;
						equipFragment.propNum = type;
						new ReplaceConfirmDialog(equipFragment.getBaseActivity(),
								2,
								equipFragment.mOnBtnClickListener).show();
					} else {
						equipFragment.prop = (Prop) prop;
						equipFragment.propNum = type;
						Bundle bundle = new Bundle();
						bundle.putSerializable("TargetSelect",
								equipFragment.Listener);
						bundle.putInt("type", 1);
						equipFragment.getBaseActivity().showFragment("",
								BigMapFragment.class.getName(), bundle);
					}
				} else {
					GeoUtils.showToast(
							equipFragment.getActivity(),
							equipFragment.getBaseActivity().getResources()
									.getString(R.string.only_stren));
				}
			}

		}
	}
}
