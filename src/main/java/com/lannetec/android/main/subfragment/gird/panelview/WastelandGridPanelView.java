/*
 * Lets the player occupy an empty grid with a fence prop and an engineering robot, and shows the
 * grid's reserves. Tapping the occupation view opens a TreasureDialog of fence props of class
 * 3005, but only when a last location is known. Choosing a fence runs placeProp, which checks the
 * default robot's effective range against the player's distance and asks the fragment for another
 * robot if that range is too short. A quality-1 robot occupies at once; for other qualities, mark
 * and fenceId carry the choice through RobotConfirmDialog to confirm. On success the callback
 * removes the used robot and fence, recolours the current tile, then resets the default robot and
 * hides the panel on the main thread.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class WastelandGridPanelView extends BaseViewHolder {

	OutdoorGamePresenter mOutdoorServiceManage;
	MainHomeFragment mMainHomeFragment;
	private FrameLayout occupation;
	TextView storage;
	/**
	 * Set to 2 when a fence occupation waits on the robot confirm dialog; confirm acts only on 2.
	 */
	int mark = 0;
	/**
	 * Fence prop name kept between placeProp and confirm, because the confirm listener receives
	 * only the robot.
	 */
	String fenceId;
	private int rangId = 0;
	
	private View.OnClickListener mOnclickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Location locationInfo = LocationHelper.getLastLocation();
			// Without a last known location the fence list is not opened, and a no-location toast
			// is shown instead.
			if (locationInfo != null) {
				Tile tile = TileFactory.createTile(19,
						locationInfo.getLongitude(),
						locationInfo.getLatitude());
				long jinTileId = tile.getId();
				if (v.getId() == R.id.occupation) {
					// list the player's fence props of class 3005
					showFenceListDialog(3005); 
				}
			} else {
				String error = getBaseView().getResources().getString(
						R.string.nolocation);
				GeoUtils.showToast(getContext(), error);
			}
		}
	};
	
	private TreasureDialog.PlaceListener mPropSelecteListener = new TreasureDialog.PlaceListener(){

		@Override
		public void placeProp(Prop prop, int jinTileId) {
			long sourceTileId = mMainHomeFragment.getCurrentTile().getId();
			Location locationInfo = LocationHelper.getLastLocation();
			// May return null; that case falls through to the no-robot message at the end.
			Prop robot = mMainHomeFragment.setDefaultRobot();
			if (robot != null && locationInfo != null) {
				// The effective range is read from game data by robot quality; for example,
				// quality 3 reads "quality_3" under "baseEngineeringRobot".
				JSONObject robotAttributeObj = mMainHomeFragment.getBaseActivity().getSettings().getGameData()
						.getJSONObject("baseEngineeringRobot");
				int robotQuality = robot.getQuality();
				JSONObject qualityInfo = robotAttributeObj.getJSONObject("quality_"+robotQuality);
				int effectiveRange = qualityInfo.getIntValue("effectiveRange");
				Tile tile = TileFactory.createTile(19,locationInfo.getLongitude(),locationInfo.getLatitude());
				// Pixel distance from the player's tile to the current tile. For example, with
				// range 5 and distance 8, getAppropriateRobot(quality, 8) is asked; a null answer
				// shows a toast, flashes the range and stops.
				int distance = GeoUtils.pixelDistance(tile,mMainHomeFragment.getCurrentTile());
				// the default robot cannot reach this far, look for one with a larger range
				if(distance > effectiveRange){
					robot = mMainHomeFragment.getAppropriateRobot(robotQuality,distance);
					if(robot == null){
						GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_meet_robot));
						mMainHomeFragment.startRangeFlash();
						return;
					}
				}
				
				// Only quality 1 skips confirmation; the occupied tile is the one under the
				// player's location, built above.
				if (robot.getQuality() == 1) {
					String engineerId = robot.getName();
					long targetTileId = tile.getId();
					mOutdoorServiceManage.getMapPresenter().occupyFence(targetTileId,prop.getName(), engineerId, sourceTileId,occupationCallBack(prop.getName(),engineerId));
				} else {
					// The state is stored before the dialog opens, since confirm reads it later.
					mark = 2;
					fenceId = prop.getName();
					PopUpRobotConfirmDialog(robot);
				}
			} else if (locationInfo == null) {
				String error = getBaseView().getResources().getString(
						R.string.nolocation);
				GeoUtils.showToast(getContext(), error);
				return;
			} else if (robot == null) {
				String error = getBaseView().getResources().getString(
						R.string.norobot);
				GeoUtils.showToast(getContext(), error);
			}
		}
		
	};
	
	private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener(){

		@Override
		public void confirm(Prop robot) {
			// The location is read again at confirm time, so the target is the player's tile when
			// they confirm, not when they chose the fence.
			String engineerId = robot.getName();
			long sourceTileId = mMainHomeFragment.getCurrentTile().getId();
			Location locationInfo = LocationHelper.getLastLocation();
			if (locationInfo != null) {
				Tile tile = TileFactory.createTile(19,
						locationInfo.getLongitude(),
						locationInfo.getLatitude());
				long jinTileId = tile.getId();
				if (mark == 1) {
				} else if (mark == 2) {
					mOutdoorServiceManage.getMapPresenter().occupyFence(jinTileId, fenceId,
							engineerId, sourceTileId, occupationCallBack(fenceId ,engineerId));
				}
			} else {
				String error = getBaseView().getResources().getString(
						R.string.nolocation);
				GeoUtils.showToast(getContext(), error);
			}
		}
		
	};

	public WastelandGridPanelView(Context context, MainHomeFragment baseFragment) {
		super(context, R.layout.wasteland_grid_panel_layout);
		this.mMainHomeFragment = baseFragment;
		loadUi();
	}
	
	final void PopUpRobotConfirmDialog(Prop robot) {
		RobotConfirmDialog dialog = new RobotConfirmDialog(getContext(),
				mMainHomeFragment.getBaseActivity(), robot, mConfirmListener);
		dialog.show();
	}
	
	/**
	 * Only errorCode -1 counts as failure. On success, the robot and fence named at request time
	 * are removed, and the tile that is current when the reply arrives is coloured from the
	 * result's hex colour.
	 */
	final ResultCallback<EnergyBarrierModel> occupationCallBack(final String fenceId,final String robotId){
		return new ResultCallback<EnergyBarrierModel>(){

			@Override
			public void onBack(EnergyBarrierModel o, int errorCode) {
				if (errorCode != -1) {
					//删除已经使用过的机器人 和围栏卡
					mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robotId, 1);
					mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(fenceId, 1);
					
					long jinTileId = mMainHomeFragment.getCurrentTile().getId();
					mMainHomeFragment.getLayerMagr().setGridLevel(jinTileId, GeoUtils.parseColor(o.getHexColor()));
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable(){
						@Override
						public void run() {
							mMainHomeFragment.setDefaultRobot();
							mMainHomeFragment.hideWastelandGridPanelView();
						}});
				}
			}
		};
	}
	
	/**
	 * Builds a one-element id array, so only props of that single type are listed; from = 3 is
	 * passed to TreasureDialog unchanged.
	 */
	final void showFenceListDialog(int type){
		FragmentManager fm = mMainHomeFragment.getBaseActivity().getFragmentManager();
		List<Prop> electronicFences = mOutdoorServiceManage.getUserManager()
				.getPlayerData().findItemsById(new int[]{type});
		int from = 3;
		TreasureDialog dialog = TreasureDialog.newInstance(electronicFences,
				mPropSelecteListener, mMainHomeFragment.getBaseActivity(), from);
		dialog.show(fm,"dialog");
	}

	@Override
	protected void loadUi() {
		// Fetched in the constructor, before the click listener is attached, so
		// showFenceListDialog and the occupy calls always have it.
		mOutdoorServiceManage = (OutdoorGamePresenter)mMainHomeFragment.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
		occupation = (FrameLayout)findViewById(R.id.occupation);
		storage = (TextView)findViewById(R.id.storage);
		occupation.setOnClickListener(mOnclickListener);
		// Starts with the clearing label until setStorageInfo replaces it.
		storage.setText(getContext().getResources().getString(R.string.clearing));
	}
	
	/**
	 * Posts to the main thread, so it may be called from any thread; for num 12 it shows the
	 * reserves label followed by ":12".
	 */
	public void setStorageInfo(final int num){
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable(){
			@Override
			public void run() {
				storage.setText(new StringBuilder(getContext().getResources().getString(R.string.reserves)).append(":").append(num).toString());
			}});
	}
	
	/**
	 * Puts the clearing label back, also through the main thread.
	 */
	public void setWastelandInfo(){
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable(){
			@Override
			public void run() {
				storage.setText(getContext().getResources().getString(R.string.clearing));
			}});
	}
}
