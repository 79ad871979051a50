/*
 * Lets the player send an engineering robot to mine the selected wild-ore tile and shows that
 * tile's reserves. A tap on the mining frame takes the last known location and the default robot,
 * then finds the tile under the player. It compares the pixel distance from that tile to the
 * selected tile with the effectiveRange that game data gives for the robot's quality, and swaps in
 * a robot that can reach when the distance is too great. A quality-1 robot sends the mining
 * request at once, and any other robot goes through a confirmation dialog first; both paths hide
 * the panel and use the same result callback.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.model.event.RobotMiningEventModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class WildOreGridPanelView extends BaseViewHolder{
	TextView storage;
	OutdoorGamePresenter mOutdoorServiceManage;
	private FrameLayout mining;
	MainHomeFragment mMainHomeFragment;

	public WildOreGridPanelView(Context context,
			MainHomeFragment mMainHomeFragment) {
		super(context, R.layout.wild_ore_grid_panel_layout);
		// Must be set before loadUi, which reads this field to reach the activity and its
		// presenter module.
		this.mMainHomeFragment =mMainHomeFragment;
		loadUi();
	}

	@Override
	protected void loadUi() {
		mOutdoorServiceManage = (OutdoorGamePresenter) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
		mining = (FrameLayout) findViewById(R.id.mining);
		storage = (TextView) findViewById(R.id.storage);
		mining.setOnClickListener(mOnclickListener);
	}

	
	public void setStorageInfo(final int storageNum){
		// The text update is posted to the main thread, so callers on any thread can use this
		// method; with storageNum 250 the label reads the reserves string, then ":250".
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

			@Override
			public void run() {
				storage.setText(getContext().getResources().getString(R.string.reserves)+":"+storageNum);
			}
		});
		
	}
	
	private View.OnClickListener mOnclickListener=new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.mining) {
				final Location location=LocationHelper.getLastLocation();
				 // Fetches the default robot, and may return null when the player has none; the
				 // null case falls through to the toast branch below.
				 Prop robot =mMainHomeFragment.setDefaultRobot();
				if(location!=null && robot!=null){
					Tile tile=TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
					final long currentTileId=tile.getId();//当前参与者所在格子
					final int quality=robot.getQuality();
					JSONObject robotAttr=mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("baseEngineeringRobot");
					// The range comes from the block keyed by quality, so a quality-2 robot reads
					// baseEngineeringRobot.quality_2.effectiveRange.
					int	effectiveRange=robotAttr.getJSONObject("quality_"+quality).getIntValue("effectiveRange");
					int pixelDistance = GeoUtils.pixelDistance(tile, mMainHomeFragment.getCurrentTile());
					// For example, a distance of 30 with a range of 20 asks the fragment for a
					// robot of that quality that reaches 30; if none exists, a toast is shown and
					// no request is sent.
					if(pixelDistance>effectiveRange){
						robot=mMainHomeFragment.getAppropriateRobot(quality,pixelDistance);
						if(robot==null){
							GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_meet_robot));
							return;
						}
					} 
					if(robot.getQuality()==1){ //机器人低类型，直接开采
						String robotId=robot.getName();
						long groundTileid = mMainHomeFragment.getCurrentTile().getId();//参与者所要开采的矿的对应格子
						// The robot's name serves as its id, and the callback is bound to that id
						// so the same robot is removed when the reply arrives.
						mOutdoorServiceManage.getEventPresenter().requestRobotMining(currentTileId, robotId,groundTileid, robotMiningCallBack(robotId));
						mMainHomeFragment.hideWildOreGridPanelView();
					}else {
						PopUpRobotConfirmDialog(robot);
					} 
				} else {
					// Location is checked first, so when both location and robot are missing, only
					// the no-location toast appears.
					if (location==null) {
						GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
					} else if (robot==null) {
						GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
					}
				}
			}

		}
	};


	private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {

		@Override
		public void confirm(Prop robot) {
			String robotId=robot.getName();
			long groundTileid=mMainHomeFragment.getCurrentTile().getId();//参与者所要开采的矿的对应格子
			final Location location=LocationHelper.getLastLocation();
			// The position is read again at confirm time instead of reusing the one from the tap,
			// and nothing is sent if it is unavailable.
			if(location!=null ){
				Tile tile=TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
				long currentTileId=tile.getId();//当前参与者所在格子
				long gId = mMainHomeFragment.getCurrentTile().getId();
				mOutdoorServiceManage.getEventPresenter().requestRobotMining(currentTileId, robotId, gId, robotMiningCallBack(robotId));
				mMainHomeFragment.hideWildOreGridPanelView();
			} else {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};




	final void PopUpRobotConfirmDialog(Prop robot){
		new RobotConfirmDialog(getContext(), this.mMainHomeFragment.getBaseActivity(), robot, mConfirmListener).show();
	}

	final ResultCallback<RobotMiningEventModel> robotMiningCallBack(final String robotId){
		return new ResultCallback<RobotMiningEventModel>() {
			@Override
			public void onBack(RobotMiningEventModel arg0, int code) {
				// Runs on every reply whatever the code, taking one of the used robot from the
				// player's props.
				mOutdoorServiceManage.removeUseRrop(robotId, 1);
				mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
					public void run() {
						// Re-selects the default robot on the main thread after the used one is
						// gone.
						mMainHomeFragment.setDefaultRobot();
					}
				});
			}

		};
	}



}
