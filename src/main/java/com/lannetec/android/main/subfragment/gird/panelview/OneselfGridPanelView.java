/*
 * Drives the detail panel for a grid tile the player owns. setGridPanelInfo stores the tile's
 * GirdInfoModel, sets the fence shield button and life bar, and swaps one building-specific
 * sub-panel into the special panel layout according to the fence's building type. The event
 * handlers, fetched in loadUi as modules from the activity's location manager, get this class's or
 * the sub-panel's EventTimerListener, so their timers report into the visible panel. Clicks need a
 * last known location and call the map presenter with ResultCallbacks that update the model and
 * views on the main thread, while one scheduled TimedTask animates the shield cooldown.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.handler.EnergyBarrierManager;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.handler.ProductionMissileHandler;
import com.lannetec.android.main.handler.ProductionMissileManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.model.fence.InjectionEnergyToFenceModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.dialog.InputBuildingLanguage;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.MyProgressBar;

public class OneselfGridPanelView extends BaseViewHolder {

	/** 生产导弹 **/
	private ProductionMissileManager productionMagr;

	/**
	 * Fence life bar. setFenceEnergyProgressBar and updateProgressBarInfo set its max and
	 * progress, and the energy-injection callback shifts its progress by the returned life change,
	 * never below zero.
	 */
	MyProgressBar fenceProgressBar;
	/** 生产拦截导弹 **/
	private ProductionMissileHandler productionInterceptMissileMagr;
	private View buildLanguage;

	/** 战地信息更新控件 **/
	private LinearLayout mLinearLayout;

	/** 建造等级 **/
	private TextView buildLevel;
	/** 建造名称 **/
	private TextView buildName;
	private View add;
	private MissileCenterManager missileCenterMagr;
	private EnergyBarrierManager shieldMagr;
	OutdoorGamePresenter mOutdoorServiceManage;

	private OutdoorEventHandler baseMagr;

	private MineHandler mineMagr;

	private EnergyStationEventHandler energyStationMagr;

	/**
	 * Tile data for the panel, stored by setGridPanelInfo or setGridInfo. The click handler and
	 * both result callbacks read its fence info, so it must be set before the user can click.
	 */
	GirdInfoModel gridInfo;

	/** 围栏护盾 **/
	RoundProgressBar shieldProgressBar;

	RelativeLayout shield;

	EnergyBarrierPanelView mEnergyBarrierPanelView;
	/** 战地总部 **/
	HeadquarterPanelView mHeadquarterPanelView;
	/** 能量站 **/
	EnergyStationPanelView mEnergyStationPanelView;
	/** 导弹中心 **/
	MissileCenterPanelView mMissileCenterPanelView;
	/** 矿厂 **/
	MinePanelView mMinePanelView;
	/** 当前UI依附的fragment **/
	MainHomeFragment mMainHomeFragment;

	/**
	 * The one running shield cooldown task, or null. startFenceShieldCDTimer removes any previous
	 * task from the Scheduler before storing a new one.
	 */
	private TimedTask mFenceShieldCDTimer;
	/**
	 * Level caps used by the check methods: a building shows the upgrade button only while its
	 * level is below its cap. With MaxStationLevel 2, only a level 1 station can upgrade, reading
	 * level_2 from the game data.
	 */
	private int MaxStationLevel = 2;
	private int MaxFenceLevel = 6;
	private int MaxBaseLevel = 12;
	private int MaxMineLevel = 10;
	private int MaxMissileCenterLevel = 12;
	/**
	 * Shared upgrade button. The check methods set its visibility and enabled state together, the
	 * click handler disables it before an upgrade request, and OnUpgradeGridEventListener hides it
	 * on each upgrade tick.
	 */
	TextView upgrade;

	/**
	 * mMainHomeFragment is assigned before loadUi runs because loadUi reaches the activity and its
	 * modules through the fragment.
	 */
	public OneselfGridPanelView(Context context, MainHomeFragment mainHomeFragment) {
		super(context, R.layout.oneself_grid_panel_layout);
		this.mMainHomeFragment = mainHomeFragment;
		loadUi();
	}

	/**
	 * Below MaxBaseLevel, reads the playerBase level_<level+1> costs from the game data and shows
	 * the button only if the user's base store energy and crystals both reach them. For level 11
	 * the level_12 entry is read; at 12 the button is hidden. When the game data is null, the
	 * button is left untouched.
	 */
	private void checkBaseIsUpgrade(int level) {
		if (mMainHomeFragment.getBaseActivity().getSettings().getGameData() != null) {
			JSONObject json = mMainHomeFragment.getBaseActivity().getSettings().getGameData();
			if (level < MaxBaseLevel) {
				int nextLevel = level + 1;
				int upgradeEnergy = json.getJSONObject("playerBase").getJSONObject("level_" + nextLevel).getIntValue("upgradeEnergyNum");
				int upgradeCrystal = json.getJSONObject("playerBase").getJSONObject("level_" + nextLevel).getIntValue("upgradeCrystalNum");
				GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
				int hadEnergy = user.getBaseStoreEnergy();
				int hadCrystal = user.getCrystalNum();
				// Empties the button's text before its visibility is chosen; every check method
				// does the same.
				upgrade.setText("");
				if (hadEnergy >= upgradeEnergy && hadCrystal >= upgradeCrystal) {
					upgrade.setVisibility(View.VISIBLE);
					upgrade.setEnabled(true);
				} else {
					upgrade.setVisibility(View.GONE);
					upgrade.setEnabled(false);
				}
			} else {
				upgrade.setVisibility(View.GONE);
				upgrade.setEnabled(false);
			}

		}
	}

	/**
	 * Same cost test as the headquarters check, against the mineralFactory table, but a level of 0
	 * or below also hides the button, and the game data is read without a null check. Example:
	 * level 3 compares energy and crystals with mineralFactory level_4.
	 */
	private void checkMineIsUpgrade(int level) {
		if (level < MaxMineLevel && level > 0) {
			int nextLevel = level + 1;
			int upgradeEnergy = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("mineralFactory")
					.getJSONObject("level_" + nextLevel).getIntValue("upgradeEnergyNum");
			int upgradeCrystal = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("mineralFactory")
					.getJSONObject("level_" + nextLevel).getIntValue("upgradeCrystalNum");
			GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
			int hadCrystal = user.getCrystalNum();
			int hadEnergy = user.getBaseStoreEnergy();
			upgrade.setText("");
			if (hadEnergy >= upgradeEnergy && upgradeCrystal <= hadCrystal) {
				upgrade.setVisibility(View.VISIBLE);
				upgrade.setEnabled(true);
			} else {
				upgrade.setVisibility(View.GONE);
				upgrade.setEnabled(false);
			}
		} else {
			upgrade.setVisibility(View.GONE);
			upgrade.setEnabled(false);
		}
	}

	/**
	 * Like the mine check on the missileCenter table, with a third condition: the player's own
	 * level must reach the next level's openLevel. With upgradeEnergyNum 500, upgradeCrystalNum 20
	 * and openLevel 8, a user with 600 energy, 30 crystals and level 7 still has the button
	 * hidden.
	 */
	private void checkMissileCenterIsUpgrade(int level) {
		if (level < MaxMissileCenterLevel && level > 0) {
			int nextLevel = level + 1;
			int upgradeEnergy = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("missileCenter").getJSONObject("level_" + nextLevel)
					.getIntValue("upgradeEnergyNum");
			int upgradeCrystal = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("missileCenter").getJSONObject("level_" + nextLevel)
					.getIntValue("upgradeCrystalNum");
			int upgradeLevel = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("missileCenter").getJSONObject("level_" + nextLevel)
					.getIntValue("openLevel");
			GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
			int hadCrystal = user.getCrystalNum();
			int hadEnergy = user.getBaseStoreEnergy();
			int Level = user.getLevel();
			upgrade.setText("");
			if (hadEnergy >= upgradeEnergy && upgradeCrystal <= hadCrystal && Level >= upgradeLevel) {
				upgrade.setVisibility(View.VISIBLE);
				upgrade.setEnabled(true);
			} else {
				upgrade.setVisibility(View.GONE);
				upgrade.setEnabled(false);
			}
		} else {
			upgrade.setVisibility(View.GONE);
			upgrade.setEnabled(false);
		}
	}

	/**
	 * 检查能量站是否可以升级
	 * 
	 * @param level
	 */
	private void checkStationIsUpgrade(int level) {
		// With MaxStationLevel 2, only level 1 passes this test, so the check only ever reads
		// energyStation level_2.
		if (level < MaxStationLevel && level > 0) {
			int nextLevel = level + 1;
			int upgradeEnergy = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("energyStation").getJSONObject("level_" + nextLevel)
					.getIntValue("upgradeEnergyNum");
			int upgradeCrystal = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("energyStation").getJSONObject("level_" + nextLevel)
					.getIntValue("upgradeCrystalNum");
			GmUser user = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
			int hadCrystal = user.getCrystalNum();
			int hadEnergy = user.getBaseStoreEnergy();
			upgrade.setText("");
			if (hadEnergy >= upgradeEnergy && upgradeCrystal <= hadCrystal) {
				upgrade.setVisibility(View.VISIBLE);
				upgrade.setEnabled(true);
			} else {
				upgrade.setVisibility(View.GONE);
				upgrade.setEnabled(false);
			}
		} else {
			upgrade.setVisibility(View.GONE);
			upgrade.setEnabled(false);
		}
	}

	/**
	 * One listener serves the shield, add-energy, build-language and upgrade views and tells them
	 * apart by view id. Every branch needs LocationHelper's last location; without one, only a
	 * no-location toast is shown.
	 */
	private View.OnClickListener mOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			long gridId = mMainHomeFragment.getCurrentTile().getId();
			Location mLastLocation = LocationHelper.getLastLocation();
			if (mLastLocation != null) {
				// Requests carry two ids: the tile at the player's current location, built by
				// TileFactory with first argument 19, and gridId, the fragment's currently
				// selected tile.
				long currentTileTile = TileFactory.createTile(19, mLastLocation.getLongitude(), mLastLocation.getLatitude()).getId();
				if (v.getId() == R.id.shield) {// 开启护盾操作
					// The result goes to openShieldCallBack, which starts the cooldown.
					mMainHomeFragment.getOutdoorServiceManage().getMapPresenter().queryBarrierEvents(currentTileTile, gridId, openShieldCallBack());
				} else if (v.getId() == R.id.add_energy) {// 输入能量
					// Energy is only requested while the bar is below the fence's max life. Each
					// request asks for a quarter of it by integer division, so max life 1000 gives
					// 250 and max life 3 gives 0.
					if (gridInfo.getFenceInfo().getMaxLifeNum() - fenceProgressBar.getProgress() > 0) {
						int injectEnergy = gridInfo.getFenceInfo().getMaxLifeNum() / 4;
						mMainHomeFragment.getOutdoorServiceManage().getMapPresenter().injectEnergy(currentTileTile, gridId, injectEnergy, injectionEnergyCallBack());
					} else {
						GeoUtils.showToast(mMainHomeFragment.getBaseActivity(), getContext().getResources().getString(R.string.no_need_energy));
					}

				} else if (v.getId() == R.id.build_language) {// 输入建筑语言
					// The dialog reports its text through mReleaseClickListener. Its window is
					// pinned to the top of the screen and moved 290 pixels down through params.y.
					InputBuildingLanguage dialog = new InputBuildingLanguage(getContext(), mReleaseClickListener, 1);
					Window window = dialog.getWindow();
					window.setGravity(Gravity.TOP); // 此处可以设置dialog显示的位置
					WindowManager.LayoutParams params = window.getAttributes();
					params.y = 290;
					window.setAttributes(params);
					dialog.show();
				} else if (v.getId() == R.id.upgrade) {// 升级

					// Disabled first so a second tap cannot send another request; the chosen
					// sub-panel receives the button. If that panel was never loaded, or the
					// building type is not 1 to 4, nothing is sent and the button stays disabled.
					upgrade.setEnabled(false);
					int buildtype = gridInfo.getFenceInfo().getBuildingType();
					if (buildtype == 1) {
						if (mHeadquarterPanelView != null) {
							mHeadquarterPanelView.upgradeBase(upgrade);
						}
					} else if (buildtype == 2) {
						if (mMissileCenterPanelView != null) {
							mMissileCenterPanelView.upgradeMissileCenter(upgrade);
						}
					} else if (buildtype == 3) {
						if (mMinePanelView != null) {
							mMinePanelView.upgradeMine(upgrade);
						}
					} else if (buildtype == 4) {// 能量站
						if (mEnergyStationPanelView != null) {
							mEnergyStationPanelView.upgradeEnergyStation(upgrade);
						}
					}

				}
			} else {
				GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
			}
		}
	};

	/**
	 * Sends the dialog text for the currently selected tile through the presenter fetched in
	 * loadUi.
	 */
	InputBuildingLanguage.OnReleaseButtonClickListener mReleaseClickListener = new InputBuildingLanguage.OnReleaseButtonClickListener() {

		@Override
		public void release(String content) { // 这里的content即为弹窗口上的具体数值
			long gridId = mMainHomeFragment.getCurrentTile().getId();
			mOutdoorServiceManage.requestLanguage(gridId, content);
		}
	};

	/**
	 * Returns the shield to its clickable state and hides the cooldown ring. Called when the
	 * cooldown finishes and from finalize.
	 */
	final void enbaleFenceShield() {
		shield.setEnabled(true);
		shield.setVisibility(View.VISIBLE);
		shieldProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the callback for injectEnergy. A result code of -1 is ignored; otherwise the model's
	 * changes are applied on the main thread.
	 */
	final ResultCallback<InjectionEnergyToFenceModel> injectionEnergyCallBack() {
		return new ResultCallback<InjectionEnergyToFenceModel>() {

			@Override
			public void onBack(final InjectionEnergyToFenceModel model, int resultCode) {

				if (resultCode != -1) {
					mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

						@Override
						public void run() {
							// A non-zero base energy change takes precedence: the tile's base
							// store energy is clamped at zero, and the user's base store energy
							// moves by the same amount. Example: store 100 with change -150 is
							// stored as 0. Only when the base change is zero is the player's carry
							// power adjusted and the user posted on the event bus.
							if (model.getBaseEnergyChange() != 0) {
								if (gridInfo.getBaseInfo() != null) {
									gridInfo.getBaseInfo().getMaxStoreEnergy();
									int storeEnergy = gridInfo.getBaseInfo().getStoreEnergy() + model.getBaseEnergyChange();
									if (storeEnergy < 0) {
										storeEnergy = 0;
									}
									gridInfo.getBaseInfo().setStoreEnergy(storeEnergy);

								}
								GmUser gmUser = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
								gmUser.setBaseStoreEnergy(gmUser.getBaseStoreEnergy() + model.getBaseEnergyChange());
							} else if (model.getPlayerEnergyChange() != 0) {
								GmUser gmUser = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
								gmUser.setCarryPower(gmUser.getCarryPower() + model.getPlayerEnergyChange());
								EventBusHolder.getBus().post(gmUser);
							}
							// Both branches end here: the life change is added to the bar's
							// current progress and clamped at zero, so progress 400 with change
							// 250 becomes 650.
							int p = fenceProgressBar.getProgress() + model.getLifeNumChange();
							fenceProgressBar.setProgress(p < 0 ? 0 : p);
						}
					});
				}
			}
		};
	}

	/**
	 * Each loader replaces the special layout's children with its own panel's view, so only one
	 * sub-panel is shown. The barrier panel also hides the upgrade button and points the base,
	 * energy station, missile center and mine handlers at its own build listener.
	 */
	private void loadEnergyBarrierPanelView(GirdInfoModel gridInfo) {
		mEnergyBarrierPanelView = new EnergyBarrierPanelView(getContext(), gridInfo, mMainHomeFragment, this);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mEnergyBarrierPanelView.getBaseView());
		upgrade.setVisibility(View.GONE);
		baseMagr.setTimer(mEnergyBarrierPanelView.getOnBuildGridEventListener());
		energyStationMagr.setTimer(mEnergyBarrierPanelView.getOnBuildGridEventListener());
		missileCenterMagr.setTimer(mEnergyBarrierPanelView.getOnBuildGridEventListener());
		mineMagr.setTimer(mEnergyBarrierPanelView.getOnBuildGridEventListener());
	}

	/**
	 * The energy station, headquarters and mine loaders give their handler
	 * OnUpgradeGridEventListener, so upgrade ticks hide this panel's upgrade button.
	 */
	private void loadEnergyStationPanelView(GirdInfoModel gridInfo) {
		mEnergyStationPanelView = new EnergyStationPanelView(mMainHomeFragment.getBaseActivity(), gridInfo, mMainHomeFragment);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mEnergyStationPanelView.getBaseView());
		mEnergyStationPanelView.setEnergyStationInfo(gridInfo.getEnergyStationInfo());
		energyStationMagr.setTimer(OnUpgradeGridEventListener);
	}

	private void loadHeadquarterPanelView(GirdInfoModel gridInfo) {
		mHeadquarterPanelView = new HeadquarterPanelView(mMainHomeFragment.getBaseActivity(), gridInfo, mMainHomeFragment);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mHeadquarterPanelView.getBaseView());
		mHeadquarterPanelView.setBaseInfo(gridInfo.getBaseInfo());
		baseMagr.setTimer(OnUpgradeGridEventListener);
	}

	/**
	 * Besides the upgrade listener, the mine panel receives this panel through
	 * setOneselfGridPanelView.
	 */
	private void loadMinePanelView(GirdInfoModel gridInfo) {
		mMinePanelView = new MinePanelView(mMainHomeFragment.getBaseActivity(), gridInfo, mMainHomeFragment);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mMinePanelView.getBaseView());
		mMinePanelView.setMineInfo(gridInfo.getMineralFactoryInfo());
		mMinePanelView.setOneselfGridPanelView(this);
		mineMagr.setTimer(OnUpgradeGridEventListener);
	}

	/**
	 * Missile production ticks go to the missile center panel's own listener, while upgrade ticks
	 * go to OnUpgradeGridEventListener. The center info is applied after both timers are wired.
	 */
	private void loadMissileCenterPanelView(GirdInfoModel gridInfo) {
		mMissileCenterPanelView = new MissileCenterPanelView(getContext(), gridInfo, mMainHomeFragment, this);
		mLinearLayout.removeAllViews();
		mLinearLayout.addView(mMissileCenterPanelView.getBaseView());
		productionMagr.setTimer(mMissileCenterPanelView.OnProductionGridEventListener);
		missileCenterMagr.setTimer(OnUpgradeGridEventListener);
		mMissileCenterPanelView.setMissileCenterInfo(gridInfo.getMissileCenterInfo());
	}

	/**
	 * On any result code other than -1, copies the improved shield cooldown into the fence's
	 * remaining time, starts the cooldown ring from the fence's start and end times, and registers
	 * the returned event with the EnergyBarrierManager module. The cooldown start posts its own
	 * view changes to the main thread.
	 */
	final ResultCallback<EnergyBarrierEventModel> openShieldCallBack() {
		return new ResultCallback<EnergyBarrierEventModel>() {

			@Override
			public void onBack(EnergyBarrierEventModel model, int resultCode) {
				if (resultCode != -1) {
					gridInfo.getFenceInfo().setRemainingCDTime(gridInfo.getFenceInfo().getImprovedShieldCD());
					startShiledCDProgressBar();
					((EnergyBarrierManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(EnergyBarrierManager.class)).addEnergyBarrierEvent(model);
				}
			}
		};
	}

	/**
	 * Type codes follow the loaders: 10 energy barrier, 1 headquarters, 3 mine, 2 missile center,
	 * 4 energy station. Every building except the barrier then runs its upgrade check. Any other
	 * type leaves the current sub-panel and upgrade button as they were.
	 */
	private void setBuildingGridPanel(int type, GirdInfoModel gridInfo) {
		if (type == 10) {
			loadEnergyBarrierPanelView(gridInfo);
		} else if (type == 1) {
			loadHeadquarterPanelView(gridInfo);
			checkBaseIsUpgrade(gridInfo.getBaseInfo().getLevel());
		} else if (type == 3) {
			loadMinePanelView(gridInfo);
			checkMineIsUpgrade(gridInfo.getMineralFactoryInfo().getLevel());
		} else if (type == 2) {
			loadMissileCenterPanelView(gridInfo);
			checkMissileCenterIsUpgrade(gridInfo.getMissileCenterInfo().getLevel());
		} else if (type == 4) {
			loadEnergyStationPanelView(gridInfo);
			checkStationIsUpgrade(gridInfo.getEnergyStationInfo().getLevel());
		}
	}

	/**
	 * The shield is clickable only when the fence is connected to the base, its quality is above 1
	 * and no cooldown remains. With cooldown left, the shield stays hidden while the countdown
	 * starts. Only the not-connected branch also hides the cooldown ring.
	 */
	private void setFenceShieldState(EnergyBarrierModel fence) {
		if (fence.getIfConnectBase()) {// 是否与基地联通
			if (fence.getQuality() > 1) {
				if (fence.getRemainingCDTime() > 0) {
					shield.setEnabled(false);
					shield.setVisibility(View.INVISIBLE);
					startFenceShieldCDTimer(fence.getStartTime(), fence.getEndTime(), 1000);
				} else {
					shield.setEnabled(true);
					shield.setVisibility(View.VISIBLE);
				}
			} else {
				shield.setEnabled(false);
				shield.setVisibility(View.INVISIBLE);
			}
		} else {
			shieldProgressBar.setVisibility(View.INVISIBLE);
			shield.setEnabled(false);
			shield.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 开启护盾CD倒计时
	 */
	final void startShiledCDProgressBar() {
		startFenceShieldCDTimer(gridInfo.getFenceInfo().getStartTime(), gridInfo.getFenceInfo().getEndTime(), 1000);
	}

	/**
	 * Runs when the object is collected: it restores the shield, drops the cooldown task from the
	 * Scheduler and clears the timer listener on all seven handler modules, including the shield
	 * handler set in loadUi.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		enbaleFenceShield();
		stopFenceShieldCDTimer();
		shieldMagr.setTimer((EventTimerListener) null);
		productionMagr.setTimer((EventTimerListener) null);
		missileCenterMagr.setTimer((EventTimerListener) null);
		productionInterceptMissileMagr.setTimer((EventTimerListener) null);
		baseMagr.setTimer((EventTimerListener) null);
		mineMagr.setTimer((EventTimerListener) null);
		energyStationMagr.setTimer((EventTimerListener) null);
	}

	public EnergyStationPanelView getEnergyStationPanelView() {
		return mEnergyStationPanelView;
	}

	public GirdInfoModel getGridInfo() {
		return gridInfo;
	}

	public HeadquarterPanelView getHeadquarterPanelView() {
		return mHeadquarterPanelView;
	}

	public MainHomeFragment getMainHomeFragment() {
		return mMainHomeFragment;
	}

	public EventTimerListener getOnGridEventListener() {
		return OnGridEventListener;
	}

	/**
	 * Registered with the shield handler in loadUi. It only supplies the selected tile id; its
	 * finish and tick callbacks do nothing.
	 */
	public EventTimerListener OnGridEventListener = new EventTimerListener() {

		@Override
		public long getGridId() {
			return mMainHomeFragment.getCurrentTile().getId();
		}

		@Override
		public void onFinish(AbstractEventModel data) {
		}

		@Override
		public void onTick(long remainingTime, int cycleTime, AbstractEventModel data) {

		}
	};

	/**
	 * Given to the base, station, mine and missile center handlers by their loaders. Every tick
	 * hides the upgrade button, and finishing does not show it again.
	 */
	public EventTimerListener OnUpgradeGridEventListener = new EventTimerListener() {

		@Override
		public long getGridId() {
			return mMainHomeFragment.getCurrentTile().getId();
		}

		@Override
		public void onFinish(AbstractEventModel data) {
		}

		@Override
		public void onTick(long remainingTime, int cycleTime, AbstractEventModel data) {
			upgrade.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	protected void loadUi() {
		mOutdoorServiceManage = (OutdoorGamePresenter) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
		shieldProgressBar = (RoundProgressBar) findViewById(R.id.shield_progressBar);
		shield = (RelativeLayout) findViewById(R.id.shield);
		buildLevel = (TextView) findViewById(R.id.build_level);
		buildName = (TextView) findViewById(R.id.build_name);
		fenceProgressBar = (MyProgressBar) findViewById(R.id.landLifeNum_progressBar);
		add = findViewById(R.id.add_energy);
		buildLanguage = findViewById(R.id.build_language);
		mLinearLayout = (LinearLayout) findViewById(R.id.special_panel_layout);
		shield.setOnClickListener(mOnclickListener);
		add.setOnClickListener(mOnclickListener);
		buildLanguage.setOnClickListener(mOnclickListener);
		shieldMagr = (EnergyBarrierManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(EnergyBarrierManager.class);
		missileCenterMagr = (MissileCenterManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(MissileCenterManager.class);
		productionMagr = (ProductionMissileManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ProductionMissileManager.class);
		productionInterceptMissileMagr = (ProductionMissileHandler) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ProductionMissileHandler.class);
		energyStationMagr = (EnergyStationEventHandler) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(EnergyStationEventHandler.class);
		baseMagr = (OutdoorEventHandler) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(OutdoorEventHandler.class);
		mineMagr = (MineHandler) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(MineHandler.class);
		shieldMagr.setTimer(OnGridEventListener);
		upgrade = (TextView) findViewById(R.id.upgrade);
		upgrade.setOnClickListener(mOnclickListener);
	}

	/**
	 * A zero max leaves the bar untouched; a negative current value is shown as 0.
	 */
	public void setFenceEnergyProgressBar(int max, int current) {
		if (max != 0) {
			fenceProgressBar.setMax(max);
			fenceProgressBar.setProgress((current < 0 ? 0 : current));
		}
	}

	public void setGridInfo(GirdInfoModel gridInfo) {
		this.gridInfo = gridInfo;
	}

	/**
	 * Order matters: the fence shield and sub-panel are set first, then the fence level and name.
	 * The first non-null building info overwrites these, checked in the order base, energy
	 * station, mine, missile center.
	 */
	public void setGridPanelInfo(GirdInfoModel gridInfo) {
		this.gridInfo = gridInfo;

		setFenceShieldState(gridInfo.getFenceInfo());
		setBuildingGridPanel(gridInfo.getFenceInfo().getBuildingType(), gridInfo);
		buildLevel.setText("lv" + gridInfo.getFenceInfo().getLevel());
		buildName.setText((gridInfo.getFenceInfo().getName()));
		setFenceEnergyProgressBar(gridInfo.getFenceInfo().getMaxLifeNum(), gridInfo.getFenceInfo().getLifeNum());

		if (gridInfo.getBaseInfo() != null) {
			buildLevel.setText("lv" + gridInfo.getBaseInfo().getLevel());
			buildName.setText(gridInfo.getBaseInfo().getName());
		} else if (gridInfo.getEnergyStationInfo() != null) {
			buildLevel.setText("lv" + gridInfo.getEnergyStationInfo().getLevel());
			boolean isEnergy = gridInfo.getEnergyStationInfo().isEnergyVortex();
			// An energy vortex station shows produced energy over max store, then the production
			// speed per hour, each passed through GeoUtils.formatWan with 2.
			if (isEnergy) {
				String carryPower1 = GeoUtils.formatWan(gridInfo.getEnergyStationInfo().getProduceEnergy(), 2);
				String maxStoreEnergy = GeoUtils.formatWan(gridInfo.getEnergyStationInfo().getMaxStoreEnergy(), 2);
				String energysotckAutoRecoverNum = GeoUtils.formatWan(gridInfo.getEnergyStationInfo().getProduceEnergySpeed(), 2);
				buildName.setText(carryPower1 + "/" + maxStoreEnergy + ";+" + energysotckAutoRecoverNum + "/h");
			} else {
				buildName.setText((gridInfo.getEnergyStationInfo().getName()));
			}

		} else if (gridInfo.getMineralFactoryInfo() != null) {
			buildLevel.setText("lv" + gridInfo.getMineralFactoryInfo().getLevel());
			// A mine shows its crystals over its max produced crystals, formatted the same way.
			String crystalNum = GeoUtils.formatWan(gridInfo.getMineralFactoryInfo().getCrystalNum(), 2);
			String maxCrystalNum = GeoUtils.formatWan(gridInfo.getMineralFactoryInfo().getMaxProduceCrystalNum(), 2);
			buildName.setText((crystalNum) + "/" + maxCrystalNum);
		} else if (gridInfo.getMissileCenterInfo() != null) {
			buildLevel.setText("lv" + gridInfo.getMissileCenterInfo().getLevel());
			buildName.setText(gridInfo.getMissileCenterInfo().getName());
		}
	}

	/**
	 * Stops any previous countdown first, so at most one task is scheduled. The ring's max is
	 * endTime minus startTime, and each tick sets the remaining time, clamped at zero: start 0,
	 * end 60000 and remaining 15000 fill a quarter of the ring. Ticks and the finish reach the
	 * views only through postToMain, and the finish calls enbaleFenceShield.
	 */
	public void startFenceShieldCDTimer(final long startTime, final long endTime, long interval) {
		stopFenceShieldCDTimer();
		mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

			@Override
			public void run() {
				shield.setEnabled(false);
				shieldProgressBar.setVisibility(View.VISIBLE);
				shieldProgressBar.setMax((int) (endTime - startTime));
			}
		});

		mFenceShieldCDTimer = new TimedTask(startTime, endTime, interval) {

			@Override
			public void onFinish() {
				mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

					@Override
					public void run() {
						enbaleFenceShield();
					}
				});
			}

			@Override
			public void onTick(final long remainingTime, int cycleTime) {
				mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {

					@Override
					public void run() {
						shieldProgressBar.setProgress((int) remainingTime < 0 ? 0 : (int) remainingTime);
					}
				});

			}
		};
		Scheduler.getInstance().addTask(mFenceShieldCDTimer);
	}

	/**
	 * With no task running, this only leaves the field null.
	 */
	public void stopFenceShieldCDTimer() {
		if (mFenceShieldCDTimer != null) {
			Scheduler.getInstance().removeTask(mFenceShieldCDTimer);
		}
		mFenceShieldCDTimer = null;
	}

	public void updateBuildLevelInfo(int level) {
		buildLevel.setText("lv" + level);
	}

	/**
	 * Formats both numbers with GeoUtils.formatWan to 2 and shows them as num/max.
	 */
	public void updateBuildNameInfo(int num, int max) {
		String _num = GeoUtils.formatWan(num, 2);
		String _max = GeoUtils.formatWan(max, 2);
		buildName.setText(_num + "/" + _max);
	}

	public void updateBuildNameInfo(String value) {
		buildName.setText(value);
	}

	/**
	 * Unlike setFenceEnergyProgressBar, this applies the max even when it is 0; negative progress
	 * is still shown as 0.
	 */
	public void updateProgressBarInfo(int max, int num) {
		fenceProgressBar.setMax(max);
		fenceProgressBar.setProgress(num < 0 ? 0 : num);
	}

}
