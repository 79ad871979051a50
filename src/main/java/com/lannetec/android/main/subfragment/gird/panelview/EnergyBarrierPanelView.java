/*
 * Panel for the energy barrier on the player's own grid. A click on the building frame hands this
 * grid back to the home fragment and closes the own-grid panel. A click on the upgrade id asks the
 * map presenter for energy barrier data. On success it updates the fence life bar and the user's
 * crystals, then posts the user on the event bus. The panel also exposes an EventTimerListener for
 * build events on the current tile.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

/**
 * 能量屏障面板
 */
public class EnergyBarrierPanelView extends BaseViewHolder {
	GirdInfoModel gridInfo;
	OneselfGridPanelView mOneselfGridPanelView;
	MainHomeFragment mMainHomeFragment;
	FrameLayout building;
	private int MaxFenceLevel = 6;

	/**
	 * gridInfo is fixed at construction and is what a building click later hands back to the
	 * fragment.
	 */
	public EnergyBarrierPanelView(Context context, GirdInfoModel gridInfo, MainHomeFragment mMainHomeFragment, OneselfGridPanelView mOneselfGridPanelView) {
		super(context, R.layout.energy_barrier_panel_layout);
		this.mOneselfGridPanelView = mOneselfGridPanelView;
		this.mMainHomeFragment = mMainHomeFragment;
		this.gridInfo = gridInfo;
		loadUi();
	}

	final ResultCallback<EnergyBarrierModel> energyBarrierCallBack() {
		return new ResultCallback<EnergyBarrierModel>() {
			@Override			
			public void onBack(final EnergyBarrierModel model, int code) {
				// A code of -1 counts as failure, so neither the fence bar nor the crystals are
				// touched.
				if (code != -1) {
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							mOneselfGridPanelView.setFenceEnergyProgressBar(model.getMaxLifeNum(), model.getLifeNum());// 更新围栏的生命值
							GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
							// The change is added to the current count; for example, 120 crystals
							// with a change of -30 gives 90. The same user object is then posted
							// so subscribers refresh.
							user.setCrystalNum(user.getCrystalNum() + model.getCrystalChange());
							EventBusHolder.getBus().post(user);
						}
					});
				}
			}
		};
	}

	private View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both branches need a location fix, even the building branch, which does not use
			// fromId.
			long gridId = mMainHomeFragment.getCurrentTile().getId();
			Location location = LocationHelper.getLastLocation();
			if (location != null) {
				long fromId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
				if (v.getId() == R.id.building) {
					// The own-grid panel is hidden before this grid is passed to the fragment.
					mMainHomeFragment.hideOneselfGridPanelView();
					mMainHomeFragment.setGridInfo(gridInfo);
				} else if (v.getId() == R.id.upgrade) {
					mMainHomeFragment.getOutdoorServiceManage().getMapPresenter().getEnergyBarrier(fromId, gridId, energyBarrierCallBack());
				}
			} else {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};

	@Override
	protected void loadUi() {
		building = (FrameLayout) findViewById(R.id.building);
		building.setOnClickListener(mOnclickListener);
	}

	public EventTimerListener OnBuildGridEventListener = new EventTimerListener() {
		@Override
		public long getGridId() {
			// The id is read on every call, so the timer follows whichever tile is current at that
			// moment.
			return mMainHomeFragment.getCurrentTile().getId();
		}

		@Override
		public void onTick(long seconds, int gridId, AbstractEventModel model) {
			// Each tick hides the building view. Nothing in this class makes it visible again.
			// Unlike onFinish, this changes the view directly without postToMain.
			building.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onFinish(AbstractEventModel model) {// 结束
			// onFinish closes the own-grid panel on the main thread through postToMain.
			mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
				@Override
				public void run() {
					mMainHomeFragment.hideOneselfGridPanelView();
				}
			});
		}
	};

	/**获取建筑格子事件监听器*/
	public EventTimerListener getOnBuildGridEventListener() {
		// Returns the same listener instance every time, so the same object can be registered and
		// later removed.
		return OnBuildGridEventListener;
	}
}
