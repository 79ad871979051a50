/*
 * Builds the action panel for an energy-station grid cell, whose connect, info and collect buttons
 * all share one click listener set up in loadUi. Each server request pairs the player's zoom-19
 * GPS tile, taken from the last known location, with the tile the home fragment is showing. Each
 * request callback acts only when status is not -1: it updates shared user or map state, then
 * posts panel hiding or robot reselection to the main thread. Connecting opens a target-selection
 * fragment, whose listener uses a quick-build hub, sends a quality-1 robot directly, or stores the
 * target in endId and opens a confirmation dialog that later sends the request.
 * setEnergyStationInfo sets which buttons show, and upgradeEnergyStation is started from outside
 * with the text view to re-enable.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.energystation.EnergyStationModel;
import com.lannetec.android.main.model.energystation.StationCollectModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class EnergyStationPanelView extends BaseViewHolder {
	private FrameLayout connection,info,collect;
	GirdInfoModel gridInfo;
	MainHomeFragment mMainHomeFragment;
	private DrawRange drawRange;
	private int MaxStationLevel=4;
	/**
	 * Target tile chosen in targetSelect, kept until the robot confirm listener reads it, so it
	 * must be set before the dialog is shown.
	 */
	long endId;
	public EnergyStationPanelView(Context context,GirdInfoModel gridInfo,MainHomeFragment homeFragment) {
		super(context,R.layout.energy_station_panel_layout);
		this.gridInfo=gridInfo;
		mMainHomeFragment=homeFragment;
		// loadUi reads mMainHomeFragment, so both fields must be assigned before this call.
		loadUi();
	}
	
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			long endTileId=mMainHomeFragment.getCurrentTile().getId();
			Location location = LocationHelper.getLastLocation();
			if(location!=null){
				// Zoom-19 tile of the last GPS fix; the collect request sends it as the start tile
				// and the displayed tile as the end tile.
				Tile gpstile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
				long alternateTileId = gpstile.getId();
				// Every button needs a location fix, including info, which uses none; without a
				// fix the only result is the toast.
				if(v.getId()==R.id.station_connect){
					selecteTarget();
				}else if(v.getId()==R.id.station_info){
					mMainHomeFragment.hideOneselfGridPanelView();
					mMainHomeFragment.setGridInfo(gridInfo);
				}else if(v.getId()==R.id.energy_collect){
					mMainHomeFragment.getOutdoorServiceManage().getHomePresenter().collectStation(alternateTileId,
							endTileId, collectEnergyCallBack());
				}	
			}else{
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}	
		}
	};
	
	final void PopUpRobotConfirmDialog(Prop prop) {
		new RobotConfirmDialog(getContext(), mMainHomeFragment.getBaseActivity(), prop,
				mConfirmListener).show();
	}
	
	final ResultCallback<EnergyHubEventModel> buildEnergyHubCallBack(final String robotName) {
		return new ResultCallback<EnergyHubEventModel>() {
			@Override
			public void onBack(EnergyHubEventModel g, int status) {
				// Status -1 is ignored; otherwise the range of the event's parent grid is drawn
				// for the event's start-to-end time.
				if (status != -1) {
					((DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager()
						.getChatModule().managerOf(DrawRange.class))
							.showRange(g.getParentGridId(), g.getStartTime(), g.getEndTime());
					// A null robot name marks the quick-build hub path, so no robot prop is
					// removed or reselected.
					if (robotName!=null) {
						// One prop with this robot's name is removed before the default robot is
						// chosen again on the main thread.
						mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(
								robotName, 1);
						mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

							@Override
							public void run() {
								mMainHomeFragment.setDefaultRobot();

							}
						});
					}
				}
			}
		};
	}
	private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {
		@Override
		public void confirm(Prop prop) {
			// Sends the same hub request as the direct quality-1 path, but takes the target from
			// endId, stored before the dialog opened.
			String robotName = prop.getName();
			mMainHomeFragment.getCurrentTile().getId();
			long endTileId=mMainHomeFragment.getCurrentTile().getId();
			Location location = LocationHelper.getLastLocation();
			// With no location the confirmation is dropped without a toast, unlike the other
			// paths.
			if (location!=null) {
				long alternateTileId = TileFactory
						.createTile(19, location.getLongitude(), location.getLatitude()).getId();
				mMainHomeFragment.getOutdoorServiceManage().getHomePresenter().requestEnergyHubEvent(alternateTileId, endTileId,
						robotName, endId, buildEnergyHubCallBack(robotName));
			}
		}
	};
	/**
	 * Both checks only change button visibility, so their order does not matter.
	 */
	public void setEnergyStationInfo(EnergyStationModel girdInfo) {
		checkIsConnectLimit(girdInfo);
		checkConnectIsShow(girdInfo);
	}
	private void checkConnectIsShow(EnergyStationModel model) {
		// Reads the panel's own gridInfo rather than the passed model: collect shows only for an
		// energy vortex.
		if(gridInfo.getEnergyStationInfo().isEnergyVortex()){
			collect.setVisibility(View.VISIBLE);
		}else{
			collect.setVisibility(View.GONE);
		}
	}
	private void checkIsConnectLimit(EnergyStationModel model) {
		// Exactly three connections hide and disable connect; a null list or any other size,
		// including more than three, leaves it shown and enabled.
		if(model.getConnectGridList()!=null&&model.getConnectGridList().size()==3){
			connection.setVisibility(View.GONE);
			connection.setEnabled(false);
		}else{
			connection.setVisibility(View.VISIBLE);
			connection.setEnabled(true);
		}
	}
	final ResultCallback<StationCollectModel> collectEnergyCallBack() {
		return new ResultCallback<StationCollectModel>() {
			@Override
			public void onBack(StationCollectModel g, int status) {
				if (status != -1) {
					// The server returns the absolute stored energy, so it replaces the base value
					// rather than adding to it.
					mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser().setBaseStoreEnergy(g.getBaseEnergyChange().getCurrentStoreEnergy());;
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {						
						@Override
						public void run() {
							mMainHomeFragment.hideOneselfGridPanelView(mMainHomeFragment.getCurrentTile());
						}
					});
				}
			}
		};
	}
	/**
	 * The upgrade text is re-enabled on the main thread only on success; on status -1 it stays as
	 * the caller left it.
	 */
	private ResultCallback<EnergyStationEventModel> energyStationUpgradeCallBack(final TextView upgrade) {
		return new ResultCallback<EnergyStationEventModel>() {
			@Override
			public void onBack(EnergyStationEventModel m, int status) {
				if (status != -1) {
					((EnergyStationEventHandler) mMainHomeFragment.getBaseActivity().getLocationManager()
							.getModule(EnergyStationEventHandler.class)).startEvent(m);
					// Energy and crystal changes from the event are added to the player's totals
					// before the panel is hidden.
					mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(m.getEnergyChange(), m.getCrystalChange());
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
						
						@Override
						public void run() {
							upgrade.setEnabled(true);
							mMainHomeFragment.hideOneselfGridPanelView(mMainHomeFragment.getCurrentTile());
						}
					});
				}
			}
		};
	}
	final boolean playerHasQuickBuildHub() {
		// Any positive count of quick-build hubs lets a connection skip robot selection.
		return mMainHomeFragment.getBaseActivity().getLocationManager()
				.getMapModule().getUser().getQuickBuildHub() > 0;

	}
	final void selecteTarget(){
		Bundle bundle =new Bundle();
		// The listener travels as a Serializable under "TargetSelect", with type 4, to the
		// selection fragment, which calls targetSelect with the chosen tile id.
		bundle.putSerializable("TargetSelect",Listener);
		bundle.putInt("type",4);
		mMainHomeFragment.getBaseActivity().showFragment("",TargetSelectfragment.class.getName(), bundle);
	}
	private TargetSelectfragment.OnTargetSelectListener Listener= new TargetSelectfragment.OnTargetSelectListener() {  
		@Override
		public void targetSelect(long target) {
			long endTileId=mMainHomeFragment.getCurrentTile().getId();
			Location location=LocationHelper.getLastLocation();
			if(location!=null){
				long alternateTileId=TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
				if (playerHasQuickBuildHub()) {
					mMainHomeFragment.getOutdoorServiceManage()
						.getHomePresenter().requestEnergyHubEvent(alternateTileId, endTileId, null, target, buildEnergyHubCallBack(null));
				} else {
					Prop prop1 = mMainHomeFragment.setDefaultRobot();
					if (prop1 != null) {
						int robotQuality = prop1.getQuality();
						// Effective range per robot quality is read from game data; for example,
						// quality 2 reads baseEngineeringRobot.quality_2.effectiveRange.
						JSONObject jsonObject = mMainHomeFragment.getBaseActivity().getSettings().getGameData()
								.getJSONObject("baseEngineeringRobot");
						JSONObject json = jsonObject.getJSONObject("quality_"
								+ robotQuality);
						int effectiveRange = json.getIntValue("effectiveRange");
						Tile currentTile=mMainHomeFragment.getCurrentTile();
						Tile endTile = new Tile(target);
						int pixelDistance = GeoUtils.pixelDistance(endTile, currentTile);
						// A target farther than this robot's range needs another robot fitting
						// this quality and distance; if there is none, a toast is shown and
						// nothing is sent.
						if (pixelDistance > effectiveRange) {
							prop1 = mMainHomeFragment.getAppropriateRobot(
									robotQuality, pixelDistance);
							if (prop1==null) {
								GeoUtils.showToast(getContext(), getContext().getResources().getString(
										R.string.no_meet_robot));
								return;
							}
						}
						// A quality-1 robot is sent without confirmation; any other quality first
						// goes through RobotConfirmDialog.
						if (prop1.getQuality() == 1) {
							String robotId = prop1.getName();
							mMainHomeFragment.getOutdoorServiceManage().getHomePresenter()
									.requestEnergyHubEvent(alternateTileId, endTileId, robotId, target,
											buildEnergyHubCallBack(robotId));	
						} else {
							endId=target;
							PopUpRobotConfirmDialog(prop1);
						}
					} else {
						GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
					}
				}
			}else{
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}		
		}
	};
	
	@Override
	protected void loadUi() {
		collect=(FrameLayout)findViewById(R.id.energy_collect);
		connection=(FrameLayout)findViewById(R.id.station_connect);
		info=(FrameLayout)findViewById(R.id.station_info);
		connection.setOnClickListener(mOnclickListener);
		info.setOnClickListener(mOnclickListener);
		collect.setOnClickListener(mOnclickListener);
		drawRange=(DrawRange)mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
	}

	/**
	 * The upgrade request uses the same GPS-tile and displayed-tile pair, and the callback
	 * re-enables upgradeText on success.
	 */
	public void upgradeEnergyStation(final TextView upgradeText) {
		long endTileId=mMainHomeFragment.getCurrentTile().getId();
		Location location=LocationHelper.getLastLocation();
		if(location!=null){
			long alternateTileId=TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
			mMainHomeFragment.getOutdoorServiceManage().getHomePresenter()
			.requestStationPlaceEvent(alternateTileId, endTileId, energyStationUpgradeCallBack(upgradeText));
		}else{
			GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
		}	
	}

	
}
