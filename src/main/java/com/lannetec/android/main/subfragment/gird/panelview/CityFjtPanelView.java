/*
 * Drives the action buttons of a city obelisk building. setPanelDisplay records the building type
 * and grid, looks up the building's button list in settings and binds it to the linear list. A
 * button click finds the player's zoom-19 tile from the last known location. It then sends a
 * request to ObeliskManager, chosen by the button's fid and the building type. Query results open
 * CityFjtSurveyFragment, and a reward claim resets the home fragment; both run through postToMain.
 * The constructor must set mMainHomeFragment before loadUi runs, and setPanelDisplay must run
 * before any click, because the click handler reads buildingType and gridInfo.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.cityobelisk.InvasionCityModel;
import com.lannetec.android.main.model.obelisk.ConnectCityHotModel;
import com.lannetec.android.main.model.obelisk.ObeliskRewardModel;
import com.lannetec.android.main.subfragment.CityFjtSurveyFragment;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 城市防御塔
 */
public class CityFjtPanelView extends BaseViewHolder {
	MainHomeFragment mMainHomeFragment;
	/**
	 * Only types 29 and 32 lead to requests for fids 1 to 3; fid 10 sends a reward request
	 * whatever the type.
	 */
	int buildingType;
	ObeliskManager mObeliskManage;
	private GirdInfoModel gridInfo;
	private AdapterLinear functionBtnLinear;
	private GeneralBuildBtnAdapter mAdapter;
	GeneralBuildBtnModel generalBuildBtnModel;

	/**
	 * Static, so all instances share one throttle window; it starts at 0, so the first call is
	 * never throttled.
	 */
	private static long lastClickTime;

	/**
	 * The fragment is assigned before loadUi because loadUi reaches the ObeliskManager through it.
	 */
	public CityFjtPanelView(Context context, MainHomeFragment mMainHomeFragment) {
		super(context, R.layout.general_building_button_layout);
		this.mMainHomeFragment = mMainHomeFragment;
		loadUi();
	}

	private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
		@Override
		public void onItemClick(GeneralBuildBtnModel model) {
			// Stores the last clicked button model; nothing else in this class reads it.
			generalBuildBtnModel = model;
			Location location = LocationHelper.getLastLocation();
			// Without a location fix no request is sent at all; the player only sees the
			// no-location toast.
			if (location == null) {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
				return;
			}
			// fromId is the player's own tile at zoom 19, and each request pairs it with the tile
			// currently shown in the fragment.
			long fromId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
			Tile currentTile = mMainHomeFragment.getCurrentTile();
			if (model.getFid() == 3) {
				if (buildingType == 29) {
					mObeliskManage.requestMarkOne(buildingType, model.getFid(), fromId, currentTile
							.getId(), queryOnCallBack());
				}
			} else if (model.getFid() == 2) {
				if (buildingType == 29) {
					// The invasion request goes out only when isMyCity is true, meaning the player
					// has no network or their first network's city differs from this building's
					// name; otherwise a toast is shown instead.
					if(isMyCity()){
						mObeliskManage.requestInvadeCity(buildingType, model.getFid(), fromId, currentTile.getId(), invasionOnCallBack());
					}else{
						GeoUtils.showToast(getContext(),getContext().getString(R.string.bnrqcs));
					}
				}
				if(buildingType == 32){
					mObeliskManage.requestMarkTwo(buildingType, model.getFid(), fromId, currentTile.getId(), queryOnCallBack());
				}
			} else if (model.getFid() == 1) {// 连接
				if (buildingType == 29) {
					mObeliskManage.requestCityHot(buildingType, model.getFid(), fromId, currentTile
							.getId(), connectCallBack());
				} else if (buildingType == 32) {
					mObeliskManage.requestCityHotData(buildingType, model.getFid(), fromId, currentTile
							.getId(), connectCallBack());
				}
			} else if (model.getFid() == 10) {// 领取箱子
				// A second tap within 500 ms of an accepted one is dropped, so one claim is not
				// sent twice.
				if (!isFastClick()) {
					mObeliskManage.getObeliskReward(buildingType, fromId, currentTile.getId(), receiveBoxCallBack());
				}
			}
		}
	};

	@Override
	protected void loadUi() {
		// The manager is looked up by class from the location manager's module registry, once per
		// panel instance.
		this.mObeliskManage = (ObeliskManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ObeliskManager.class);
		functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
	}

	public void setPanelDisplay(int buildingType, GirdInfoModel gridInfo) {
		this.buildingType = buildingType;
		this.gridInfo = gridInfo;
		// If settings have no entry for this type, no adapter is set and the list keeps whatever
		// it showed before.
		GeneralBuildModel generalBuildModel = mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(buildingType);
		if (generalBuildModel != null) {
			// this.gridInfo is the caller's object, so the description is written into the shared
			// grid model, not a copy.
			this.gridInfo.setBuildDes(generalBuildModel.getDes());// 更新建筑简介
			// A grid with chest info gets the fn2 button set plus the chest data; otherwise it
			// gets fn1.
			if (gridInfo.getChestInfo() != null) {// 有宝箱信息时使用带宝箱的按钮列表
				mAdapter = new GeneralBuildBtnAdapter(getContext(), generalBuildModel.getFn2(), gridInfo.getChestInfo(), btnClickListener);
			} else {
				mAdapter = new GeneralBuildBtnAdapter(getContext(), generalBuildModel.getFn1(), btnClickListener);
			}
			functionBtnLinear.setAdapter(mAdapter);
		}
	}

	/** 500毫秒内不能继续点击 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// Example: an accepted call at 1000 ms stores 1000; a call at 1300 (gap 300) returns true
		// and leaves the stamp at 1000; a call at 1600 (gap 600) returns false and stores 1600.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**连接回调 */
	final ResultCallback<ConnectCityHotModel> connectCallBack() {
		// The connect result and its code are ignored, so connecting has no visible effect from
		// this panel.
		return new ResultCallback<ConnectCityHotModel>() {
			@Override
			public void onBack(final ConnectCityHotModel data, int code) {
			}
		};
	}

	/**
	 * 入侵回调
	 */
	final ResultCallback<InvasionCityModel> invasionOnCallBack() {
		return new ResultCallback<InvasionCityModel>() {
			@Override
			public void onBack(final InvasionCityModel data, int code) {
			}
		};
	}

	/**
	 * 查询回调
	 */
	final ResultCallback<String> queryOnCallBack() {
		return new ResultCallback<String>() {
			@Override
			public void onBack(final String data, int code) {
					// Whatever data and code arrive, the survey fragment is opened, and it is
					// opened on the main thread through postToMain.
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						Bundle bundle = new Bundle();
						bundle.putString("queryInfo", data);
						// The grid id is read when the runnable runs, so it is the tile shown at
						// that moment, not at request time.
						bundle.putLong("cityGridId", mMainHomeFragment.getCurrentTile().getId());
						mMainHomeFragment.getBaseActivity().showFragment("", CityFjtSurveyFragment.class.getName(), bundle);
					}
				});
			};
		};
	}

	/** 领取箱子回调 */
	final ResultCallback<ObeliskRewardModel> receiveBoxCallBack() {
		return new ResultCallback<ObeliskRewardModel>() {
			@Override
			public void onBack(ObeliskRewardModel model, int code) {
				// The model and code are ignored, so any response resets the robot and closes the
				// parent city panel.
				mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						mMainHomeFragment.setDefaultRobot();
						mMainHomeFragment.hideCityNationObePanelView();
					}
				});
			}
		};
	}
	
	/**
	 * @return 用户没有网络信息，或建筑名与用户第一个网络的城市不同时返回 true
	 */
	final boolean isMyCity(){
		// This returns false only when the first network's city equals the building name. A
		// null or empty list counts as no network list; otherwise the first entry is read as an ObeliskNetwork.
		GmUser gmUser = mMainHomeFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
		if(gmUser.getNetworkInfoList() != null && !gmUser.getNetworkInfoList().isEmpty()){
			if(gridInfo.getAlienBuilding().getName().equals(((ObeliskNetwork) gmUser.getNetworkInfoList().get(0)).getCity())){
				return false;
			}
		}
		return true;
	}
	
	/** 按建筑类型发起查询请求 */
	private void initiateQueryRequest() {
		Location location = LocationHelper.getLastLocation();
		if (location == null) {
			GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
		}
		long fromId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
		Tile currentTile = mMainHomeFragment.getCurrentTile();
		// The fid values match the buttons: 2 for type 32 through requestMarkTwo, 3 for type 29 through
		// requestMarkOne.
		if (buildingType == 32) {
			mObeliskManage.requestMarkTwo(buildingType, 2, fromId, currentTile.getId(), queryOnCallBack());
		} else if (buildingType == 29) {
			mObeliskManage.requestMarkOne(buildingType, 3, fromId, currentTile.getId(), queryOnCallBack());
		}
	}
}
