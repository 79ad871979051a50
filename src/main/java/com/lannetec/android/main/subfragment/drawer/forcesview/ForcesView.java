/*
 * Shows a player's force summary: stored base energy, territory count and a list of force rows.
 * Each instance inflates its layout and subscribes to the event bus in loadUi. It then rebuilds
 * the labels and adapter rows whenever a PlayerForceModel event arrives. The owner must call
 * onDestroy to unsubscribe it.
 */
package com.lannetec.android.main.subfragment.drawer.forcesview;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.PlayerForceItemModel;
import com.lannetec.android.main.model.PlayerForceModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.drawer.forcesview.adapter.ForceAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForcesView extends BaseViewHolder  {

	private MainHomeFragment mMainHomeFragment;
	private ListView forceInfoList;
	private ForceAdapter mAdapter;
	private TextView baseEneregyNum, forceNum;

	public ForcesView(Context context, MainHomeFragment mainHomeFragment) {
		super(context, R.layout.force_view_layout);

		// Assigned before loadUi runs so the fragment reference is in place once the view is
		// built.
		mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	public void onDestroy() {
		EventBusHolder.getBus().unregister(this);
	}

	@Override
	protected void loadUi() {
		// Registration happens here, so every new instance becomes a subscriber; the drawer removes
		// it in onDestroy when it replaces or drops the view.
		EventBusHolder.getBus().register(this);
		baseEneregyNum = (TextView) findViewById(R.id.base_energy_num);
		forceNum = (TextView) findViewById(R.id.force_num);
		forceInfoList = (ListView) findViewById(R.id.force_list);
		mAdapter = new ForceAdapter(getContext());
		forceInfoList.setAdapter(mAdapter);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerMessage(PlayerForceModel model) {

		// Runs on the main thread, so setForceInfo can update views directly.
		setForceInfo(model);

	}

	public void setForceInfo(PlayerForceModel model) {

		// Values under 10000 are shown as plain integers; larger ones are scaled down by 10000.
		if (model.getBaseStoreEnergy() < 10000) {
			baseEneregyNum.setText(String.valueOf(model.getBaseStoreEnergy()));
		} else {
			// Division is done in floating point, so 25000 is shown as "2.5万".
			float f = model.getBaseStoreEnergy() / 10000f;
			baseEneregyNum.setText(f + "万");
		}

		forceNum.setText(String.valueOf(model.getTerritoryNum()));

		// Rows are added in a fixed order (force types 1, 3, 2), and any zero count is skipped;
		// for example 0 missiles, 3 territories and 5 minerals give two rows, type 3 then type 2.
		ArrayList<PlayerForceItemModel> list = new ArrayList<PlayerForceItemModel>();
		if (model.getMissileNum() != 0) {
			PlayerForceItemModel itemModel1 = new PlayerForceItemModel();
			itemModel1.setForceType(1);
			itemModel1.setNumber(model.getMissileNum());
			itemModel1.setAmount(model.getFightingCapacity());
			list.add(itemModel1);
		}
		if (model.getTerritoryNum() != 0) {
			PlayerForceItemModel itemModel2 = new PlayerForceItemModel();
			itemModel2.setForceType(3);
			// Both number and amount of this row come from the coverage area, while the territory
			// count only decides whether the row appears.
			itemModel2.setNumber(model.getCoverageArea());
			itemModel2.setAmount(model.getCoverageArea());
			list.add(itemModel2);
		}
		if (model.getMineralNum() != 0) {
			PlayerForceItemModel itemModel3 = new PlayerForceItemModel();
			itemModel3.setForceType(2);
			itemModel3.setNumber(model.getMineralNum());
			itemModel3.setAmount(model.getMineralReserves());
			list.add(itemModel3);
		}
		// Replaces the adapter's rows with this new list on every event rather than merging.
		mAdapter.setItemData(list);
	}

}
