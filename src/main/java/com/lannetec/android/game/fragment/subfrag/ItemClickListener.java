/*
 * Handles taps on the chest grid. A cell holding a prop sends a get-equip request for it, with a
 * GainCallback bound to that prop; an empty cell opens the prop dialog in mode 1.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.view.View;
import android.widget.AdapterView;

import com.lannetec.android.game.prop.Prop;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final EquipFragment equipFragment;
	ItemClickListener(EquipFragment
							  fragment){this.equipFragment = fragment;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (equipFragment.adapter.getItem(position) != null) {
			Prop prop = (Prop) equipFragment.adapter.getItem(position);
			String mac = equipFragment.mGameFrag.getMac();
			String name = equipFragment.mGameFrag.getWifiName();
			long mGridId = equipFragment.mGameFrag.getGridId();
			equipFragment.mGameObserMangr.sendGetEquip(mac, name, mGridId,
					equipFragment.gainPropCallBack(prop), prop.getName());
		} else
			equipFragment.showDialog(1);
	}
}
