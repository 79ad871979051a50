/*
 * Shows the action panel for a mine grid, with three buttons: place crystals from the inventory,
 * collect crystals with a robot, and open the grid's info. Each action works out the tile that
 * holds the player's last location, sends a request through the fragment's event presenter, and
 * passes a callback. The callbacks update the user's crystal count, remove the props that were
 * used, and post view refreshes to the main thread. The constructor stores the grid and fragment
 * before loadUi wires the buttons, and setMineInfo decides which buttons are visible for a given
 * mine model.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.model.mine.CollectCrystal;
import com.lannetec.android.main.model.mine.MineModel;
import com.lannetec.android.main.model.mine.PlaceCrystal;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import java.util.List;

public class MinePanelView extends BaseViewHolder {
	/** 视野范围 *************/
	private DrawRange drawRange;
	/** 系统最大采集等级 **/
	private int MaxMineLevel = 5;
	private FrameLayout ore;
	/**
	 * Grid this panel was built for; its fence info decides whether the robot range check runs,
	 * and the info button hands it back to the fragment.
	 */
	GirdInfoModel gridInfo;
	private FrameLayout collect;
	private FrameLayout info;
	/** 点击事件处理 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read once per click; its id is sent as the base id, and its distance to the player's
			// tile decides which robot can reach it.
			Tile currentTile = mMainHomeFragment.getCurrentTile();
			if (v.getId() == R.id.mine_ore) {
				// 矿石
				showCrystalMineListDialog(3006);
			} else if (v.getId() == R.id.mine_collect) {
				// 采集
				Prop robot = mMainHomeFragment.setDefaultRobot();
				Location gettedLocation = LocationHelper.getLastLocation();
				if (gettedLocation != null && robot != null) {
					Tile tile = TileFactory.createTile(19,
							gettedLocation.getLongitude(),
							gettedLocation.getLatitude());
					long playerTileId = tile.getId();
					// A single-pass loop used as a breakable block: a fence connected to the base
					// breaks out early and skips the whole range check.
					do {
						if (gridInfo.getFenceInfo().getIfConnectBase()) {
							break;
						}
						
						int quality = robot.getQuality();
						// Range comes from the settings game data under baseEngineeringRobot,
						// keyed by quality; a quality 2 robot reads quality_2.effectiveRange.
						int effectiveRange = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("baseEngineeringRobot").getJSONObject("quality_"+quality).getIntValue("effectiveRange");
						int pixelDistance = GeoUtils.pixelDistance(tile,
								currentTile);
						// Example: a pixel distance of 120 against a range of 100 asks the
						// fragment for another robot with getAppropriateRobot(quality, 120); a
						// null result aborts with a toast and sends nothing.
						if (pixelDistance > effectiveRange) {
							
							robot = mMainHomeFragment.getAppropriateRobot(quality,pixelDistance);
							if (robot == null) {
								GeoUtils.showToast(getContext(),"没有符合条件的机器人");
								return;
							}
						}
					} while(false);
					
					
					// Only a quality 1 robot sends the collect request at once; any other quality
					// first goes through the confirm dialog, whose listener sends the same
					// request.
					if (robot.getQuality() == 1) {
						String robotId = robot.getName();
						long baseId = currentTile.getId();
						mMainHomeFragment
								.getOutdoorServiceManage()
								.getEventPresenter()
								.collectCrystal(2, playerTileId, robotId,
										baseId,
										collecteCrystalCallBack(robotId));
					} else {
						PopUpRobotConfirmDialog(robot);
					}
				} else if (gettedLocation == null) {
					GeoUtils.showToast(getContext(), getBaseView()
							.getResources().getString(R.string.nolocation));
				} else if (robot == null) {
					GeoUtils.showToast(getContext(), getBaseView()
							.getResources().getString(R.string.norobot));
				}
			} else if (v.getId() == R.id.mine_info) {
				// 信息
				mMainHomeFragment.hideOneselfGridPanelView();
				mMainHomeFragment.setGridInfo(gridInfo);
			}
		}
	};
	/** 选择道具回调方法 */
	private TreasureDialog.PlaceListener mPropSelecteListener = new TreasureDialog.PlaceListener() {
		@Override
		public void placeProp(Prop prop, int count) {
			// Without a prop nothing is sent.
			if (prop == null)
				return;
			Location gettedLocation = LocationHelper.getLastLocation();
			if (gettedLocation != null) {
				Tile playerTile = TileFactory.createTile(19,
						gettedLocation.getLongitude(),
						gettedLocation.getLatitude());
				long playerId = playerTile.getId();
				String robotId = prop.getName();
				long baseId = mMainHomeFragment.getCurrentTile().getId();
				mMainHomeFragment
						.getOutdoorServiceManage()
						.getEventPresenter()
						.placeCrystal(playerId, robotId, baseId, count,
								placeCrystalCallBack(robotId, count));
			} else {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};
	/**
	 * Assigned only through setOneselfGridPanelView and may stay null, which is why the place
	 * callback checks it before updating.
	 */
	OneselfGridPanelView mOneselfGridPanelView;
	private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {
		@Override
		public void confirm(Prop robot) {
			// Player tile is worked out again at confirm time; if no location is available by
			// then, nothing is sent and no message is shown.
			String robotId = robot.getName();
			long baseId = mMainHomeFragment.getCurrentTile().getId();
			Location gettedLocation = LocationHelper.getLastLocation();
			if (gettedLocation != null) {
				Tile playerTile = TileFactory.createTile(19,
						gettedLocation.getLongitude(),
						gettedLocation.getLatitude());
				long playerId = playerTile.getId();
				mMainHomeFragment
						.getOutdoorServiceManage()
						.getEventPresenter()
						.collectCrystal(2, playerId, robotId, baseId,
								collecteCrystalCallBack(robotId));
			}
		}
	};
	MainHomeFragment mMainHomeFragment;

	public MinePanelView(Context context, GirdInfoModel info,
			MainHomeFragment mainHomeFragment) {
		super(context, R.layout.mine_panel_layout);
		this.gridInfo = info;
		this.mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	/**
	 * 弹出选择机器人对话盒
	 */
	final void PopUpRobotConfirmDialog(Prop robot) {
		new RobotConfirmDialog(getContext(), mMainHomeFragment
				.getBaseActivity(), robot, mConfirmListener).show();

	}

	/**
	 * 矿中有水晶时显示采集按钮
	 */
	private void checkPlayerHaveCrystalCollect(MineModel mod) {
		// Any count other than zero shows and enables the collect button; zero removes it from the
		// layout.
		if (mod.getCrystalNum() != 0) {
			collect.setVisibility(View.VISIBLE);
			collect.setEnabled(true);
		} else {
			collect.setVisibility(View.GONE);
			collect.setEnabled(false);
		}
	}

	/**
	 * 检测玩家是否拥有水晶
	 */
	private void checkPlayerHaveminerals() {
		// Looks up the same item id 3006 that the ore button lists in its dialog, so the button
		// only appears when that list would have entries.
		List<Prop> items = mMainHomeFragment.getOutdoorServiceManage()
				.getUserManager().getPlayerData()
				.findItemsById(new int[] { 3006 });
		// A null list and an empty list both hide the button.
		if (items == null || items.size() == 0) {
			ore.setVisibility(View.GONE);
			ore.setEnabled(false);
		} else {
			ore.setVisibility(View.VISIBLE);
			ore.setEnabled(true);
		}
	}
	
	final ResultCallback<CollectCrystal> collecteCrystalCallBack(final String robotId){
		return new ResultCallback<CollectCrystal>() {
			@Override
			public void onBack(CollectCrystal result, int status) {
				// A status of -1 ends the callback with no local changes, so the robot stays in
				// the inventory.
				if (status == -1) return;
				// The change is added to the local count, for example 10 plus 5 gives 15, and the
				// updated user is posted on the event bus.
				if (result.getPlayerCrystalNumChange()!=0) {
					GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
					user.setCrystalNum(user.getCrystalNum()+result.getPlayerCrystalNumChange());
					EventBusHolder.getBus().post(user);
				}
				// A null robot id skips the removal but the panel still refreshes.
				if(robotId!=null)
					mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robotId, 1);
				// setDefaultRobot and the panel hide run through postToMain, while the data
				// updates above run directly in the callback.
				mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						mMainHomeFragment.setDefaultRobot();
						mMainHomeFragment.hideOneselfGridPanelView(mMainHomeFragment.getCurrentTile());
					}
				});
			}
			
		};
	}
	
	final ResultCallback<PlaceCrystal> placeCrystalCallBack(final String mineralId,final int num){
		return new ResultCallback<PlaceCrystal>() {
			@Override
			public void onBack(final PlaceCrystal result, int status) {
				if (status == -1)
					return;
				// Removes num props whose name matches the id that was placed, matching the count
				// chosen in the dialog.
				mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(
						mineralId, num);
				mMainHomeFragment.getBaseActivity().postToMain(
						new Runnable() {
							
							@Override
							public void run() {
								// Without a linked grid panel, the returned crystal numbers are
								// dropped.
								if (mOneselfGridPanelView != null) {
									mOneselfGridPanelView.updateBuildNameInfo(result.getCrystalNum(), result.getMaxProduceCrystalNum());
								}
							}
						});
			}

		};
	}
	
	final void showCrystalMineListDialog(int type){
		PlayerInventory inventory = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getPlayerData();
		FragmentManager fm = mMainHomeFragment.getBaseActivity().getFragmentManager();
		// Lists the inventory items of the given type; the chosen prop and count go to
		// mPropSelecteListener, which sends the place request.
		TreasureDialog.newInstance(
				inventory.findItemsById(new int[]{type}),
							mPropSelecteListener, mMainHomeFragment.getBaseActivity(), 4)
				.show(fm, "dialog");
	}
	
	private ResultCallback<MineEventModel> upgradeCallBack(final TextView view){
		return new ResultCallback<MineEventModel>() {
			@Override
			public void onBack(final MineEventModel result, int status) {
				if (status == -1)
					return;
				// The result goes to the MineHandler module first; then the energy and crystal
				// changes are added through the service manager.
				MineHandler mineOperate2 = (MineHandler) mMainHomeFragment
						.getBaseActivity().getLocationManager()
						.getModule(MineHandler.class);
				mineOperate2.handleMine(result);
				mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(
						result.getEnergyChange(),
						result.getCrystalChange());
				mMainHomeFragment.getBaseActivity().postToMain(
						new Runnable() {

							@Override
							public void run() {
								// Re-enables the view passed to upgradeMine, but only after a
								// successful response; on status -1 it stays as the caller left
								// it.
								view.setEnabled(true);
								mMainHomeFragment.hideOneselfGridPanelView(mMainHomeFragment.getCurrentTile());
							}
						});
			}
		};
	}

	@Override
	protected void loadUi() {
		ore = (FrameLayout) findViewById(R.id.mine_ore);
		collect = (FrameLayout) findViewById(R.id.mine_collect);
		info = (FrameLayout) findViewById(R.id.mine_info);
		ore.setOnClickListener(mOnclickListener);
		collect.setOnClickListener(mOnclickListener);
		info.setOnClickListener(mOnclickListener);
		// Range drawer is fetched from the location manager's chat module when the UI is loaded.
		drawRange = (DrawRange) mMainHomeFragment.getBaseActivity()
				.getLocationManager()
				.getChatModule().managerOf(DrawRange.class);
	}
	/**
	 * Refreshes the ore button from the inventory and the collect button from the model; call it
	 * whenever either changes.
	 */
	public void setMineInfo(MineModel minemodel) {
		checkPlayerHaveminerals();
		checkPlayerHaveCrystalCollect(minemodel);
	}

	public void setOneselfGridPanelView(
			OneselfGridPanelView mOneselfGridPanelView) {
		this.mOneselfGridPanelView = mOneselfGridPanelView;
	}

	/**
	 * With no last location nothing is sent and no callback runs, so the view passed in is never
	 * re-enabled here.
	 */
	public void upgradeMine(final TextView view) {
		long baseId = mMainHomeFragment.getCurrentTile().getId();
		Location gettedLocation = LocationHelper.getLastLocation();
		if (gettedLocation != null) {
			Tile playerTile = TileFactory.createTile(19,
					gettedLocation.getLongitude(),
					gettedLocation.getLatitude());
			long playerTileId = playerTile.getId();
			mMainHomeFragment
					.getOutdoorServiceManage()
					.getEventPresenter()
					.requestPlaceEvent(playerTileId, baseId,
							upgradeCallBack(view));
		}

	}
}
