/*
 * Runs the main map screen: it registers the game's data and handler modules, builds the overlay
 * views, and reacts to map zoom, grid taps, button clicks and event-bus messages. A tap on a grid
 * reads the tile's style colour from the map layers, asks the presenter for grid info, and then
 * the result callback picks exactly one panel view to place in the shared panel container. The
 * fields CurrentTile, gridIsSelecte and buildingType hold the latest tap, and delayed or
 * asynchronous work checks them so that late results for an older tap are dropped. loadUi must run
 * before the resume, pause and click paths, because they use the views and controllers it assigns.
 * onResume and onPause turn the grid listener, the map listener and a repeating player-location
 * animation on and off.
 */
package com.lannetec.android.main.subfragment;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.MapStateListener;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.fragment.GameFragment;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.combat.attack.TaskController;
import com.lannetec.android.main.database.localdb.GridAttributeTab;
import com.lannetec.android.main.database.localdb.PlayerGridsTab;
import com.lannetec.android.main.database.localdb.PlayerGridsTabDao;
import com.lannetec.android.main.dialog.ForcesSelectDialog;
import com.lannetec.android.main.dialog.HelpExplainDialog;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.guide.GuideObserverManger;
import com.lannetec.android.main.handler.BuildBuildingEventHandler;
import com.lannetec.android.main.handler.BuildingLanguageHandler;
import com.lannetec.android.main.handler.EnergyBarrierHandler;
import com.lannetec.android.main.handler.EnergyBarrierManager;
import com.lannetec.android.main.handler.EnergyHubHandler;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.handler.OutdoorGameHandler;
import com.lannetec.android.main.handler.ProductionMissileHandler;
import com.lannetec.android.main.handler.ProductionMissileManager;
import com.lannetec.android.main.handler.RobotMiningManager;
import com.lannetec.android.main.handler.SeverNoticeHandler;
import com.lannetec.android.main.handler.TreasureHuntManager;
import com.lannetec.android.main.mall.MallFragment;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.MessageModel;
import com.lannetec.android.main.model.animtor.AnimatorPointModel;
import com.lannetec.android.main.model.grid.ExplorationGridModel;
import com.lannetec.android.main.model.task.TaskModel;
import com.lannetec.android.main.model.task.TaskShowEvent;
import com.lannetec.android.main.subfragment.adapter.BannerMessageAdapter;
import com.lannetec.android.main.subfragment.build.BuildEventManger;
import com.lannetec.android.main.subfragment.db.OutdoorGameDb;
import com.lannetec.android.main.subfragment.dialog.GameTaskDialog;
import com.lannetec.android.main.subfragment.dialog.TaskTiShiDialog;
import com.lannetec.android.main.subfragment.drawer.DrawerLayoutView;
import com.lannetec.android.main.subfragment.gird.OneselfBuildingGirdFragment;
import com.lannetec.android.main.subfragment.gird.panelview.CityNationObePanelView;
import com.lannetec.android.main.subfragment.gird.panelview.GeneralBuildPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.NoMasterResourcesGridPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.OneselfGridPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.OtherObeliskPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.OtherPlayerGridPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.WastelandGridPanelView;
import com.lannetec.android.main.subfragment.gird.panelview.WildOreGridPanelView;
import com.lannetec.android.main.subfragment.view.AttackMessageView;
import com.lannetec.android.main.subfragment.view.BeaconView;
import com.lannetec.android.main.subfragment.view.EyeMapView;
import com.lannetec.android.main.subfragment.view.ForceStatisticalView;
import com.lannetec.android.main.subfragment.view.GridAttributeView;
import com.lannetec.android.main.subfragment.view.InvasionInfoView;
import com.lannetec.android.main.subfragment.view.RobotView;
import com.lannetec.android.main.subfragment.view.SkillsView;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.android.service.WifiMagic;
import com.lannetec.igetuandroidc.location.event.LocationEvent;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.scrollbanner.ScrollBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明： 地图主界面
 */
public class MainHomeFragment extends BaseFragment {

	/**
	 * map
	 */
	MapLannetec mMap;
	/**
	 * map图层管理
	 */
	MapLayers mLayerMagr;
	/**
	 * 后台主数据管理
	 */
	MainDataManager mServer;
	/**
	 * drawRange(画面外效果),GridTapGesture(格子点击)
	 */
	private DrawRange drawRange;
	/**
	 * Grid tap detector taken from the GridSelectController module in loadUi; onResume attaches
	 * gridSelectListener to it and onPause detaches it.
	 */
	private GridTapGesture mGridSelectControl;
	/**
	 * Source of the task list read by checkHasFinishedTask.
	 */
	private TaskController mTaskServerManger;
	// 视图模式切换标记
	private boolean misKaiHuang = false;
	private TextView task;
	private CheckBox help;
	private RelativeLayout mRelativeLayout;

	private InvasionInfoView mInvasionInfoView; // 入侵信息
	private AttackMessageView mAttackMessageView;// 跑马灯信息
	BeaconView mBeaconView; // 信号塔
	ForceStatisticalView mForceStatisticalView; // 势力统计
	private RobotView mRobotView; // 玩家当前所有金属值及爆炸机器人
	private EyeMapView mEyeMapView; // 上帝之眼
	private SkillsView mSkillsView; // 技能显示
	private BannerMessageAdapter mBannerMessageAdapter;
	private DrawerLayoutView mDrawerLayoutView;
	/**
	 * 不同面板
	 */
	private OneselfGridPanelView mOneselfGridPanelView;// 自己基地
	private OtherPlayerGridPanelView mOtherPlayerGridPanelView;// 别人基地
	private WildOreGridPanelView mWildOreGridPanelView;// 玩家己方矿点
	private NoMasterResourcesGridPanelView mNoMasterResourcesGridPanelView;// 无主资源点
	private GeneralBuildPanelView mGeneralBuildPanelView;// 己方通用建筑
	private WastelandGridPanelView mWastelandGridPanelView;// 荒地
	private OtherObeliskPanelView mOtherObeliskPanelView;// 界碑
	private CityNationObePanelView mCityNationObePanelView;// 城主
	/**
	 * 藏宝倒计时
	 */
	private TimedTask mTreasureCDTimer;

	private OneselfBuildingGirdFragment mOneselfBuildingGirdFragment;// 己方建筑列表
	/**
	 * Set to 1 by each grid tap that has a known location; the map listener hides the attribute
	 * view on pan only while this is 2, a value set outside this class if at all.
	 */
	public int mainFrgMark = 0;
	/**
	 * 我的位置gridId
	 */
	long gridid;
	/**
	 * map事件监听
	 */
	private MapStateListener mapListener = new MapStateListener() {

		// Switches between the flat and the 45-degree tilted view as the zoom crosses 17.5, and
		// shows force statistics when zoomed out to 15 or less.
		@Override
		public void onLevel(float level, float oldLevel) {
			// Each branch also checks the current view mode, so a switch happens only when
			// crossing 17.5. Zooming 17 to 18 sets view mode false and rotates to 45; at exactly
			// 17.5 neither branch runs and the mode stays as it was.
			if (level > 17.5 && mMap.getViewMode()) {
				mMap.setViewMode(false);
				mMap.setRotationAngle(45, true);// 切换
			}
			if (level < 17.5 && !mMap.getViewMode()) {
				mMap.setViewMode(true);
				mMap.setRotationAngle(0, true);
			}
			// Worked case: level 15 shows the statistics view, while level 15.5 hides it.
			if (level <= 15) {
				mForceStatisticalView.showForceStatisticalView();
			} else {
				mForceStatisticalView.hideForceStatisticalView();
			}
		}

		@Override
		public void onAngle(float oldAngle, float newAngle) {
		}

		@Override
		public void onCenter(Vec2 oldCenter, Vec2 newCenter) {
			// Any change of centre, in x or y, counts as a pan and closes the attribute panel.
			if (mainFrgMark == 2) {
				if (oldCenter.getX() != newCenter.getX()
						|| oldCenter.getY() != newCenter.getY()) {
					mGridAttributeView.hide();
				}
			}
		}

	};

	/**
	 * 函数介绍：地图单机事件,如：点击是 显示 信标，侦查，矿井，仓库，荒地，基地详细信息
	 */
	GridTapGesture.OnGridSelectListener gridSelectListener = new GridTapGesture.OnGridSelectListener() {
		// Records the tap, then either opens the wasteland panel locally (style colour 0) or asks
		// the presenter for grid info, whose result arrives through createCallBack.
		@Override
		public void onSelectGrid(Tile tile) {
			// These two fields are what every asynchronous result checks before it draws, so they
			// must be set before any query starts.
			gridIsSelecte = true;
			CurrentTile = tile;
			mBeaconView.checkHaveBeacon(CurrentTile);
			showHelpBtn();
			// Without a last known location nothing is queried and only a toast is shown; the tap
			// fields above are still updated.
			Location sl = LocationHelper.getLastLocation();
			if (sl != null) {
				// The player's own grid is built at tile level 19, the same level used everywhere
				// else in this class, and is sent as the first query argument next to the tapped
				// grid.
				Tile tiles = TileFactory.createTile(19, sl.getLongitude(),
						sl.getLatitude());
				gridid = tiles.getId();
				mMap.setLevel(mMap.getMaxLevel());
				long gridId = tile.getId();
				// The style colour of the tapped grid is stored in the field, so the callback and
				// the help button can later branch on it without asking the layers again.
				buildingType = mLayerMagr.getGridStyleColor(gridId);
				mainFrgMark = 1;
				// Colour 0 gets a wasteland panel without a model, then spaceClickOperation
				// decides between the local exploration data and a server query.
				if (buildingType == 0) {
					loadWastelandGridPanelView(null);
					spaceClickOperation(tile);
				} else {
					mOutdoorServiceManage.getMapPresenter().queryGridInfo(gridid, gridId,
							createCallBack(tile));
				}

			} else {
				GeoUtils.showToast(getBaseActivity(),
						getResources().getString(R.string.nolocation));
			}

		}

		@Override
		public void unSelectGrid(Tile tile) {
			// The hiding is posted to the main thread, but the flag below is cleared at once, so
			// any grid-info result that lands in between is already dropped by its stale check.
			getBaseActivity().postToMain(new Runnable() {

				@Override
				public void run() {
					// 先执行挂起的fragment事务，再隐藏界面
					getBaseActivity().getFragmentManager()
							.executePendingTransactions();
					hideInterface();
				}
			});
			gridIsSelecte = false;

		}
	};
	/**
	 * Tile of the most recent tap; the help button reads it, and it stays set after deselect.
	 */
	Tile CurrentTile;
	/**
	 * Style colour of the most recently tapped grid, from getGridStyleColor; the panel choice in
	 * createCallBack branches on it.
	 */
	int buildingType;
	GridAttributeView mGridAttributeView;
	/**
	 * True between a tap and a deselect; asynchronous results show nothing while it is false.
	 */
	boolean gridIsSelecte = false;
	private List<MessageModel> messageDate;
	private ScrollBanner scrollBanner;

	/**
	 * 函数介绍：点击格子信息窗口时回调接口
	 */
	final ResultCallback<GirdInfoModel> createCallBack(final Tile tile) {

		// Builds the grid-info handler for one tapped tile; the tile is captured so the result can
		// be matched against whatever tile is current when it arrives.
		return new ResultCallback<GirdInfoModel>() {

			@Override
			public void onBack(final GirdInfoModel model, int result) {
				// A result code of -1 is ignored outright; any other code is handled on the main
				// thread.
				if (result != -1) {
					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							// Stale guard: if the grid was deselected, or another tile was tapped
							// after this query was sent, the response is discarded.
							if (!gridIsSelecte || CurrentTile.getId() != tile.getId()) {
								return;
							}
							// Panel choice, first match wins: fence info present, then alien
							// building, then a non-zero crystal production.
							if (model.getFenceInfo() != null) {
								// The fence owner is compared with the local user id to split the
								// player's own buildings from other players' buildings.
								if (UserIdProvider.getUserId().equals(
										model.getFenceInfo().getOwnerId())) {

									// For the listed fence building types the general panel
									// receives buildingType, which is the tapped tile's style
									// colour, not the fence type. For example, an owned fence of
									// type 21 on a grid coloured 21 passes 21, but the value
									// passed always comes from the layer colour.
									if (model.getFenceInfo().getBuildingType() == 18
											|| model.getFenceInfo()
													.getBuildingType() == 21
											|| model.getFenceInfo()
													.getBuildingType() == 22
											|| model.getFenceInfo()
													.getBuildingType() == 23
											|| model.getFenceInfo()
													.getBuildingType() == 19
											|| model.getFenceInfo()
													.getBuildingType() == 20
											|| model.getFenceInfo()
													.getBuildingType() == 27
											|| model.getFenceInfo()
													.getBuildingType() == 24
											|| model.getFenceInfo()
													.getBuildingType() == 28) {
										loadGeneralBuildingPanelView(
												buildingType, model);
									} else {
										loadOneselfGridPanelView(model);
									}
								} else {
									// For fences owned by someone else, only building type 28
									// opens the obelisk panel; every other type opens the
									// other-player panel.
									if (model.getFenceInfo().getBuildingType() == 28) {
										loadOtherObeliskPanelView(model);
									} else {
										loadOtherPlayerGridPanelView(model);
									}
								}
							} else if (model.getAlienBuilding() != null) {
								// buildingType is the field set by the latest tap, which the check
								// above has shown to be this tile's.
								if (buildingType == 15) {
									// Example: a grid coloured 15 with an alien building gets the
									// no-master resources panel, whose life bar is filled from the
									// building's max and current life.
									loadNoMasterResourcesGridPanelView(model);
								} else if (buildingType != 33
										&& buildingType != 34
										&& buildingType != 29
										&& buildingType != 32) {
									// Alien buildings on grids coloured 29, 32, 33 or 34 fall to
									// the city-native obelisk panel; all other colours use the
									// other-player panel.
									loadOtherPlayerGridPanelView(model);
								} else {
									loadCityNativeObeliskPanelView(model);
								}
							} else if (model.getMaxProduceCrystalNum() != 0) {
								// Only colours 9 and 11 get a panel in this branch; any other
								// colour with crystal production shows no panel here.
								if (buildingType == 9) {
									loadWildOreGridPanelView(model);
								} else if (buildingType == 11) {
									loadWastelandGridPanelView(model);
								}
							}

							if (gridIsSelecte == true
									&& CurrentTile.getId() == tile.getId()) {
								// The attribute view is filled for every matched tile except those
								// coloured 33 or 30. The colour is read again from the layers, not
								// from the buildingType field.
								if (mLayerMagr.getGridStyleColor(tile.getId()) != 33
										&& mLayerMagr.getGridStyleColor(tile.getId()) != 30) {
									getGridAttributeView().setGridAttributeInfo(
											model.getGridAttribute(), CurrentTile);
								}
							}
						}
					});
				}
			}
		};

	}

	/**
	 * 业务处理
	 */
	private OutdoorGameDb mOutdoorGameDb;
	/**
	 * service调度服务类
	 */
	OutdoorGamePresenter mOutdoorServiceManage;
	/**
	 * Log tag string; it is not read anywhere in this class.
	 */
	private String TAG="Outdoor";

	/**
	 * 显示势力选择
	 */
	private void selecteForceJoin() {
		GmUser user =getBaseActivity().getLocationManager()
				.getMapModule().getUser();
		if (user != null && user.getOrganization()==0) {
			ForcesSelectDialog selectDialog = new ForcesSelectDialog(
					getBaseActivity(), getBaseActivity());
			selectDialog.show();
		}
		GuideObserverManger mGameGuideManager = (GuideObserverManger)getBaseActivity().getLocationManager().getModule(GuideObserverManger.class);
		mGameGuideManager.showGuide();
	}

	/**
	 * 显示帮助按钮
	 */
	void showHelpBtn() {
		// The help button appears on each grid tap and is hidden by hideInterface, so it is
		// visible only while a tile is current.
		help.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏操作界面
	 */
	void hideInterface() {
		// Restores the map to its unselected state: the beacon icon comes back, the bottom
		// building list is hidden, and every panel view created so far is hidden.
		mBeaconView.showBeaconIcon();
		hideHelpBtn();
		mGridAttributeView.hide();
		hide(mOneselfBuildingGirdFragment);
		// Each hide method checks its own panel for null, so this is safe before a panel of that
		// kind has ever been loaded.
		hideOneselfGridPanelView();
		hideOtherPlayerGridPanelView();
		hideWastelandGridPanelView();
		hideWildOreGridPanelView();
		hideNoMasterResourcesGridPanelView();
		hideGeneralBuildingPanelView();
		hideOtherObeliskPanelView();
		hideCityNationObePanelView();
	}

	/**
	 * 隐藏帮助按钮
	 */
	private void hideHelpBtn() {
		help.setVisibility(View.GONE);
	}

	/**
	 * 切换视图模式及旋转角度
	 */
	private void changeKaiHuang() {
		mMap.setViewMode(misKaiHuang);
		misKaiHuang = !misKaiHuang;
		mMap.setLevel(mMap.getMaxLevel());
		mMap.setRotationAngle(misKaiHuang ? 45 : 0, true);
	}

	/**
	 * 函数介绍：注册所有manager，最后查询玩家所有事件
	 */
	private void initialManger() {
		/**
		 * 客户端本地数据
		 */
		mOutdoorGameDb = new OutdoorGameDb(getBaseActivity());
		// The local database and the presenter are registered before the handlers, and
		// queryPlayerAllEvents runs last because it needs the presenter built here.
		getBaseActivity().getLocationManager().addModule(mOutdoorGameDb);
		/**
		 * 服务类放到这
		 */
		mOutdoorServiceManage = new OutdoorGamePresenter(
				getBaseActivity());
		getBaseActivity().getLocationManager().addModule(mOutdoorServiceManage);

		getBaseActivity().getLocationManager().addModule(new BuildEventManger(getBaseActivity()));
		// OutdoorGameHandler, RobotMiningManager and TreasureHuntManager also receive this
		// fragment, so they can call back into its public methods.
		getBaseActivity().getLocationManager().addModule(new OutdoorGameHandler(getBaseActivity(),this));
		getBaseActivity().getLocationManager().addModule(new EnergyHubHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new MissileCenterManager(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new ProductionMissileManager(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new ProductionMissileHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new EnergyBarrierManager(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new RobotMiningManager(getBaseActivity(),this));
		getBaseActivity().getLocationManager().addModule(
				new EnergyBarrierHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new BuildingLanguageHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new TreasureHuntManager(getBaseActivity(),this));
		getBaseActivity().getLocationManager().addModule(new MineHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(new OutdoorEventHandler(getBaseActivity()));

		getBaseActivity().getLocationManager().addModule(
				new EnergyStationEventHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(new SeverNoticeHandler(getBaseActivity()));
		getBaseActivity().getLocationManager().addModule(
				new BuildBuildingEventHandler(getBaseActivity()));
		// Requests the base status through the presenter. It must stay after the module
		// registrations so that those modules are present when data comes back.
		queryPlayerAllEvents();
	}

	/**
	 * 函数介绍：查询勘探表中该格子的数据
	 */
	private GridAttributeTab isHavedetection(Tile tile) {
		// Returns the stored exploration row for the tapped grid, or null when the local table has
		// none.
		long gridId = tile.getId();
		return getOutdoorGameDb().getGridAttributeDao()
				.queryGridAttritbuteByGridId(gridId);

	}

	/**
	 * 空地点击：没有勘探数据时请求格子信息，有数据时播放勘探动画后展示格子属性
	 */
	final void spaceClickOperation(Tile tile) {
		// Called only for taps on colour-0 grids; a cached exploration row avoids a server query.
		GridAttributeTab havedetection = isHavedetection(tile);
		if (havedetection == null) {
			// With no local data, the query goes out with the player's grid and the current tile,
			// and the shared callback handles the answer like any other tap.
			mOutdoorServiceManage.getMapPresenter().queryGridInfo(gridid,
					getCurrentTile().getId(), createCallBack(tile));
		} else {
			// The stored JSON is parsed into the exploration model, and the animation plays at the
			// grid id saved in the row.
			final ExplorationGridModel explorationModel = JSON.parseObject(
					havedetection.getContentJson(), ExplorationGridModel.class);
			final Tile detectedTile = new Tile(havedetection.getGridId().longValue());
			drawRange.playAnimation(new AnimatorPointModel("kantan", 2000),
					GeoUtils.createPointFromCode(havedetection.getGridId().longValue()));
			// The delay matches the 2000 ms animation length, so the attributes appear after it;
			// the check inside drops them if the user deselected or tapped another tile meanwhile.
			getBaseActivity().postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					if (gridIsSelecte && getCurrentTile().getId() == detectedTile.getId()) {
						getGridAttributeView().setGridAttributeInfo(explorationModel, detectedTile);
					}
				}
			}, 2000L);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerPropChange(PlayerInventory playerInventory) {
		// A change to the player's inventory refreshes the robot count and level in the header.
		setDefaultRobot();// 刷新机器人显示
	}

	/**
	 * 己方通用建筑
	 */
	final void loadGeneralBuildingPanelView(int bulidId, GirdInfoModel model) {
		// Every load method builds a new panel and clears the shared container first, so the
		// container holds exactly one panel; the matching field always refers to the last panel of
		// that kind.
		mGeneralBuildPanelView = new GeneralBuildPanelView(getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mGeneralBuildPanelView.getBaseView());
		mGeneralBuildPanelView.selecteBuildingPanelLoad(bulidId, model);
	}

	/**
	 * Hide methods make the panel INVISIBLE but keep it in the container until the next load
	 * replaces it.
	 */
	public void hideGeneralBuildingPanelView() {
		if (mGeneralBuildPanelView != null)
			mGeneralBuildPanelView.getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 城主界碑
	 */
	final void loadCityNativeObeliskPanelView(GirdInfoModel model) {
		mCityNationObePanelView = new CityNationObePanelView(getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mCityNationObePanelView.getBaseView());
		// Unlike the other loaders, this one reads the buildingType field rather than taking the
		// type as a parameter.
		mCityNationObePanelView.selecteBuildingPanelLoad(buildingType, model);
	}

	public void hideCityNationObePanelView() {
		if (mCityNationObePanelView != null)
			mCityNationObePanelView.getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 无主资源
	 */
	final void loadNoMasterResourcesGridPanelView(GirdInfoModel model) {
		mNoMasterResourcesGridPanelView = new NoMasterResourcesGridPanelView(
				getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mNoMasterResourcesGridPanelView.getBaseView());
		// The life bar gets the alien building's maximum life as the total and its current life as
		// the fill.
		mNoMasterResourcesGridPanelView.setLifeProgressbar(model
				.getAlienBuilding().getMaxLifeNum(), model.getAlienBuilding()
				.getLifeNum());
	}

	public void hideNoMasterResourcesGridPanelView() {
		if (mNoMasterResourcesGridPanelView != null)
			mNoMasterResourcesGridPanelView.getBaseView().setVisibility(
					View.INVISIBLE);
	}

	/**
	 * 己方基地
	 */
	final void loadOneselfGridPanelView(GirdInfoModel model) {
		mOneselfGridPanelView = new OneselfGridPanelView(getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mOneselfGridPanelView.getBaseView());
		mOneselfGridPanelView.setGridPanelInfo(model);
	}

	public void hideOneselfGridPanelView() {
		if (mOneselfGridPanelView != null)
			mOneselfGridPanelView.getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * Variant used from outside; it also clears the grid highlight, but only when an own-base
	 * panel has been created.
	 */
	public void hideOneselfGridPanelView(Tile tile) {
		if (mOneselfGridPanelView != null) {
			mOneselfGridPanelView.getBaseView().setVisibility(View.INVISIBLE);
			mGridSelectControl.hideGrid(tile);
		}
	}

	/**
	 * 其他玩家
	 */
	final void loadOtherPlayerGridPanelView(GirdInfoModel model) {
		mOtherPlayerGridPanelView = new OtherPlayerGridPanelView(getBaseActivity(),
				this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mOtherPlayerGridPanelView.getBaseView());
		mOtherPlayerGridPanelView.setGridPanel(model);
	}

	public void hideOtherPlayerGridPanelView() {
		if (mOtherPlayerGridPanelView != null)
			mOtherPlayerGridPanelView.getBaseView()
					.setVisibility(View.INVISIBLE);
	}

	/**
	 * 玩家己方矿点
	 */
	final void loadWildOreGridPanelView(GirdInfoModel model) {
		mWildOreGridPanelView = new WildOreGridPanelView(getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mWildOreGridPanelView.getBaseView());
		// The wild-ore panel shows the model's maximum crystal production as its storage value.
		mWildOreGridPanelView.setStorageInfo(model.getMaxProduceCrystalNum());
	}

	public void hideWildOreGridPanelView() {
		if (mWildOreGridPanelView != null)
			mWildOreGridPanelView.getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 荒地
	 */
	final void loadWastelandGridPanelView(GirdInfoModel model) {
		mWastelandGridPanelView = new WastelandGridPanelView(getBaseActivity(),
				this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mWastelandGridPanelView.getBaseView());
		// A null model comes from the local colour-0 path in onSelectGrid, so the panel opens
		// without storage info.
		if (model != null) {
			mWastelandGridPanelView.setStorageInfo(model
					.getMaxProduceCrystalNum());
		}
	}

	public void hideWastelandGridPanelView() {
		if (mWastelandGridPanelView != null)
			mWastelandGridPanelView.getBaseView().setVisibility(View.INVISIBLE);
	}

	/**
	 * 界碑
	 */
	final void loadOtherObeliskPanelView(GirdInfoModel model) {
		mOtherObeliskPanelView = new OtherObeliskPanelView(getBaseActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mOtherObeliskPanelView.getBaseView());
		mOtherObeliskPanelView.setGridPanel(model);

	}

	/**
	 * This panel type hides itself through its own hide method, not by setting its base view's
	 * visibility.
	 */
	public void hideOtherObeliskPanelView() {
		if (mOtherObeliskPanelView != null)
			mOtherObeliskPanelView.hide();

	}

	@Override
	protected void loadUi() {
		// The event bus is registered first, and onDestroyView unregisters it; the Subscribe
		// methods below depend on this registration.
		EventBusHolder.getBus().register(this);
		mServer = getBaseActivity().getLocationManager()
				.getMapModule();
		mMap = getBaseActivity().getMap();
		mLayerMagr = getBaseActivity().getLocationManager()
				.getDataModule();
		// DrawRange draws the range and point animations used by spaceClickOperation, the radar,
		// the location loop and the robot range.
		drawRange = (DrawRange) getBaseActivity().getLocationManager().getChatModule()
				.managerOf(DrawRange.class);
		// 初始化manager
		initialManger();
		// load top frame
		mTop = new MainTopFragment();
		addSubFrament(R.id.top_frame, mTop);// 头文部布局

		// The top fragment gets a back-reference so it can call into this fragment.
		mTop.setMainHomeFragment(this);
		findViewById(R.id.radar_btn).setOnClickListener(btn_radarClick);// 雷达按钮
																		// 跳转我的位置
		findViewById(R.id.player_box).setOnClickListener(btn_playerBoxClick);// 背包按钮
		// 倒计时
		treasure = ((TextView) findViewById(R.id.treasure));
		treasureProgressbar = ((RoundProgressBar) findViewById(R.id.treasure_progressBar));
		treasure.setOnClickListener(btn_treasureClick);
		// 初始化 游戏任务按钮
		task = ((TextView) findViewById(R.id.game_task));
		taskRedDot = findViewById(R.id.task_little_red_dot);
		task.setOnClickListener(btn_taskClick);
		taskRedDot.setVisibility(View.GONE);
		help = (CheckBox) findViewById(R.id.help);
		help.setOnClickListener(mHelpClickListener);
		// The help button starts hidden until the first grid tap.
		hideHelpBtn();

		/**
		 * 设置手势
		 */
		mGridSelectControl = ((GridSelectController) getBaseActivity().getLocationManager()
				.getModule(GridSelectController.class)).getGridSelector();
		// The tap detector is bound to the grid layer of the layer manager, so taps resolve to
		// tiles of that layer.
		mGridSelectControl.setMapLayer(mLayerMagr.getGridLayer());
		mTaskServerManger = (TaskController) getBaseActivity().getLocationManager()
				.getModule(TaskController.class);

		// load左右菜单
		mDrawerLayoutView = new DrawerLayoutView(getActivity(),
				findViewById(R.id.Layout_drawer), this, mGridSelectControl);
		mDrawerLayoutView.hide();
		mAttackMessageView = new AttackMessageView(getActivity(),
				findViewById(R.id.message_frame), this);
		mAttackMessageView.hide();
		mBeaconView = new BeaconView(getActivity(),
				findViewById(R.id.beacon_layout), this);
		mBeaconView.showBeaconIcon();
		mBeaconView.setGridSelectControl(mGridSelectControl);
		mEyeMapView = new EyeMapView(getBaseActivity(),
				findViewById(R.id.eye_layout));
		mSkillsView = new SkillsView(getBaseActivity(), findViewById(R.id.kills_layout),this);
		mInvasionInfoView = new InvasionInfoView(getBaseActivity(),
				findViewById(R.id.invasion_view_layout), this);
		mInvasionInfoView.hide();

		// load底部添加
		mOneselfBuildingGirdFragment = new OneselfBuildingGirdFragment();
		mOneselfBuildingGirdFragment.setMainHomeFragment(this);
		mOneselfBuildingGirdFragment.setServer(mServer);
		addSubFrament(R.id.bottom_frame, mOneselfBuildingGirdFragment);
		mOneselfBuildingGirdFragment
				.setOutdoorServiceManage(mOutdoorServiceManage);
		// The bottom building list is added and then hidden right away; setGridInfo shows it when
		// needed.
		hide(mOneselfBuildingGirdFragment);
		// 格子信息
		mRelativeLayout = (RelativeLayout) findViewById(R.id.grid_panel_frame_layout);

		mRobotView = new RobotView(getActivity(),
				findViewById(R.id.robot_layout), this);
        mRobotView.hidePromptLayout();
		
		mForceStatisticalView = new ForceStatisticalView(getBaseActivity(),
				findViewById(R.id.paixi_shili_layout), getBaseActivity());
		mForceStatisticalView.hideForceStatisticalView();

		mGridAttributeView = new GridAttributeView(getBaseActivity(),
				findViewById(R.id.grid_attr_lay), this);
		mGridAttributeView.hide();

		scrollBanner = (ScrollBanner) findViewById(R.id.scrollBanner);
		// The adapter starts from messageDate; each message later arrives through setDatas in
		// onPlayerMessage.
		mBannerMessageAdapter = new BannerMessageAdapter(
				getActivity(), messageDate);
		scrollBanner.setAdapter(mBannerMessageAdapter);



		// After 500 ms the map centres on the player's base, the guide step is set to the radar
		// step, and the task red dot is checked.
		getBaseActivity().postToMainDelayed(new Runnable() {

			@Override
			public void run() {

				locationPlayerBase();

				getBaseActivity().getSettings().setStep(
						"step_radar");
				checkHasFinishedTask();
			}
		}, 500);

	}

	/**
	 * 检测是否有任务完成，如果有显示红点
	 */
	void checkHasFinishedTask() {
		// Status 2 marks a task that should light the red dot; the loop stops at the first match,
		// and the dot is never cleared here.
		final List<TaskModel> taskModels = mTaskServerManger.getTasks();
		if (taskModels == null || taskModels.size() == 0) {
			// 任务还没加载出来
			return;
		}
		for (int i = 0; i < taskModels.size(); i++) {
			if (taskModels.get(i).getStatus() == 2) {

				taskRedDot.setVisibility(View.VISIBLE);
				break;
			}
		}

	}

	/**
	 * 玩家消息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlayerMessage(MessageModel model) {
		// Messages whose mark is 1 are not shown in the banner; a message of type 1 with mark 1
		// lights the icon in the top fragment instead.
		if (model.getMark() != 1) {
			mBannerMessageAdapter.setDatas(model);
			scrollBanner.start();
		}
		if (mTop != null)
			if (model.getMessageType() == 1 && model.getMark() == 1) {
				mTop.setMarkIconVisible();
			}
	}
    
	/**
	 * 任务对话框取消时隐藏红点
	 */
	DialogInterface.OnCancelListener cancellistener=new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface arg0) {
		
			// Closing the task dialog, like opening it, clears the red dot.
			taskRedDot.setVisibility(View.GONE);
			
		}
	};
	/**
	 * 游戏任务点击事件
	 */
	private View.OnClickListener btn_taskClick = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			taskRedDot.setVisibility(View.GONE);
			// The dialog is placed at the bottom, lifted 20 px by the window y offset, the same
			// placement as dialogFromBottomShow.
			GameTaskDialog taskDialog = new GameTaskDialog(getBaseActivity(),
					MainHomeFragment.this);
			Window gameTaskDialogWindow = taskDialog.getWindow();
			gameTaskDialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams gameTaskDialogWindowParams = gameTaskDialogWindow
					.getAttributes();
			gameTaskDialogWindowParams.y = 20;
			gameTaskDialogWindow.setAttributes(gameTaskDialogWindowParams);
			taskDialog.setOnCancelListener(cancellistener);
			taskDialog.show();
		}

	};
	/**
	 * 商城点击事件
	 */
	private View.OnClickListener btn_mallClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			getBaseActivity().showFragment("", MallFragment.class.getName(), null);
		}
	};
	/**
	 * 雷达点击事件
	 */
	private View.OnClickListener btn_radarClick = new View.OnClickListener() {

		@Override
		public void onClick(final View paramView) {
			// The location update time is reset before the last location is read.
			LocationHelper.resetUpdateTime(0L);
			Location psl = LocationHelper.getLastLocation();
			if (psl != null) {
				Tile tiles = TileFactory.createTile(19, psl.getLongitude(),
						psl.getLatitude());
				gridid = tiles.getId();
				DrawRange mDrawRange = (DrawRange) getBaseActivity().getLocationManager()
						.getChatModule().managerOf(DrawRange.class);
				mDrawRange.showLocation(gridid);
				getBaseActivity().moveToGrid(gridid);
				mMap.setLevel(mMap.getMaxLevel());
				// The button is disabled for the 1400 ms between the map move and opening
				// GameFragment, so repeated taps cannot queue extra fragments.
				paramView.setEnabled(false);
				getBaseActivity().postToMainDelayed(new Runnable() {
					@Override
					public void run() {
						paramView.setEnabled(true);
						Bundle bundle = new Bundle();
						// The bundle carries the player's level-19 grid id under the key "gridid".
						bundle.putLong("gridid", gridid);
						getBaseActivity().showFragment("",GameFragment.class.getName(),bundle);
					}
				}, 1400);

			}else{
				GeoUtils.showToast(getBaseActivity(),getResources().getString(R.string.nolocation));
			}
		}
	};

	/**
	 * 背包点击事件、点击背包打开背包列表
	 */
	private View.OnClickListener btn_playerBoxClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The inventory items are handed to TreasureDialog, along with the value 5.
			PlayerInventory pro = mServer.getPlayerData();
			FragmentManager fm = getFragmentManager();
			List<Prop> oreProps = new ArrayList<Prop>();
			TreasureDialog.newInstance(pro.getItems(),
					null, getBaseActivity(), 5).show(fm, "dialog");
		}
	};

	TextView treasure;
	RoundProgressBar treasureProgressbar;
	View taskRedDot;


	/**
	 * 函数介绍：藏宝箱点击事件 点击 对位置进行藏宝 成功后显示藏宝进度条
	 */
	private View.OnClickListener btn_treasureClick = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			// With no last location the click does nothing.
			TreasureHuntManager hidder=(TreasureHuntManager) getBaseActivity().getLocationManager().getModule(TreasureHuntManager.class);

			Location mLocation = LocationHelper.getLastLocation();
			if (mLocation != null) {
					// The 5000 ms cooldown starts before the request is sent, so the button stays
					// locked even if the request fails.
					long startFenceShieldCD = System.currentTimeMillis();
					long endFenceShieldCD = System.currentTimeMillis() + 5000;// cd时间
					startTreasureCDTimer(startFenceShieldCD, endFenceShieldCD,
							100);
					Tile mTile = TileFactory.createTile(19,
							mLocation.getLongitude(),
							mLocation.getLatitude());
					long gridId = mTile.getId();
					JSONArray itemIds = WifiMagic
							.getItemIds(getBaseActivity());
					// When WifiMagic returns item ids, the hunt is requested for the player's
					// grid; when it returns null, an information message of type 3 with the
					// no-crates text is posted on the event bus.
					if (itemIds != null) {
						hidder.requestTreasureHunt(gridId,
								itemIds);
					} else {
						MessageModel model = new MessageModel();
						model.setLaunchGridId(gridId);
						model.setMessageType(3);// 3是信息
						model.setMessage(getBaseActivity().getResources()
								.getString(R.string.no_crates));
						model.setTime(System.currentTimeMillis());
						EventBusHolder.getBus().post(model);
					}

			}
		}
	};

	/**
	 * 藏宝进度条cd
	 */
	final void startTreasureCDTimer(final long startFenceShieldCD,
			final long endFenceShieldCD, final long interval) {
		// Any earlier cooldown is removed first, so only one timer ever drives the progress bar.
		stopFenceShieldCDTimer();
		getBaseActivity().postToMain(new Runnable() {

			@Override
			public void run() {
				treasure.setEnabled(false);
				treasureProgressbar.setVisibility(View.VISIBLE);
				// The bar's maximum is the cooldown length; for the treasure click it is 5000, and
				// ticks every 100 ms feed the remaining milliseconds into it.
				treasureProgressbar.setMax((int) (endFenceShieldCD - startFenceShieldCD));
			}
		});

		mTreasureCDTimer = new TimedTask(startFenceShieldCD,
				endFenceShieldCD, interval) {

			@Override
			public void onFinish() {
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						treasure.setEnabled(true);
						treasureProgressbar.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onTick(long millisUntilFinished, int persent) {
				// The bar shows the time left, so it empties toward 0; negative remainders are
				// clamped to 0.
				int progress = (int) millisUntilFinished;
				if (progress < 0) {
					progress = 0;
				}
				treasureProgressbar.setProgress(progress);

			}
		};
		// The scheduler runs the task until stopFenceShieldCDTimer removes it or it finishes on
		// its own.
		Scheduler.getInstance().addTask(mTreasureCDTimer);

	}

	/**
	 * Safe to call when no timer exists; it always clears the field.
	 */
	public void stopFenceShieldCDTimer() {
		if (mTreasureCDTimer != null) {
			Scheduler.getInstance().removeTask(mTreasureCDTimer);
		}
		mTreasureCDTimer = null;
	}

	/**
	 * 函数介绍：查询玩家所有事件
	 */
	private void queryPlayerAllEvents() {
        // The outcome arrives later through the modules registered in initialManger.
        mOutdoorServiceManage.requestBaseStatus();
    }

	public OutdoorGameDb getOutdoorGameDb() {
		return mOutdoorGameDb;
	}

	/**
	 * 对话框从底部弹出
	 */
	final void dialogFromBottomShow(Dialog dialog) {
		// Anchors the dialog to the bottom of the screen, 20 px up, and shows it.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.y = 20;
		window.setAttributes(attributes);
		dialog.show();
	}


	/**
	 * POSTING mode runs on the poster's thread, so every view change below is sent through
	 * postToMain.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onUpdateTask(TaskShowEvent taskShowEvent) {
		// Type 3 events are ignored. Type 2 (finished) lights the red dot and opens a prompt
		// dialog; type 1 (new) only lights the dot. Both announce the task title in a type-3
		// message.
		if (taskShowEvent.getType() != 3) {
			final TaskModel taskTemp = taskShowEvent.getTask();
			MessageModel model1 = new MessageModel();
			model1.setLaunchGridId(0l);
			model1.setMessageType(3);// 3是信息
			model1.setTime(System.currentTimeMillis());
			if (taskShowEvent.getType() == 2) {
				model1.setMessage(getBaseActivity().getResources().getString(
						R.string.FinTask) + taskTemp.getTitle());
				getBaseActivity().postToMain(new Runnable() {
					
					@Override
					public void run() {
						taskRedDot.setVisibility(View.VISIBLE);
						TaskTiShiDialog dalog = new TaskTiShiDialog(getBaseActivity(),
								taskTemp);
						dialogFromBottomShow(dalog);
					}
				});

			}else if(taskShowEvent.getType() == 1){
				model1.setMessage(getBaseActivity().getResources().getString(
						R.string.newTask) + taskTemp.getTitle());
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						taskRedDot.setVisibility(View.VISIBLE);
					}
				});
				
			}
			// The message goes back onto the event bus, where onPlayerMessage of this fragment
			// receives it too.
			EventBusHolder.getBus().post(model1);

		}
	}

	/**
	 * 帮助文档
	 */
	private View.OnClickListener mHelpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// CurrentTile is set by the tap that made this button visible.
			long mClickGridId = CurrentTile.getId();
			int buildingType = mLayerMagr.getGridStyleColor(mClickGridId);
			// The grid colour becomes an upper-case hex key; for example colour 0xFF00AA gives
			// "FF00AA". With the style colour and the player's organization, it selects the help
			// text.
			String mByName = Integer.toHexString(mLayerMagr.getGridColor(mClickGridId))
					.toUpperCase();
			GmUser mUser = getBaseActivity().getLocationManager().getMapModule()
					.getUser();
			int organization = mUser.getOrganization();
			String data = getBaseActivity().getSettings().getHelpText(buildingType, mByName, organization);
			if (data != null) {
				Spanned text = Html.fromHtml(data);
				// The grid is deselected before the dialog opens, so all panels close behind the
				// help text; when no text is found, nothing changes.
				gridSelectListener.unSelectGrid(CurrentTile);
				HelpExplainDialog dia = new HelpExplainDialog(getBaseActivity(),
						text);
				dialogFromBottomShow(dia);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are attached only while the fragment is showing, matching the detach in
		// onPause.
		if (isShowing()) {
			if (mTop != null)
				mTop.setPlayerInfo();
			mGridSelectControl.setEnabled(true);
			mGridSelectControl.setListener(gridSelectListener);
			mMap.setOnMapListener(mapListener);
			setDefaultRobot();
			isStartAnima = true;
			// isAnimaLoopRunning ensures only one chain of startRun runs. If onPause and onResume
			// happen within one 5000 ms gap, the existing chain simply continues.
			if (!isAnimaLoopRunning) {
				isAnimaLoopRunning = true;
				startRun.run();
			}
		}
		
	}
	/**
	 * Cleared by onPause; startRun reads it to decide whether to reschedule itself.
	 */
	boolean isStartAnima=false;
	private boolean isAnimaLoopRunning = false;
	/**
	 * 函数介绍：呼吸玩家动画
	 */
	final void startPlayerLocationAnim(){
		Location l =LocationHelper.getLastLocation();
		if(l!=null){
			// The skill list is queried only when the player's level-19 grid differs from the last
			// one seen; playerGridId starts at 0, so the first tick always queries.
			Tile tile = TileFactory.createTile(19,l.getLongitude(),l.getLatitude());
			long gridId = tile.getId();
			if(gridId!=playerGridId){
				playerGridId=gridId;
				mOutdoorServiceManage.querySkillList(playerGridId);
			}
			// Each run plays a 4800 ms pulse at the player's grid, and startRun repeats it every
			// 5000 ms.
			AnimatorPointModel animatorPointModel = new AnimatorPointModel("fk", 4800);
			((DrawRange) getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class))
					.playAnimation(animatorPointModel,GeoUtils.createPointFromCode(gridId));
		}
	}
	private long playerGridId=0;
	Runnable startRun = new Runnable() {
		public void run() {
			startPlayerLocationAnim();
			// Once isStartAnima is false, the next tick does not reschedule and clears the running
			// flag, so onResume can start a new chain.
			if(isStartAnima){
				getBaseActivity().scheduleDelayed(startRun, 5000L);
			} else {
				isAnimaLoopRunning = false;
			}
		}
	};

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventLocation(LocationEvent location) {

	}

	public GridTapGesture getGridSelectControl() {
		return mGridSelectControl;
	}

	public GridTapGesture.OnGridSelectListener getGridSelectListener() {
		return gridSelectListener;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isShowing()) {
			isStartAnima=false;
			// Turning the detector off and removing both listeners stops taps and zoom changes
			// from reaching this fragment while it is paused.
			mGridSelectControl.setEnabled(false);
			mGridSelectControl.setListener(null);
			mMap.setOnMapListener(null);			
		}
		
	}

	@Override
	public int getFramentResId() {
		return R.layout.main_home_fragment;
	}

	public void setGridInfo(GirdInfoModel model) {
		// Fills the bottom building list with the model and makes it visible.
		mOneselfBuildingGirdFragment.setGridInfo(model);
		show(mOneselfBuildingGirdFragment);
	}

	public MapLayers getLayerMagr() {
		return mLayerMagr;
	}

	/**
	 * Clears the wasteland panel and the building list, then zooms out and draws the range of the
	 * best robot.
	 */
	public void startRangeFlash() {
		hideWastelandGridPanelView();
		hide(mOneselfBuildingGirdFragment);
		drawRobotMaxRange();
	}

	public void hideOneselfBuildingGirdFragment(Tile tile, int buildingType) {
		hide(mOneselfBuildingGirdFragment);
		// The grid highlight is cleared only when buildingType is 2; any other type only hides the
		// list.
		if (buildingType == 2) {
			mGridSelectControl.hideGrid(tile);
		}
	}

	public Tile getCurrentTile() {
		return CurrentTile;
	}

	public GridAttributeView getGridAttributeView() {
		return mGridAttributeView;
	}

	public DrawerLayoutView getDrawerLayoutView() {
		return mDrawerLayoutView;
	}

	final void locationPlayerBase() {
		// Finds the player's grid whose build type is 1 and centres the map on it; with no DAO or
		// no row, the map does not move.
		PlayerGridsTabDao playerGridsDao = mOutdoorGameDb.getPlayerGridsDao();
		if (playerGridsDao != null) {
			PlayerGridsTab tab = playerGridsDao.queryByBuildType(1);
			if (tab != null) {
				Tile tile = new Tile(tab.getGridId());
				getBaseActivity().moveToPoint(tile);
			}

		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering first stops event callbacks into views that are about to be destroyed.
		EventBusHolder.getBus().unregister(this);
		mDrawerLayoutView.onDestroy();
		// The treasure cooldown would otherwise finish on the scheduler after the views are gone.
		stopFenceShieldCDTimer();
		// The local database module is removed by its class, the same class it was registered
		// under in initialManger.
		getBaseActivity().getLocationManager().removeModule(mOutdoorGameDb.getClass());
		mInvasionInfoView.onDestroy();
		mAttackMessageView.onDestroy();
		mEyeMapView.onDestroy();
		mSkillsView.onDestroy();
		mGridAttributeView.onDestroy();
		super.onDestroyView();
	}

	public long getGridid() {
		return gridid;
	}

	public MainTopFragment getMainTopFragment() {
		return mTop;
	}

	private MainTopFragment mTop;

	public OutdoorGamePresenter getOutdoorServiceManage() {
		return mOutdoorServiceManage;
	}

	public MapLannetec getMap() {
		return mMap;
	}

	/**
	 * Returns the lowest-quality robot that is above bombLevel and whose configured effectiveRange
	 * is at least gridType, or null. Worked case: bombLevel 2, robots of quality 3 (range 4) and 4
	 * (range 6), gridType 5; only quality 4 passes, so it is returned.
	 */
	public Prop getAppropriateRobot(int bombLevel, final int gridType) {
		int effectiveRange = 0;
		List<Prop> robotProps = new ArrayList<Prop>();
		List<Prop> props = mOutdoorServiceManage.getUserManager().getPlayerData()
				.findItemsById(new int[] { 3007 });
		// Nothing is searched when bombLevel is already 5 (MaxRobotQuality) or more, or when the
		// player owns no item with id 3007.
		if (bombLevel < MaxRobotQuality && props != null && props.size() != 0) {
			for (int i = 0; i < props.size(); i++) {
				if (props.get(i).getQuality() > bombLevel) {
					JSONObject propAttribute = getBaseActivity()
							.getSettings().getGameData()
							.getJSONObject("baseEngineeringRobot");
					// The effective range comes from the game data under baseEngineeringRobot, in
					// the entry named quality_ plus the robot's quality, for example quality_3.
					JSONObject qualityObj = propAttribute.getJSONObject("quality_" + props.get(i).getQuality());
					effectiveRange = qualityObj.getIntValue("effectiveRange");
					if(effectiveRange>=gridType){
						robotProps.add(props.get(i));
					}
				}
			}
			int min = 0;
			for (int i = 1; i < robotProps.size(); i++) {
				// Using >= makes later entries win ties, so among equal qualities the last one is
				// chosen.
				if (robotProps.get(min).getQuality() >= robotProps.get(i).getQuality()) {
					min = i;
				}

			}
			if (robotProps != null && robotProps.size() > 0) {
				return robotProps.get(min);
			}

		}

		return null;
	}

	private int MaxRobotQuality = 5;

	/**
	 * 头部显示机器人
	 */
	public Prop setDefaultRobot() {
		// Sums the stack counts of every matching robot and shows the total with the quality of
		// the entry the loop picks. Example: qualities 3, 1, 2 with counts 2, 1, 4 give index 1
		// (quality 1) and a total of 7.
		int num = 0;
		int robotlv = 0;
		Prop robot = null;
		List<Prop> props = mOutdoorServiceManage.getUserManager().getPlayerData()
				.findItemsById(new int[] { 3007 });
		if (props != null && props.size() != 0) {
			int max = 0;
			for (int i = 1; i < props.size(); i++) {
				if (props.get(max).getQuality() >= props.get(i).getQuality()) {
					max = i;
				}
			}
			for (int i = 0; i < props.size(); i++) {
				num = props.get(i).getOverlapNum() + num;
			}
			robot = props.get(max);
			robotlv = props.get(max).getQuality();
		}
		// With no robots the view still gets 0 and 0, and the method returns null.
		mRobotView.setRobotInfoAndBackground(num,robotlv);
		return robot;
	}

	public Prop getPlayerHighestRobot() {

		List<Prop> props = mOutdoorServiceManage.getUserManager().getPlayerData()
				.findItemsById(new int[] { 3007 });
		if (props != null && props.size() != 0) {
			int max = 0;
			for (int i = 1; i < props.size(); i++) {
				// Returns the entry with the highest quality, later entries winning ties; for
				// qualities 2, 4, 4 the third entry is returned.
				if (props.get(max).getQuality() <= props.get(i).getQuality()) {
					max = i;
				}
			}
			return props.get(max);
		}
		return null;
	}

	private void drawRobotMaxRange() {
		Tile tile = null;
		int effectiveRange = 0;
		// Needs both a last location and at least one robot; otherwise the map does not move and
		// nothing is drawn.
		Location l =LocationHelper.getLastLocation();
		if (l != null) {
			tile = TileFactory.createTile(19, l.getLongitude(), l.getLatitude());
			Prop robot = getPlayerHighestRobot();
			if (robot != null) {
				int quality = robot.getQuality();
				JSONObject propAttribute = getBaseActivity().getSettings().getGameData().
						getJSONObject("baseEngineeringRobot");
				JSONObject qualityObj = propAttribute.getJSONObject("quality_" + quality);
				effectiveRange = qualityObj.getIntValue("effectiveRange");
				long gridId = tile.getId();

				getBaseActivity().moveToPoint(tile);
				// The zoom level follows robot quality, so the drawn range fits on screen: 1 gives
				// 15, 2 gives 11.5, 3 gives 9.5, 4 gives 9, and other qualities keep the current
				// level.
				if (quality == 1) {
					mMap.setLevel(15);
				} else if (quality == 2) {
					mMap.setLevel(11.5f);
				} else if (quality == 3) {
					mMap.setLevel(9.5f);
				} else if (quality == 4) {
					mMap.setLevel(9f);
				}

				// Draws a circle of effectiveRange around the player's grid for 5000 ms.
				drawRange.showRange(GeoUtils.createPointFromCode(gridId),
						effectiveRange, "robot_location_ss", 5000);
			}
		}
	}

}
