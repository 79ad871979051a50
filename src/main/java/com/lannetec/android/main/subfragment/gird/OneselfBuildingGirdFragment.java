/*
 * Shows the player's own map cell: a shared fence panel on top and, below it, one
 * building-specific sub-view chosen by building type and swapped into a single container. Button
 * taps turn the last known location into a level-19 tile id and send it, with the shown tile's id,
 * to the presenter or the outdoor service. Each request gets a ResultCallback that returns code -1
 * on failure; view work in these callbacks goes through postToMain, and changes are also posted on
 * the event bus. The setters and loadUi must run before setGridInfo. onHiddenChanged(false) must
 * also have run, because it is the only place the timer handlers and managers are fetched.
 */
package com.lannetec.android.main.subfragment.gird;

import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.effect.LineSymbolEffect;
import com.lannetec.android.main.handler.EnergyBarrierManager;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.handler.ProductionMissileManager;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.android.main.model.DemolitionBuildingModel;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.model.fence.InjectionEnergyToFenceModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.build.BuildEventModel;
import com.lannetec.android.main.subfragment.gird.dialog.DemolitionBuindingConfirmDialog;
import com.lannetec.android.main.subfragment.gird.dialog.ReplaceFenceConfirmDialog;
import com.lannetec.cache.LaloCache;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.widget.widgetcollection.MyProgressBar;
import com.widget.widgetcollection.RatingBar;

import java.util.List;

/** 自己的方格
 * 
 */
public class OneselfBuildingGirdFragment extends BaseFragment {

	/**
	 * Parent fragment that supplies the current tile, the layer manager, the default robot and the
	 * hide call; it must be set through setMainHomeFragment before any click or callback runs.
	 */
	MainHomeFragment mMainHomeFragment;
	private View close;
	/**
	 * air_raid is always shown with the opposite visibility to upgCryLayout in
	 * setFenceStrengthening.
	 */
	private TextView replace, air_raid;

	/** 水晶升级 */
	private LinearLayout upgCryLayout;
	/**
	 * Crystal icon and cost, shown only when the strengthening points are full but the user has
	 * too few crystals.
	 */
	private View crystal_icon;
	private TextView crystal_num;

	private TextView destroy;
	/**
	 * Presenter for map requests and user data; set from outside through setOutdoorServiceManage.
	 */
	OutdoorGamePresenter mOutdoorServiceManage;
	/**
	 * Read only by energyBarrierCallBack to reach the user whose crystal count changes; it stays
	 * null unless setServer is called.
	 */
	private MainDataManager mServer;
	private RatingBar mRatingBar;
	private TextView weilanName;
	/**
	 * Filled by setFenceGeneralInfo and setNewFenceInfo from the fence model on each load or
	 * refresh.
	 */
	private TextView defense_num, strengthening_num, strengthening_all_num,
			fenceStrengthenLevel;// 防御力，加强弧率，可加强弧率，堡垒等级
	View shield_image, strengthening_icon;// 屏蔽,加强
	private View injection_energy;
	private RelativeLayout mRelativeLayout;

	/**
	 * Its max is the cool-down length in milliseconds (endTime - startTime), and its progress is
	 * the remaining milliseconds.
	 */
	RoundProgressBar mShieldProgressBar;// 屏蔽状态圆环
	/**
	 * Max is the fence's maximum life and progress its current life, with negative values shown as
	 * 0.
	 */
	MyProgressBar mFenceLifeProgressBar;// 防护罩生命

	// 显示总部信息
	HeadquartersView mHeadquartersView;

	// 屏蔽冷却计时
	private TimedTask mFenceShieldCDTimer;

	// 获取建筑管理类
	private OutdoorEventHandler mManageBase;

	/**
	 * These view and handler pairs get their timer listener only when the matching layout loads,
	 * and they are cleared again when the fragment is hidden.
	 */
	private EnergyStationView mEnergyStationView;
	private EnergyStationEventHandler mManageEnergyStation;
	private MineView mMineView;
	private MineHandler mManageMine;

	private EnergyBarrierView mEnergyBarrierView;
	private MissileCenterView mMissileCenterView;
	private GeneralBuildView mGeneralBuildView;
	private ObeliskView mObeliskView;
	private StarTowerView mStarTowerView;
	/**
	 * Set by setGridInfo and read by the click handlers and callbacks; it is null until the first
	 * setGridInfo call.
	 */
	GirdInfoModel gridInfo;
	/**
	 * 1 means the replace flow and 2 means the demolish flow; mConfirmListener reads it to choose
	 * which request to send after the robot is confirmed.
	 */
	int mark;
	/**
	 * Prop name of the chosen fence, kept between sendReplaceFenceRequst and the robot confirm
	 * dialog.
	 */
	String fenceId;
	/**
	 * The next level's crystal cost is only looked up while level + 1 stays at or below this
	 * value.
	 */
	private int MaxFenceLevel = 6;// 堡垒最大等级

	/**
	 * Line effect taken in loadUi; after a base or energy station is demolished, its lines are
	 * cleared and redrawn from the cache.
	 */
	LineSymbolEffect mDrawRobot;

	/**
	 * Both are fetched in onHiddenChanged and used by loadMissileCenterLayout to attach the two
	 * missile timers.
	 */
	private MissileCenterManager missileCenterMagr;
	private ProductionMissileManager productionMagr;

	/**
	 * All buttons share this listener. Without a last location it only shows a toast, and that
	 * includes the close button.
	 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Id of the tile this fragment shows, which is the target of each request.
			long fromGridID = getCurrentTile().getId();// 加强网格ID
			Location loc = LocationHelper.getLastLocation();
			if (loc != null) {
				// The player's own position as a level-19 tile id; each request sends it together
				// with fromGridID.
				long currentgGridID = TileFactory.createTile(19,
						loc.getLongitude(), loc.getLatitude()).getId();// 当前位置网格ID
				if (v.getId() == R.id.shield_image) {
					// The shield request; on success openShieldCallBack starts the cool-down
					// display.
					mOutdoorServiceManage.getMapPresenter().queryBarrierEvents(
							currentgGridID, fromGridID,
							openShieldCallBack());
				} else if (v.getId() == R.id.strengthening_icon) {
					// 能量加强
					strengthening_icon.setEnabled(false);
					// The icon is disabled just before this call, so repeated taps send nothing
					// more. The callback enables it again only on failure; on success
					// setFenceStrengthening decides its state.
					mOutdoorServiceManage.getMapPresenter().getEnergyBarrier(
							currentgGridID, fromGridID, energyBarrierCallBack());
				} else if (v.getId() == R.id.injection_energy) {
					// 注入能量
					int m = mFenceLifeProgressBar.getMax()
							- mFenceLifeProgressBar.getProgress();
					// m is the missing life (max minus current); when life is full, only a toast
					// is shown.
					if (m > 0) {
						// A quarter of max life by integer division: for example max 1000 gives
						// 250, while max 3 gives 0.
						int baseEnergy = gridInfo.getFenceInfo()
								.getMaxLifeNum() / 4;
						mOutdoorServiceManage.getMapPresenter().injectEnergy(
								currentgGridID, fromGridID, baseEnergy,
								injectionEnergyCallBack());
					} else {
						GeoUtils.showToast(getActivity(),getBaseActivity()
								.getResources().getString(R.string.no_need_energy));
					}

				} else if (v.getId() == R.id.close) {
					mMainHomeFragment.hideOneselfBuildingGirdFragment(
							getCurrentTile(), 2);
				} else if (v.getId() == R.id.replace) {
					// Sets the replace mode, then lists the player's items with id 3005 so one can
					// be picked.
					mark = 1;
					showFenceListDialog(3005);
				} else if (v.getId() == R.id.destroy) {

					// Sets the demolish mode before the confirm dialog, whose buttons arrive in
					// mClickListener.
					mark = 2;
					DemolitionBuindingConfirmDialog conDialog = new DemolitionBuindingConfirmDialog(
							getBaseActivity(), mClickListener);
					conDialog.show();

				}
			} else {
				GeoUtils.showToast(getBaseActivity(),
						getResources().getString(R.string.nolocation));
			}
		}
	};

	/**
	 * Handles the demolition confirm dialog. Only button 2 starts the request; any other value is
	 * ignored.
	 */
	DemolitionBuindingConfirmDialog.OnBtnClickListener mClickListener = new DemolitionBuindingConfirmDialog.OnBtnClickListener() {

		@Override
		public void onclick(int btn) {
			if (btn == 2)// 确定拆毁
			{
				long fromGridID = getCurrentTile().getId();// 加强网格ID
				// The tile's style value from the layer manager, passed to demolitionCallBack to
				// pick the cleanup it runs.
				int gridType = mMainHomeFragment.getLayerMagr().getGridStyleColor(
						fromGridID);
				Location loc = LocationHelper.getLastLocation();
				if (loc != null) {
					long currentgGridID = TileFactory.createTile(19,
							loc.getLongitude(), loc.getLatitude()).getId();// 当前位置网格ID
					// setDefaultRobot returns the robot prop to use, or null when there is none.
					Prop prop = mMainHomeFragment.setDefaultRobot();
					if (prop != null) {
						String robotId = prop.getName();
						// A value of 16 is sent on as 4, so the callback runs the same cleanup as
						// for type 4.
						gridType = gridType == 16 ? 4 : gridType;
						mMainHomeFragment.getOutdoorServiceManage()
								.sendDemolitionRequest(currentgGridID,
										fromGridID, robotId,
										demolitionCallBack(robotId, gridType));
					}else {
						GeoUtils.showToast(getBaseActivity(),getBaseActivity()
								.getResources().getString(R.string.norobot));
					}
				} else {
					GeoUtils.showToast(getBaseActivity(),
							getResources().getString(R.string.nolocation));
				}
			}

		}
	};


	/**
	 * Builds the callback for a demolition, capturing the robot id and grid type. On any code
	 * other than -1 it uses up the robot, closes the fragment and posts destroy events. It then
	 * clears cached data for the grid types that own drawn lines.
	 */
	final ResultCallback<DemolitionBuildingModel> demolitionCallBack(
			final String robotId, final int gdType) {
		return new ResultCallback<DemolitionBuildingModel>() {

			@Override
			public void onBack(DemolitionBuildingModel model, int code) {
				if (code != -1) {
					// Calls removeUseRrop for the robot's id with a count of 1. This runs in the
					// callback itself, not through postToMain.
					mMainHomeFragment
							.getOutdoorServiceManage()
							.removeUseRrop(
									robotId,
									1);
					// Only these view steps are posted to the main thread; the event posts and
					// cache edits below run directly in onBack.
					mMainHomeFragment.getBaseActivity().postToMain(
							new Runnable() {

								@Override
								public void run() {
									// A robot was just used, so the default robot is chosen again
									// before the fragment closes.
									mMainHomeFragment.setDefaultRobot();
									mMainHomeFragment.hideOneselfBuildingGirdFragment(
											mMainHomeFragment.getCurrentTile(), 2);
									GeoUtils.showToast(getBaseActivity(),getBaseActivity().getResources()
											.getString(R.string.chaichu_success));
								}
							});
					// Two destroy events go out for the same grid: one with type 10, the value
					// setGridInfo maps to the energy barrier layout, and one with the building's
					// own type.
					BuildEventModel bModel = new BuildEventModel(model.getGridId(), BuildEventModel.BUILDOPERATYPE.DESTROY,10, null, null);
					EventBusHolder.getBus().post(bModel);
			    	BuildEventModel bModel2 = new BuildEventModel(model.getGridId(), BuildEventModel.BUILDOPERATYPE.DESTROY,gdType, null, null);
					EventBusHolder.getBus().post(bModel2);
					// For type 4, cached data for the grid is deleted first and all lines are
					// redrawn from what remains; redrawing before the delete would show the
					// removed grid's lines again.
					if (gdType == 4) {// 能量站
						LaloCache.getInstance().deleteByGrid(
								Long.valueOf(model.getGridId()));// 删除本地关联数据
						mDrawRobot.clearSymbols();// 重新画线
						loadAllLine();
					}
					// Type 1 also clears the user's base flag before the same cache and line
					// cleanup.
					if (gdType == 1) {// 基地
						getBaseActivity().getLocationManager().getMapModule().getUser().setHaveBase(false);
						LaloCache.getInstance().deleteByGrid(
								Long.valueOf(model.getGridId()));// 删除本地关联数据
						mDrawRobot.clearSymbols();
						loadAllLine();
					}
					// For type 28, only the user's stored obelisk id is reset to 0.
					if (gdType == 28) {// 方尖塔
						getBaseActivity().getLocationManager().getMapModule().getUser().setObeId(0L);
					}

				}
			}

		};
	}


	/**
	 * Registered with the energy barrier manager while the fragment is shown. The tick and finish
	 * hooks do nothing; getGridId reports the parent's current tile, so it follows the selection.
	 */
	public EventTimerListener OnGridEventListener = new EventTimerListener() {

		@Override
		public void onTick(long gridId, int remainTime, AbstractEventModel model) {

		}

		@Override
		public void onFinish(AbstractEventModel model) {
		}

		@Override
		public long getGridId() {
			return getCurrentTile().getId();
		}

	};

	/** 信标点击监听事件 */
	ReplaceFenceConfirmDialog.OnBtnClickListener mOnBtnClickListener = new ReplaceFenceConfirmDialog.OnBtnClickListener() {

		// Button 1 does nothing, and button 2 goes on with the replacement using the prop the
		// dialog was built with.
		@Override
		public void onclick(int btn, Prop prop) {
			if (btn == 1) {

			} else if (btn == 2) {
				sendReplaceFenceRequst(prop);
			}
		}
	};

	/**
	 * Runs when a fence item is picked from the list. A strictly higher quality than the current
	 * fence goes straight to the request; equal or lower quality asks first. For example, current
	 * quality 3 and pick 2 opens ReplaceFenceConfirmDialog.
	 */
	private TreasureDialog.PlaceListener mPropSelecteListener = new TreasureDialog.PlaceListener() {
		@Override
		public void placeProp(Prop prop, int propIndex) {

			// 所选信标品质高于当前信标时直接替换，否则先弹出确认框
			if (prop.getQuality() > gridInfo.getFenceInfo().getQuality()) {
				sendReplaceFenceRequst(prop);
			} else {
				ReplaceFenceConfirmDialog fenceDialog = new ReplaceFenceConfirmDialog(
						mMainHomeFragment.getBaseActivity(),
						mOnBtnClickListener, prop);
				fenceDialog.show();
			}
		}
	};

	/**
	 * Runs after the player confirms a robot in RobotConfirmDialog, then sends the replace or
	 * demolish request chosen by mark with that robot's name.
	 */
	private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {

		@Override
		public void confirm(Prop prop) {
			String robotId = prop.getName();
			long fromGridID = mMainHomeFragment.getCurrentTile().getId();// 加强网格ID
			// gridType is only used in the mark == 2 branch.
			int gridType = mMainHomeFragment.getLayerMagr().getGridStyleColor(
					fromGridID);
			Location loc = LocationHelper.getLastLocation();
			if (loc != null) {
				long currentgGridID = TileFactory.createTile(19,
						loc.getLongitude(), loc.getLatitude()).getId();// 当前位置网格ID

				if (mark == 1) {
					// Uses the fenceId stored by sendReplaceFenceRequst before it opened the robot
					// dialog.
					mOutdoorServiceManage.getMapPresenter().upgradeFence(
							currentgGridID, fenceId, robotId, fromGridID,
							replaceCallBack(fenceId, robotId));
				} else if (mark == 2) {
					// Same 16-to-4 mapping as in mClickListener, so both demolition paths clean up
					// alike.
					gridType = gridType == 16 ? 4 : gridType;
					mMainHomeFragment.getOutdoorServiceManage()
							.sendDemolitionRequest(currentgGridID, fromGridID,
									robotId, demolitionCallBack(robotId, gridType));
				}
			} else {
				GeoUtils.showToast(getBaseActivity(),getResources()
						.getString(R.string.nolocation));
			}
		}
	};


	/**
	 * Callback for a fence replacement. On success it recolours the tile from the model's hex
	 * colour, removes one fence prop and one robot, then chooses a new default robot and closes
	 * the fragment on the main thread.
	 */
	final ResultCallback<EnergyBarrierModel> replaceCallBack(
			final String FenceID, final String RobotId) {
		return new ResultCallback<EnergyBarrierModel>() {

			@Override
			public void onBack(EnergyBarrierModel model, int code) {
				if (code != -1) {
					long currentgGridID = mMainHomeFragment.getCurrentTile()
							.getId();
					// The tile colour and the prop removals run directly in onBack; only the robot
					// reset and hide are posted to the main thread.
					mMainHomeFragment
							.getLayerMagr()
							.setGridLevel(
									currentgGridID,
									GeoUtils.parseColor(model.getHexColor()));
					mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(
							FenceID,
							1);
					mMainHomeFragment
							.getOutdoorServiceManage()
							.removeUseRrop(
									RobotId,
									1);
					mMainHomeFragment.getBaseActivity().postToMain(
							new Runnable() {
								@Override
								public void run() {
									mMainHomeFragment.setDefaultRobot();
									mMainHomeFragment.hideOneselfBuildingGirdFragment(
										mMainHomeFragment.getCurrentTile(), 2);
								}
							});
				}
			}
		};
	}

	/**
	 * Callback for opening the shield. On success the fence's remaining cool-down becomes its
	 * improved shield cool-down, and the cool-down display starts from the start and end times
	 * already in gridInfo. The returned event is then added to EnergyBarrierManager.
	 */
	final ResultCallback<EnergyBarrierEventModel> openShieldCallBack() {
		return new ResultCallback<EnergyBarrierEventModel>() {

			@Override
			public void onBack(EnergyBarrierEventModel model, int code) {
				if (code != -1) {
					gridInfo.getFenceInfo().setRemainingCDTime(
							gridInfo.getFenceInfo().getImprovedShieldCD());
					startShiledCDProgressBar();
					EnergyBarrierManager EngNet = (EnergyBarrierManager) getBaseActivity()
							.getLocationManager().getModule(EnergyBarrierManager.class);
					EngNet.addEnergyBarrierEvent(model);
				}
			}
		};
	}

	/**
	 * Callback for strengthening the fence. On success it adds the model's crystal change to the
	 * user, posts the user on the bus and refreshes the fence panel from the returned model; on
	 * failure it only enables the icon again.
	 */
	final ResultCallback<EnergyBarrierModel> energyBarrierCallBack() {
		return new ResultCallback<EnergyBarrierModel>() {
			@SuppressWarnings("unused")
			@Override
			public void onBack(final EnergyBarrierModel model, int code) {
				if (code != -1) {
					// For example, 100 crystals and a change of -30 leave 70. This needs setServer
					// to have been called.
					GmUser user = getServer().getUser();
					user.setCrystalNum(user.getCrystalNum()
							+ model.getCrystalChange());
					EventBusHolder.getBus().post(user);
					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							setNewFenceInfo(model);
						}
					});
				} else {
					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							strengthening_icon.setEnabled(true);
						}
					});
				}
			}
		};
	}

	/**
	 * Callback for injecting energy; all of its work runs on the main thread. It updates either
	 * the base's stored energy or the player's carried energy, then moves the life bar by the life
	 * change and posts the user.
	 */
	final ResultCallback<InjectionEnergyToFenceModel> injectionEnergyCallBack() {
		return new ResultCallback<InjectionEnergyToFenceModel>() {
			@SuppressWarnings("unused")
			@Override
			public void onBack(final InjectionEnergyToFenceModel model, int code) {
				if (code != -1) {

					getBaseActivity().postToMain(new Runnable() {
						@Override
						public void run() {
							GmUser user = mMainHomeFragment
									.getOutdoorServiceManage().getUserManager().getUser();
							// A non-zero base energy change wins; the player's carried energy is
							// only changed when the base change is 0.
							if (model.getBaseEnergyChange() != 0) {
								// 更新页面显示
								int baseStoreEnergy = user.getBaseStoreEnergy()
										+ model.getBaseEnergyChange();
								// Store energy never goes below 0: for example, 100 with a change
								// of -250 gives -150, which is shown as 0.
								if (baseStoreEnergy < 0) {
									baseStoreEnergy = 0;
								}
								// Base info can be absent; then only the user's stored energy is
								// updated.
								if (gridInfo.getBaseInfo() != null) {
									int maxStoreEnergy = gridInfo.getBaseInfo()
											.getMaxStoreEnergy();
									gridInfo.getBaseInfo().setStoreEnergy(
											baseStoreEnergy);
									mHeadquartersView.setBaseEnergyProgressBar(
											maxStoreEnergy, baseStoreEnergy);
								}
								user.setBaseStoreEnergy(baseStoreEnergy);
							} else if (model.getPlayerEnergyChange() != 0) {
								// 更新携带能量
								user.setCarryPower(user.getCarryPower()
										+ model.getPlayerEnergyChange());
							}

							// New progress is the current bar value plus the life change, with 0
							// as the floor: 600 + 250 gives 850, and 600 - 700 gives 0.
							int maxLiftProgressNum = (model.getLifeNumChange() + mFenceLifeProgressBar
									.getProgress()) >= 0 ? (model
									.getLifeNumChange() + mFenceLifeProgressBar
									.getProgress()) : 0;

							mFenceLifeProgressBar
									.setProgress(maxLiftProgressNum);
							EventBusHolder.getBus().post(user);
						}
					});
				}
			}

		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	// 显示基础数据
	public void setGridInfo(GirdInfoModel gridInfo) {
		// Stored first because every load method below reads this field rather than the argument.
		this.gridInfo = gridInfo;
		// The fence panel is filled for every building type before the sub-view is chosen.
		setFenceGeneralInfo(gridInfo.getFenceInfo());
		// Building type picks the sub-view: 10, 1, 2, 3, 4, 28 and 18 each have their own layout,
		// and any other value falls through to the general layout.
		int bd = gridInfo.getFenceInfo().getBuildingType();
		if (bd == 10) {
			loadEnergyBarrierLayout();
		} else if (bd == 1) {
			loadBaseLayout();
		} else if (bd == 2) {
			loadMissileCenterLayout();
		} else if (bd == 3) {
			loadMineLayout();
		} else if (bd == 4) {
			loadEnergyStationLayout();
		}else if(bd == 28){
			loadObeliskLayout();
		}else if (bd == 18){
			loadStarTowerViewLayout();
		}
		else {
			loadGeneralBuildLayout();
		}
	}

	// 获取总部信息
	private void loadBaseLayout() {
		// A new view is built on each load, and the container is emptied first, so only one
		// sub-view is ever attached.
		mHeadquartersView = new HeadquartersView(getActivity(), this);
		// 进行总部信息的填充
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mHeadquartersView.getBaseView());
		// mManageBase is only set in onHiddenChanged, so it must have run before a base grid is
		// loaded.
		mManageBase.setTimer(mHeadquartersView
				.getOnUpgradeGridEventListener());
		mHeadquartersView.setBaseInfo(gridInfo.getBaseInfo());
	}

	// 加载能量屏障布局
	private void loadEnergyBarrierLayout() {
		mEnergyBarrierView = new EnergyBarrierView(getActivity(), this);
		mRelativeLayout.removeAllViews();
		// Only this sub-view is added with explicit params: full width and content height.
		mRelativeLayout.addView(mEnergyBarrierView.getBaseView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		mEnergyBarrierView.setEnengtFenceInfo(gridInfo.getFenceInfo());
	}

	// 加载能量站布局
	private void loadEnergyStationLayout() {
		mEnergyStationView = new EnergyStationView(getActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mEnergyStationView.getBaseView());
		// The handler is set in onHiddenChanged; its timer drives the station view's upgrade
		// countdown.
		mManageEnergyStation.setTimer(mEnergyStationView
				.getOnUpgradeGridEventListener());
		mEnergyStationView.setEnergyStationInfo(gridInfo.getEnergyStationInfo());
	}

	// 加载矿场布局
	private void loadMineLayout() {
		mMineView = new MineView(getActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mMineView.getBaseView());
		// Same ordering need as the base layout: mManageMine comes from onHiddenChanged.
		mManageMine.setTimer(mMineView.getOnUpgradeGridEventListener());
		mMineView.setMineDetailInfo(gridInfo);
	}

	// 加载导弹中心布局
	private void loadMissileCenterLayout() {
		mMissileCenterView = new MissileCenterView(getActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mMissileCenterView.getBaseView());
		// The missile center has two timers: production goes to productionMagr and upgrading goes
		// to missileCenterMagr.
		productionMagr
				.setTimer(mMissileCenterView
						.getProduceAttackMissileView()
						.getOnProductionGridEventListener());
		missileCenterMagr.setTimer(mMissileCenterView
				.getUpgradeMisssileCenterView().getOnUpgradeGridEventListener());
		mMissileCenterView.setMissileCenterInfo(gridInfo
				.getMissileCenterInfo());

	}
	//加载方尖塔
	private void loadObeliskLayout(){
		mObeliskView = new ObeliskView(getBaseActivity(),this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mObeliskView.getBaseView());
		mObeliskView.setObeliskInfo(gridInfo.getObeliskInfo());
	}
	// 加载星塔
	private void loadStarTowerViewLayout(){
		mStarTowerView = new StarTowerView(getBaseActivity(),this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mStarTowerView.getBaseView());
		// Star tower and general views receive the whole grid model, not just one part of it.
		mStarTowerView.setBuildInfo(gridInfo);
	}
	// 加载一般建筑布局
	private void loadGeneralBuildLayout() {
		mGeneralBuildView = new GeneralBuildView(getActivity(), this);
		mRelativeLayout.removeAllViews();
		mRelativeLayout.addView(mGeneralBuildView.getBaseView());
		mGeneralBuildView.setBuildInfo(gridInfo);
	}

	// 设置堡垒基本信息
	private void setFenceGeneralInfo(EnergyBarrierModel fenceInfo) {
		
		// Fills the shared panel in this order: stars and name, shield state, life, defense text,
		// then strengthening state.
		setFenceStarLevel(fenceInfo.getQuality(), fenceInfo.getLevel());
		// *** 设置堡垒屏蔽状态 */
		setFenceShieldState(fenceInfo);
		// ***** 设置堡垒血量信息 */
		setFenceLifeProgressBar(fenceInfo.getMaxLifeNum(),
				fenceInfo.getLifeNum());
		// 设置防御
		defense_num.setText(new StringBuilder().append(
				getBaseActivity().getResources().getString(R.string.defense))
				.append(fenceInfo.getOwnReduceInjury()).toString());

		// ********设置能量加强情况 */
		setFenceStrengthening(fenceInfo.getCurrentActiveNum(),
				fenceInfo.getUpgradeActiveNum(), fenceInfo.getLevel(),
				fenceInfo.getQuality());

	}

	// 设置堡垒屏蔽状态
	private void setFenceShieldState(EnergyBarrierModel fenceInfo) {
		// Three shield states. With no base connection the outage icon is shown and disabled. When
		// connected at quality 1 the icon is disabled. At higher quality it is available unless a
		// cool-down remains; for example, quality 2 with remaining time above 0 starts a timer
		// ticking every 1000 ms.
		if (fenceInfo.getIfConnectBase()) {
			if (fenceInfo.getQuality() > 1) {
				shield_image
						.setBackgroundResource(R.drawable.fence_shield_available);
				if (fenceInfo.getRemainingCDTime() > 0) {
					shield_image.setEnabled(false);
					startFenceShieldCDTimer(fenceInfo.getStartTime(),
							fenceInfo.getEndTime(), 1000);
				} else {
					shield_image.setEnabled(true);
					mShieldProgressBar.setVisibility(View.INVISIBLE);
				}
			} else {
				shield_image
						.setBackgroundResource(R.drawable.fence_shield_disabled);
				shield_image.setEnabled(false);
			}
		} else {
			shield_image.setBackgroundResource(R.drawable.fence_power_outages);
			mShieldProgressBar.setVisibility(View.INVISIBLE);
			shield_image.setEnabled(false);
		}
	}

	// 设置堡垒星级信息
	private void setFenceStarLevel(int quality, int level) {
		// When quality is outside 1 to 4, d stays null: the previous fill drawable, name and
		// colour remain, but the star count is still set to quality.
		Drawable d = null;
		if (quality == 1) {
			d = getActivity().getResources().getDrawable(R.drawable.normal_star);
			// Text becomes the label followed by ",lv" and the level, for example "<label>,lv3".
			weilanName.setText(new StringBuilder().append(
					getBaseActivity().getResources().getString(R.string.putong_fence))
					.append(",lv").append(level).toString());
			weilanName.setTextColor(getActivity().getResources().getColor(R.color.normal_fence_label_color));
		} else if (quality == 2) {
			d = getActivity().getResources().getDrawable(R.drawable.superior_star);
			weilanName.setText(new StringBuilder().append(
					getBaseActivity().getResources().getString(R.string.jingliang_fence))
					.append(",lv").append(level).toString());
			weilanName.setTextColor(getActivity().getResources().getColor(R.color.superior_fence_label_color));
		} else if (quality == 3) {
			d = getActivity().getResources().getDrawable(R.drawable.epic_star);
			weilanName.setText(new StringBuilder().append(
					getBaseActivity().getResources().getString(R.string.shisi_fence))
					.append(",lv").append(level).toString());
			weilanName.setTextColor(getActivity().getResources().getColor(R.color.epic_fence_label_color));
		} else if (quality == 4) {
			d = getActivity().getResources().getDrawable(R.drawable.legend_star);
			weilanName.setText(new StringBuilder().append(
					getBaseActivity().getResources().getString(R.string.chuanshuo_fence))
					.append(",lv").append(level).toString());
			weilanName.setTextColor(getActivity().getResources().getColor(R.color.legend_fence_label_color));
		}
		if(d!=null)mRatingBar.setStarFillDrawable(d);
		// 设置星数
		mRatingBar.setStarSum(quality);
	}

	// 设置防护罩等级字体颜色信息
	private void setFenceStrengthenLevel(int level, int quality) {
		if (quality == 1) {
			fenceStrengthenLevel.setTextColor(getActivity().getResources()
					.getColor(R.color.normal_fence_label_color));
		} else if (quality == 2) {
			fenceStrengthenLevel.setTextColor(getActivity().getResources()
					.getColor(R.color.superior_fence_label_color));
		} else if (quality == 3) {
			fenceStrengthenLevel.setTextColor(getActivity().getResources()
					.getColor(R.color.epic_fence_label_color));
		} else if (quality == 4) {
			fenceStrengthenLevel.setTextColor(getActivity().getResources()
					.getColor(R.color.legend_fence_label_color));
		}
		// For example, level 4 shows "(lv4)".
		fenceStrengthenLevel.setText("(lv" + level + ")");
	}

	// 设置堡垒能量加强情况
	private void setFenceStrengthening(int currentActiveNum,
			int upgradeActiveNum, int level, int quality) {
		// ******应用弧率显示 */
		strengthening_num.setText(String.valueOf(currentActiveNum));
		// ******总应用弧率 */
		strengthening_all_num.setText("/" + String.valueOf(upgradeActiveNum)
				+ "PT");
		// Quality 1 fences can never be strengthened, so the icon is always disabled and the
		// crystal cost is hidden.
		if (quality == 1) {
			air_raid.setVisibility(View.VISIBLE);
			upgCryLayout.setVisibility(View.INVISIBLE);
			strengthening_icon
					.setBackgroundResource(R.drawable.strengthening_disable);
			strengthening_icon.setEnabled(false);
		} else {
			// The next level's cost comes from game data under energyFence; for example, level 3
			// reads "level_4" and its upgradeCrystalNum.
			if (level + 1 <= MaxFenceLevel) {
				int upgradeCrystalNum = getBaseActivity().getSettings().getGameData()
						.getJSONObject("energyFence")
						.getJSONObject("level_" + (level + 1))
						.getIntValue("upgradeCrystalNum");
				int crystalNum = mOutdoorServiceManage.getUserManager().getUser()
						.getCrystalNum();
				// This branch runs when the points are full but crystals are short. For example,
				// 50/50 points with cost 200 and 120 crystals shows the cost and disables the
				// icon.
				if (currentActiveNum >= upgradeActiveNum
						&& upgradeCrystalNum > crystalNum) {
					air_raid.setVisibility(View.INVISIBLE);
					upgCryLayout.setVisibility(View.VISIBLE);
					crystal_icon
							.setBackgroundResource(R.drawable.crystal_disable);
					crystal_num.setText(String.valueOf(upgradeCrystalNum));
					strengthening_icon
							.setBackgroundResource(R.drawable.strengthening_disable);
					strengthening_icon.setEnabled(false);
				} else if (currentActiveNum >= upgradeActiveNum
						&& upgradeCrystalNum <= crystalNum) {
					air_raid.setVisibility(View.VISIBLE);
					upgCryLayout.setVisibility(View.INVISIBLE);
					strengthening_icon.setEnabled(true);
					strengthening_icon
							.setBackgroundResource(R.drawable.strengthening_available);
				} else {
					air_raid.setVisibility(View.VISIBLE);
					upgCryLayout.setVisibility(View.INVISIBLE);
					strengthening_icon
							.setBackgroundResource(R.drawable.strengthening_disable);
					strengthening_icon.setEnabled(false);
				}
			} else {
				// At or above MaxFenceLevel no cost is looked up, and strengthening stays
				// disabled.
				air_raid.setVisibility(View.VISIBLE);
				upgCryLayout.setVisibility(View.INVISIBLE);
				strengthening_icon
						.setBackgroundResource(R.drawable.strengthening_disable);
				strengthening_icon.setEnabled(false);
			}
		}
	}

	public void setFenceAirRaid() {
	}

	/**
	 * Refreshes the fence panel after a strengthen. Unlike setFenceGeneralInfo it leaves the
	 * shield state alone, so a running cool-down keeps going.
	 */
	final void setNewFenceInfo(EnergyBarrierModel fenceInfo) {

		setFenceStarLevel(fenceInfo.getQuality(), fenceInfo.getLevel());
		// ***** 设置堡垒血量信息 */
		setFenceLifeProgressBar(fenceInfo.getMaxLifeNum(),
				fenceInfo.getLifeNum());
		// 设置防御
		defense_num.setText(new StringBuilder().append(
				getBaseActivity().getResources().getString(R.string.defense))
				.append(fenceInfo.getOwnReduceInjury()).toString());
		// ******应用弧率显示 */
		strengthening_num.setText(String.valueOf(fenceInfo
				.getCurrentActiveNum()));
		// ******总应用弧率 */
		strengthening_all_num.setText("/"
				+ String.valueOf(fenceInfo.getUpgradeActiveNum()) + "PT");
		mFenceLifeProgressBar.setMax(fenceInfo.getMaxLifeNum());
		mFenceLifeProgressBar
				.setProgress(fenceInfo.getLifeNum() < 0 ? 0 : fenceInfo.getLifeNum());
		// ********设置能量加强情况 */
		setFenceStrengthening(fenceInfo.getCurrentActiveNum(),
				fenceInfo.getUpgradeActiveNum(), fenceInfo.getLevel(),
				fenceInfo.getQuality());

	}

	/**
	 * Lists the player's items matching the single id given, and sends the choice to
	 * mPropSelecteListener.
	 */
	final void showFenceListDialog(int id) {
		FragmentManager manager = mMainHomeFragment.getBaseActivity()
				.getFragmentManager();
		int[] ids = { id };
		List<Prop> propList = mOutdoorServiceManage.getUserManager()
				.getPlayerData().findItemsById(ids);
		TreasureDialog dialog = TreasureDialog.newInstance(propList,
				mPropSelecteListener,
				mMainHomeFragment.getBaseActivity(), 3);
		dialog.show(manager, "dialog");
	}

	// 发送替换信标攻击
	final void sendReplaceFenceRequst(Prop prop) {
		// Same tile level as the click handlers, so the position ids match.
		int currentMapLevel = 19;
		long fromGridID = mMainHomeFragment.getCurrentTile().getId();// 加强网格ID
		Location loc = LocationHelper.getLastLocation();
		Prop defaultProp = mMainHomeFragment.setDefaultRobot();
		if (defaultProp != null && loc != null) {
			int quality = defaultProp.getQuality();
			// The robot's effective range is read from game data keyed by its quality, such as
			// "quality_2".
			int maxAttackDsitance = mMainHomeFragment.getBaseActivity()
					.getSettings().getGameData()
					.getJSONObject("baseEngineeringRobot")
					.getJSONObject("quality_" + quality)
					.getIntValue("effectiveRange");
			Tile tile = TileFactory.createTile(currentMapLevel,
					loc.getLongitude(), loc.getLatitude());

			// If the pixel distance between the player's tile and the shown tile exceeds the
			// range, a fitting robot is asked for. For example, range 300 and distance 450 calls
			// getAppropriateRobot(quality, 450).
			int distance = GeoUtils.pixelDistance(tile,
					mMainHomeFragment.getCurrentTile());

			if (distance > maxAttackDsitance) {
				defaultProp = mMainHomeFragment.getAppropriateRobot(quality, distance);// 找到适合的机器人
				if (defaultProp == null) {
					GeoUtils.showToast(getActivity(),getBaseActivity().getResources()
							.getString(R.string.no_meet_robot));
					return;
				}
			}

			// A quality-1 robot sends the upgrade at once; any other robot stores the fence name
			// and waits for RobotConfirmDialog, which continues in mConfirmListener with mark.
			if (defaultProp.getQuality() == 1)// 铜 无需弹出确认框
			{
				String robotId = defaultProp.getName();
				long currentgGridID = tile.getId();// 当前位置网格ID

				mOutdoorServiceManage.getMapPresenter().upgradeFence(
						currentgGridID, prop.getName(), robotId, fromGridID,
						replaceCallBack(prop.getName(), robotId));
			} else {
				fenceId = prop.getName();
				PopUpRobotConfirmDialog(defaultProp);
			}
		} else if (loc == null) {
			GeoUtils.showToast(getBaseActivity(),getResources().getString(R.string.nolocation));
		} else if (defaultProp == null) {
			GeoUtils.showToast(getBaseActivity(),getResources().getString(R.string.norobot));
		}

	}

	private void PopUpRobotConfirmDialog(Prop prop) {
		RobotConfirmDialog confirmDialog = new RobotConfirmDialog(
				getBaseActivity(), mMainHomeFragment.getBaseActivity(), prop,
				mConfirmListener);
		confirmDialog.show();
	}

	@Override
	protected void loadUi() {
		// Binds every view and attaches the shared click listener to the six buttons. It must run
		// before setGridInfo, because the fence panel writes into these views.
		mDrawRobot = (LineSymbolEffect) getBaseActivity().getLocationManager()
				.getChatModule().managerOf(LineSymbolEffect.class);
		mRatingBar = (RatingBar) findViewById(R.id.star_rating);
		fenceStrengthenLevel = (TextView) findViewById(R.id.fence_strengthen_level);
		close = findViewById(R.id.close);
		replace = (TextView) findViewById(R.id.replace);
		destroy = (TextView) findViewById(R.id.destroy);
		weilanName = (TextView) findViewById(R.id.fence_describe);
		defense_num = (TextView) findViewById(R.id.defense_num);
		strengthening_num = (TextView) findViewById(R.id.strengthening_num);
		strengthening_all_num = (TextView) findViewById(R.id.strengthening_all_num);
		air_raid = (TextView) findViewById(R.id.air_raid);
		shield_image = findViewById(R.id.shield_image);
		strengthening_icon = findViewById(R.id.strengthening_icon);
		// 圆形进度条
		mShieldProgressBar = (RoundProgressBar) findViewById(R.id.shield_progressBar);
		mFenceLifeProgressBar = (MyProgressBar) findViewById(R.id.fence_life_progressBar2);
		injection_energy = findViewById(R.id.injection_energy);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.building_type);

		close.setOnClickListener(mOnclickListener);
		shield_image.setOnClickListener(mOnclickListener);
		strengthening_icon.setOnClickListener(mOnclickListener);
		injection_energy.setOnClickListener(mOnclickListener);
		replace.setOnClickListener(mOnclickListener);
		destroy.setOnClickListener(mOnclickListener);
		
		upgCryLayout = (LinearLayout) findViewById(R.id.up_cry_layout);
		crystal_icon = findViewById(R.id.crystal_icon);
		crystal_num = (TextView) findViewById(R.id.crystal_num);
	}

	public void setMainHomeFragment(MainHomeFragment mainHomeFragment) {
		mMainHomeFragment = mainHomeFragment;
	}

	public MainHomeFragment getMainHomeFragment() {
		return mMainHomeFragment;
	}

	/**
	 * Always asks the parent, so it reflects whatever tile the parent currently has selected.
	 */
	public Tile getCurrentTile() {
		return mMainHomeFragment.getCurrentTile();
	}

	public EnergyBarrierView getEnergyBarrierView() {
		return mEnergyBarrierView;
	}

	public EnergyStationView getEnergyStationView() {
		return mEnergyStationView;
	}

	public HeadquartersView getHeadquartersView() {
		return mHeadquartersView;
	}

	public MainDataManager getServer() {
		return mServer;
	}

	public void setServer(MainDataManager server) {
		mServer = server;
	}

	public void setOutdoorServiceManage(
			OutdoorGamePresenter outdoorServiceManage) {
		mOutdoorServiceManage = outdoorServiceManage;
	}

	public OutdoorGamePresenter getOutdoorServiceManage() {
		return mOutdoorServiceManage;
	}

	@Override
	public int getFramentResId() {
		return R.layout.oneself_building_layout;
	}

	/**
	 * Managers are fetched on each visibility change. Hiding re-enables the shield, stops the
	 * cool-down and clears all six timers. Showing registers only the barrier listener; the others
	 * are attached when a layout loads.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		EnergyBarrierManager energyBarrierMagr = (EnergyBarrierManager) getBaseActivity()
				.getLocationManager().getModule(EnergyBarrierManager.class);
		missileCenterMagr = (MissileCenterManager) getBaseActivity()
				.getLocationManager().getModule(MissileCenterManager.class);
		productionMagr = (ProductionMissileManager) getBaseActivity()
				.getLocationManager().getModule(ProductionMissileManager.class);

		mManageBase = (OutdoorEventHandler) getBaseActivity()
				.getLocationManager().getModule(
						OutdoorEventHandler.class);
		mManageMine = (MineHandler) getBaseActivity().getLocationManager().getModule(
				MineHandler.class);
		mManageEnergyStation = (EnergyStationEventHandler) getBaseActivity().getLocationManager().getModule(
				EnergyStationEventHandler.class);
		if (hidden) {
			enbaleFenceShield();
			stopFenceShieldCDTimer();
			energyBarrierMagr.setTimer(null);
			productionMagr.setTimer(null);
			missileCenterMagr.setTimer(null);
			mManageBase.setTimer(null);
			mManageMine.setTimer(null);
			mManageEnergyStation.setTimer(null);
		} else {
			energyBarrierMagr.setTimer(OnGridEventListener);
			mMainHomeFragment.getGridAttributeView().hide();
		}
	}

	// 启动屏蔽护盾倒计时
	final void startShiledCDProgressBar() {
		startFenceShieldCDTimer(gridInfo.getFenceInfo().getStartTime(),
				gridInfo.getFenceInfo().getEndTime(), 1000);
	}

	// 定时任务设置设置进度条
	public void startFenceShieldCDTimer(final long startTime, final long endTime,
			long countDownInterval) {

		// Any earlier cool-down is removed first, so at most one shield task stays in the
		// scheduler.
		stopFenceShieldCDTimer();
		getBaseActivity().postToMain(new Runnable() {

			@Override
			public void run() {
				shield_image.setEnabled(false);
				mShieldProgressBar.setVisibility(View.VISIBLE);
				// Duration in ms is cast to int: start 1000 and end 61000 give a max of 60000.
				mShieldProgressBar.setMax((int) (endTime - startTime));
			}
		});

		// The task ticks every countDownInterval ms from startTime to endTime. Each tick sets the
		// bar to the remaining ms, floored at 0, and finishing re-enables the shield on the main
		// thread.
		mFenceShieldCDTimer = new TimedTask(startTime, endTime,
				countDownInterval) {
			@Override
			public void onFinish() {
				getBaseActivity().postToMain(new Runnable() {
					@Override
					public void run() {
						enbaleFenceShield();
					}
				});
			}

			@Override
			public void onTick(long millisUntilFinished, int taskId) {
				mShieldProgressBar
						.setProgress((int) millisUntilFinished < 0 ? 0
								: (int) millisUntilFinished);
			}
		};

		// Registered with the Scheduler singleton; stopFenceShieldCDTimer removes it by the same
		// reference.
		Scheduler.getInstance().addTask(mFenceShieldCDTimer);
	}

	public void stopFenceShieldCDTimer() {
		// The null check lets this be called when no cool-down is running, as onHiddenChanged and
		// startFenceShieldCDTimer do.
		if (mFenceShieldCDTimer != null) {
			Scheduler.getInstance().removeTask(mFenceShieldCDTimer);
		}
		mFenceShieldCDTimer = null;
	}

	final void enbaleFenceShield() {
		// Puts the shield back to its ready look: enabled, with the cool-down ring hidden.
		shield_image.setEnabled(true);
		mShieldProgressBar.setVisibility(View.INVISIBLE);
	}

	// 注入能量,更新血量进度条
	public void setFenceLifeProgressBar(int maxBloodNum, int bloodnum) {
		// Max is set before progress, and negative life is shown as 0: for example, -20 becomes 0.
		mFenceLifeProgressBar.setMax(maxBloodNum);
		int maxLiftProgressNum = bloodnum < 0 ? 0 : bloodnum;
		mFenceLifeProgressBar.setProgress(maxLiftProgressNum);
	}

	// 加载所数据所画的线
	final void loadAllLine() {

		// Each cached route becomes one LineString added to the effect; a null result draws
		// nothing. Callers clear the old symbols first.
		List<Coordinate[]> collcTreeMap = LaloCache.getInstance().queryRoutes();
		if (collcTreeMap != null) {
			for (int i = 0; i < collcTreeMap.size(); i++) {
				LineString line = GeoUtils.createLineString(collcTreeMap.get(i));
				mDrawRobot.addRepeatLine(line);
			}
		}
	}
}
