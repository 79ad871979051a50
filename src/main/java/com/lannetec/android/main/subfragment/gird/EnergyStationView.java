/*
 * Binds the energy-station panel of a player's own grid cell. setEnergyStationInfo fills the name,
 * level, coverage and connection slots from an EnergyStationModel, then
 * setNextLevelEnergyStationInfo reads the game-data JSON to show the next level's costs and range
 * gain. Tapping upgrade sends a station upgrade request from the tile under the device's last
 * location to the fragment's current tile. Tapping a connection slot opens target selection; its
 * result sends an energy hub request using a quick-build item, a default robot, or a robot picked
 * by range and confirmed in a dialog. The endId field carries the chosen target from targetSelect
 * to the dialog's confirm callback, so it is set before the dialog opens.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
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
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.model.energystation.EnergyStationModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyHubEventModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class EnergyStationView extends BaseViewHolder{
	
	/**
	 * Highest station level. setNextLevelEnergyStationInfo shows the max-level state when level+1
	 * exceeds it; for example, level 2 gives next level 3, which is above 2.
	 */
	private int MaxEnergyStationLevel=2;
	
	private TextView attribute_gain;
	private DrawRange drawRange;
	private TextView station_name;
	private TextView describe;
	private TextView lianjie1;
	private TextView lianjie2;
	private TextView lianjie3;
	private TextView station_level;
	private TextView energy_station_robot_upgrade;
	private TextView energy_station_crystal_upgrade;
	private View energy_station_robot_icon;
	private View energy_station_crystal_icon;
	View upgrade;
	/**
	 * Target tile id stored by targetSelect just before the robot confirmation dialog opens, and
	 * read back in mConfirmListener.confirm.
	 */
	long endId;
	OneselfBuildingGirdFragment mBuildingGirdFragment;
	public EnergyStationView(Context context,OneselfBuildingGirdFragment buildingGirdFragment) {
		super(context, R.layout.energy_station_layout);
		this.mBuildingGirdFragment=buildingGirdFragment;
		// loadUi runs only after mBuildingGirdFragment is assigned, because it reaches DrawRange
		// through that fragment's activity.
		loadUi();
	}
	
	/**
	 * Shared click handler for the upgrade button and the three connection slots. Every action
	 * needs a last known location; without one, the handler only shows the nolocation toast.
	 */
	private View.OnClickListener mOnclickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Location location = LocationHelper.getLastLocation();
			if (location != null) {
				// The start tile comes from the device's last longitude and latitude, with 19 as
				// the first TileFactory argument; every request in this class builds its player
				// tile the same way.
				long startId = TileFactory.createTile(19,
						location.getLongitude(), location.getLatitude()).getId();

				if(view.getId()==R.id.station_upgrade){

					// The button is disabled before the request, so repeated taps send nothing
					// while one is pending; energyStationUpgradeCallBack re-enables it only on
					// status -1.
					upgrade.setEnabled(false);
					// This local endId is the fragment's current tile and shadows the endId field,
					// which stays unchanged here.
					long endId = mBuildingGirdFragment.getCurrentTile().getId();
					mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getHomePresenter().requestStationPlaceEvent(startId,endId,energyStationUpgradeCallBack());
				}else if(view.getId()==R.id.lianjie1){
					selecteTarget();
				}else if(view.getId()==R.id.lianjie2){
					selecteTarget();
				}else if(view.getId()==R.id.lianjie3){
					selecteTarget();
				}
			}else{
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};
	
	/**
	 * 弹出目标选择框
	 */
	final void selecteTarget(){
		// The listener goes into the bundle under "TargetSelect"; its targetSelect method receives
		// the chosen tile id.
		Bundle bundle =  new Bundle();
		bundle.putSerializable("TargetSelect", Listener);
		bundle.putInt("type", 4);//type=4建造能源站
		mBuildingGirdFragment.getBaseActivity().showFragment("", TargetSelectfragment.class.getName(), bundle);	
	}
	
	/**
	 * 返回目标选择监听结果
	 */
	private TargetSelectfragment.OnTargetSelectListener Listener=new TargetSelectfragment.OnTargetSelectListener() {
		
		@Override
		public void targetSelect(long endId) {
			// startId is the station's own tile, that is, the fragment's current tile. endId is
			// the selected target, and buildEnergyHubStartId is the player's tile.
			long startId=mBuildingGirdFragment.getCurrentTile().getId();
			
			final Location location = LocationHelper.getLastLocation();
			if (location != null) {
				long buildEnergyHubStartId = TileFactory.createTile(19,
						location.getLongitude(), location.getLatitude()).getId();
				
				// A quick-build hub item takes precedence: the request goes out with a null robot
				// id, so its callback removes no robot prop.
				if(playerHasQuickBuildHub()){
					mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getHomePresenter().requestEnergyHubEvent(
										buildEnergyHubStartId,
										startId,
										null, 
										endId,
										buildEnergyHubCallBack(null));
				}else{
					// setDefaultRobot returns the robot prop to try first; null leads to the
					// norobot toast.
					Prop prop = mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
					if(prop!=null){
						long propStartId = TileFactory.createTile(19,
								location.getLongitude(), location.getLatitude()).getId();
						int quality = prop.getQuality();
						// Robot range is read from game data at
						// baseEngineeringRobot.quality_<quality>.effectiveRange; for example,
						// quality 2 reads quality_2.
						int buildStationEffectiveRange = mBuildingGirdFragment.getBaseActivity().getSettings().getGameData().getJSONObject("baseEngineeringRobot").getJSONObject("quality_"+quality).getIntValue("effectiveRange");
						Tile endTile = new Tile(endId);
						// When the pixel distance from the station tile to the target exceeds that
						// range, getAppropriateRobot is asked for one by quality and distance. For
						// example, distance 8 with range 5 triggers the search, while distance 5
						// does not.
						int tileDistance = GeoUtils.pixelDistance(endTile,mBuildingGirdFragment.getCurrentTile());
						if(tileDistance>buildStationEffectiveRange){
							 //无满足建造当前格子的机器人
							prop = mBuildingGirdFragment.getMainHomeFragment().getAppropriateRobot(quality, tileDistance);
							if(prop==null){//无法建造
								GeoUtils.showToast(
									getContext(),
									getContext().getResources().getString(
											R.string.no_meet_robot));
								return;
							}
						}
						
						//是否默认机器人
						if(prop.getQuality()==1){
							// The prop name serves as the robot id, both in the request and later
							// in removeUseRrop.
							final String robotId = prop.getName();
							//默认机器人直接建造中继站
							mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getHomePresenter().requestEnergyHubEvent(
												propStartId,
												startId, 
												robotId,
												endId,
												buildEnergyHubCallBack(robotId));
						}else{
							//非默认机器人弹出确认框
							EnergyStationView.this.endId=endId;
							// endId is stored in the field first because confirm reads the target
							// from the field, not from this call.
							PopUpRobotConfirmDialog(prop);
						}
					}else{
						GeoUtils.showToast(
								getContext(),
								getBaseView().getResources().getString(
										R.string.norobot));
					}
				}
			}else{
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};
	
	/**
	 * 是否拥有中继站道具
	 */
	final boolean playerHasQuickBuildHub(){
		// Count of quick-build hub items held by the map module's user; any positive count selects
		// the item path in targetSelect.
		int haveQuickBuildHubNum = mBuildingGirdFragment.getBaseActivity().getLocationManager().getMapModule().getUser().getQuickBuildHub();
		return haveQuickBuildHubNum>0;
	}
	
	/**
	 * 弹出使用机器人确认框
	 */
	final void PopUpRobotConfirmDialog(Prop robotProp){
		// The dialog receives mConfirmListener, whose confirm sends the hub request with the
		// stored endId field.
		new RobotConfirmDialog(getContext(),mBuildingGirdFragment.getBaseActivity(),robotProp,mConfirmListener).show();
	}
	
	/**
	 * 确认使用机器人建造能源中继站回调
	 */
	private RobotConfirmDialog.RobotConfirmListener mConfirmListener=new RobotConfirmDialog.RobotConfirmListener() {
		
		@Override
		public void confirm(Prop prop) {
			final String robotId = prop.getName();
			long endId=mBuildingGirdFragment.getCurrentTile().getId();
			long startId=mBuildingGirdFragment.getCurrentTile().getId();
			Location location = LocationHelper.getLastLocation();
			// Without a last location, confirming sends nothing and shows no toast.
			if (location != null) {
				long buildEnergyHubStartId = TileFactory.createTile(19,
						location.getLongitude(), location.getLatitude()).getId();
				// startId is the station's current tile, and the target is the endId field set
				// before the dialog opened.
				mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getHomePresenter().requestEnergyHubEvent(
						buildEnergyHubStartId,
						startId, 
						robotId,
						EnergyStationView.this.endId,
						buildEnergyHubCallBack(robotId));
			}
			
		}
	};
	
	/**
	 * 建造能源中继站回调
	 */
	final ResultCallback<EnergyHubEventModel> buildEnergyHubCallBack(final String robotId){
		return new ResultCallback<EnergyHubEventModel>() {

			@Override
			public void onBack(EnergyHubEventModel data, int statusCode) {
				// Any status other than -1 draws the range for the returned parent grid and its
				// start and end times; on -1 nothing happens.
				if(statusCode != -1){
					((DrawRange)mBuildingGirdFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class))
							.showRange(data.getParentGridId(),data.getStartTime(),data.getEndTime());
					// Only robot-built hubs consume a prop: one unit of robotId is removed, then
					// the default robot is reselected through postToMain.
					if(robotId!=null){
						mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
						mBuildingGirdFragment.getBaseActivity().postToMain(new Runnable() {
							
							@Override
							public void run() {
								mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
							}
						});
					}
				}
			}
		};
	}
	
	/**
	 * 能源站升级回调操作
	 */
	final ResultCallback<EnergyStationEventModel> energyStationUpgradeCallBack(){
		return new ResultCallback<EnergyStationEventModel>() {

			@Override
			public void onBack(EnergyStationEventModel data, int statusCode) {
				// On status -1, the button disabled in onClick is re-enabled on the main thread.
				if(statusCode == -1){
					mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
						
						@Override
						public void run() {
							upgrade.setEnabled(true);
						}
					});
				}
				if(statusCode != -1){
					// On any other status, EnergyStationEventHandler starts the upgrade event, and
					// the returned energy and crystal changes go to addCrystalAndEnergy.
					EnergyStationEventHandler sationHandler = (EnergyStationEventHandler)mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getLocationManager().getModule(EnergyStationEventHandler.class);
					sationHandler.startEvent(data);	
					mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(data.getEnergyChange(), data.getCrystalChange());
					mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
						
						@Override
						public void run() {
							// The button stays disabled while the upgrade runs and the grid panel
							// is hidden; OnUpgradeGridEventListener.onFinish recomputes the button
							// state later.
							upgrade.setBackgroundResource(R.drawable.strengthening_disable);
							upgrade.setEnabled(false);
							mBuildingGirdFragment.getMainHomeFragment().hideOneselfGridPanelView(mBuildingGirdFragment.getMainHomeFragment().getCurrentTile());
						}
					});
					
				}
			}
		};
	}
	
	/**
	 * 设置下一级能源站信息
	 */
	final void setNextLevelEnergyStationInfo(final int level){
		// Does nothing when game data is not loaded. Costs for the next level come from
		// energyStation.level_<level+1>; the gain shown is that level's effectiveRange minus the
		// current one, for example level_2 minus level_1 when at level 1.
		if(mBuildingGirdFragment.getBaseActivity().getSettings().getGameData()!=null){
			JSONObject rootObj = mBuildingGirdFragment.getBaseActivity().getSettings().getGameData();
			int nextlevel=level+1;
			int robotNum=0;
			int crystalNum=0;
			int effectiveRange=rootObj.getJSONObject("energyStation").getJSONObject("level_"+level).getIntValue("effectiveRange");
			// Below the max level, the next-level costs drive setUpgradeConditions; at the max
			// level, both cost labels show the max-level text and the button is disabled.
			if(nextlevel<=MaxEnergyStationLevel)
			{
				robotNum=rootObj.getJSONObject("energyStation").getJSONObject("level_"+nextlevel).getIntValue("upgradeEnergyNum");
				crystalNum=rootObj.getJSONObject("energyStation").getJSONObject("level_"+nextlevel).getIntValue("upgradeCrystalNum");
				int nextEffectiveRange=rootObj.getJSONObject("energyStation").getJSONObject("level_"+nextlevel).getIntValue("effectiveRange");
				setUpgradeConditions(robotNum,crystalNum,nextlevel);
				attribute_gain.setText(getContext().getResources().getString(R.string.shengji_fanwei_jia)+GeoUtils.formatWan(nextEffectiveRange-effectiveRange, 2));
			}else{
				energy_station_robot_icon.setBackgroundResource(R.drawable.energy_available);
				energy_station_crystal_icon.setBackgroundResource(R.drawable.crystal_available);
				energy_station_robot_upgrade.setText(getContext().getResources().getString(R.string.haveMaxLevel));
				energy_station_crystal_upgrade.setText(getContext().getResources().getString(R.string.haveMaxLevel));
				attribute_gain.setText("");
				upgrade.setEnabled(false);
				upgrade.setBackgroundResource(R.drawable.strengthening_disable);
				
			}
		}
	}
	
	/**
	 * 显示升级资源信息
	 */
	private void setUpgradeConditions(int upgradeRobot,int upgradeCrystal,int level){
		
		boolean canUpgradeRobot=false;
		boolean canUpgradeCrystal=false;
		// The value named robot here is the user's base stored energy, compared against
		// upgradeEnergyNum; for example, 500 stored against a cost of 800 marks energy
		// unavailable.
		GmUser user=mBuildingGirdFragment.getOutdoorServiceManage().getUserManager().getUser();
		int robot=user.getBaseStoreEnergy();
		int crystal=user.getCrystalNum();
		energy_station_robot_upgrade.setText(GeoUtils.formatWan(upgradeRobot,2));
		energy_station_crystal_upgrade.setText(GeoUtils.formatWan(upgradeCrystal,2));
		if(robot>=upgradeRobot){
			canUpgradeRobot=true;
			energy_station_robot_icon.setBackgroundResource(R.drawable.energy_available);
		}else{
			canUpgradeRobot=false;
			energy_station_robot_icon.setBackgroundResource(R.drawable.energy_disable);
		}
		if(crystal>=upgradeCrystal){
			canUpgradeCrystal=true;
			energy_station_crystal_icon.setBackgroundResource(R.drawable.crystal_available);
		}else{
			canUpgradeCrystal=false;
			energy_station_crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
		}
		
		// The button is enabled only when both resources suffice and level is within the max; for
		// example, enough energy but too little crystal leaves it disabled.
		if(canUpgradeRobot&&canUpgradeCrystal&&level<=MaxEnergyStationLevel)
		{
			upgrade.setEnabled(true);
			upgrade.setBackgroundResource(R.drawable.energy_station_upgrade_background);
		}else
		{
			upgrade.setEnabled(false);
			upgrade.setBackgroundResource(R.drawable.strengthening_disable);
		}
	}
	
	/**
	 * 更新能源站界面
	 */
	public EventTimerListener OnUpgradeGridEventListener=new EventTimerListener() {
		
		@Override
		public void onTick(long gridId, int time, AbstractEventModel upgradEvent) {
			// Each tick of a running upgrade keeps the button disabled.
			upgrade.setBackgroundResource(R.drawable.strengthening_disable);
			upgrade.setEnabled(false);
			
		}
		
		@Override
		public void onFinish(AbstractEventModel data) {
			EnergyStationEventModel energyStationEventModel=(EnergyStationEventModel)data;
			// The finished event's build-result level drives a fresh next-level display, so a
			// station that reaches MaxEnergyStationLevel switches to the max-level state.
			int level=energyStationEventModel.getBuildResult().getLevel();
			setNextLevelEnergyStationInfo(level);
		}
		
		@Override
		public long getGridId() {
			// Ties this listener to whichever tile the fragment currently shows, read at call
			// time.
			return mBuildingGirdFragment.getCurrentTile().getId();
		}
	};


	public EventTimerListener getOnUpgradeGridEventListener() {
		return OnUpgradeGridEventListener;
	}
	
	@Override
	protected void loadUi() {
		station_level=(TextView)findViewById(R.id.energy_station_level);
		station_name=(TextView)findViewById(R.id.energy_station_name);
		lianjie1=(TextView)findViewById(R.id.lianjie1);
		lianjie2=(TextView)findViewById(R.id.lianjie2);
		lianjie3=(TextView)findViewById(R.id.lianjie3);
		describe=(TextView)findViewById(R.id.describe);
		energy_station_robot_upgrade=(TextView)findViewById(R.id.energy_station_robot_max);
		energy_station_crystal_upgrade=(TextView)findViewById(R.id.energy_station_crystal_max);
		attribute_gain=(TextView)findViewById(R.id.attribute_gain);
		energy_station_robot_icon=findViewById(R.id.energy_station_robot_icon);
		energy_station_crystal_icon=findViewById(R.id.energy_station_crystal_icon);
		upgrade = findViewById(R.id.station_upgrade);
		// All four clickable views share mOnclickListener, which dispatches on the view id.
		upgrade.setOnClickListener(mOnclickListener);
		lianjie1.setOnClickListener(mOnclickListener);
		lianjie2.setOnClickListener(mOnclickListener);
		lianjie3.setOnClickListener(mOnclickListener);
		drawRange = (DrawRange)mBuildingGirdFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
	}
	
	public void setEnergyStationInfo(EnergyStationModel model){
		station_level.setText("LV"+model.getLevel());
		station_name.setText(model.getName());
		// Coverage text shows effectiveRange twice as a square between two resource strings; for
		// example, range 3 gives "3X3".
		describe.setText(getContext().getResources().getString(R.string.wei_fanwei)+model.getEffectiveRange()+"X"+model.getEffectiveRange()+getContext().getResources().getString(R.string.tigong_dianli));
		// These cost labels are overwritten by setNextLevelEnergyStationInfo at the end of this
		// method.
		energy_station_robot_upgrade.setText(GeoUtils.formatWan(model.getUpgradeEnergyNum(),2));
		energy_station_crystal_upgrade.setText(GeoUtils.formatWan(model.getUpgradeCrystalNum(),2));
		// A connection list of size n disables and relabels the first n slots, for n from 1 to 3;
		// an empty list or a size above 3 leaves all slots unchanged.
		if(model.getConnectGridList()!=null){
			 int size=model.getConnectGridList().size();
			 int color=mBuildingGirdFragment.getMainHomeFragment().getActivity().getResources().getColor(R.color.withe);
			 if(size==1){
				lianjie1.setEnabled(false);
				lianjie1.setText(getContext().getResources().getString(R.string.energy_station1));
				lianjie1.setTextColor(color);
			 }else if(size==2){
				lianjie1.setEnabled(false);
				lianjie2.setEnabled(false);
				lianjie1.setText(getContext().getResources().getString(R.string.energy_station1));
				lianjie1.setTextColor(color);
				lianjie2.setText(getContext().getResources().getString(R.string.energy_station2));
				lianjie2.setTextColor(color);
			 }else if(size==3){
				lianjie1.setEnabled(false);
				lianjie2.setEnabled(false);
				lianjie3.setEnabled(false);
				lianjie1.setText(getContext().getResources().getString(R.string.energy_station1));
				lianjie1.setTextColor(color);
				lianjie2.setText(getContext().getResources().getString(R.string.energy_station2));
				lianjie2.setTextColor(color);
				lianjie3.setText(getContext().getResources().getString(R.string.energy_station3));
				lianjie3.setTextColor(color);
			 }
		}

		// Runs last, so the next-level costs and button state replace the labels set above.
		setNextLevelEnergyStationInfo(model.getLevel());
	}
	
}
