/*
 * Turns the reply to a chest-item request into Prop objects and posts a gain dialog for them. This
 * happens only when the requested prop has type 3011 and a result arrived; any other reply is
 * ignored.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.game.model.PropGainModel;
import com.lannetec.android.game.model.RipPropModel;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.prop.PropFactory;

import java.util.ArrayList;

class GainCallback implements ResultCallback<PropGainModel> {
	final EquipFragment equipFragment;
	private final Prop item;

	GainCallback(EquipFragment fragment, Prop item){this.equipFragment = fragment; this.item = item;}
	@Override
	public void onBack(PropGainModel result, int error_code) {
		if (item.getType() == 3011 && result != null) {
			ArrayList list = new ArrayList();
			// Each entry is cast to RipPropModel and built through PropFactory, keeping the
			// reply's order.
			for (int i = 0; i < result.getPlayerGetItemList().size(); i++) {
				Prop prop = PropFactory.getInstance().createRipProp(
						(RipPropModel) result.getPlayerGetItemList().get(i));
				list.add(prop);
			}

			equipFragment.getBaseActivity().postToMain(new GainDialogTask(this, list));
		}

	}
}
