/*
 * Shows the panel for a selected ordinary building tile: level, name, a life bar, a shield button,
 * and a sub-panel specific to the building type placed inside btnLinearLayout. The constructor
 * calls loadUi to bind the views and attach mOnclickListener. Later, selecteBuildingPanelLoad
 * stores gridInfo, fills in the shared header, and swaps in the sub-panel. Button taps find the
 * player's own tile from the last known location and send shield or energy requests. The result
 * callbacks post model and view updates to the main thread. Shield cooldown is driven by one
 * TimedTask, registered with Scheduler and replaced on each start.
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

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.TrajectoryEffects;
import com.lannetec.android.main.handler.EnergyBarrierManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.model.fence.InjectionEnergyToFenceModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.dialog.InputBuildingLanguage;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.MyProgressBar;

import java.util.ArrayList;

/**
 * 选中人、地普通建筑栅格面板
 */
public class GeneralBuildPanelView extends BaseViewHolder {

    /**
     * Source of the activity, the outdoor service manager and the current tile for every request
     * and UI post; it must be set before loadUi runs.
     */
    MainHomeFragment mMainHomeFragment;
    private TextView level;
    private TextView name;
    private TextView fjtuse1;
    private TextView fjtuse2;
    private RelativeLayout upgrade;
    private View language;
    /**
     * Acts as both the shield-open button and the cooldown indicator; while the timer runs, its
     * progress is the remaining time and its max is the full cooldown span.
     */
    RoundProgressBar shieldProgressBar;
    /**
     * Max is the fence's maximum life and progress is the current life; the click handler and
     * injection callback read progress back as the live life value.
     */
    MyProgressBar lifeProgressBar;
    private View add;

    private TrajectoryEffects mDrawMissile;
    /**
     * Holds the current building sub-panel; each loader empties it before adding a new one, so it
     * shows one sub-panel at a time.
     */
    private LinearLayout btnLinearLayout;

    //道具数据
    private ArrayList<Prop> mData = new ArrayList<>();
    /**
     * These sub-panel fields are rebuilt on every load of their type, so each keeps only the most
     * recently created instance.
     */
    private EnergyWarehousePanelView mEnergyWarehousePanelView;//能量仓控制面板
    private LaserTowerPanelView mLaserTowerPanelView;//激光塔面板
    private IronCurtainPanelView mIronCurtainPanelView;//铁幕冲击波面板
    private ParticleWeaponPanelView mParticleWeaponPanelView;//粒子武器面板
    private StarStormPanelView mStarStormPanelView;//星云风暴面板
    private InterferenceRadarPanelView mInterferenceRadarPanelView;//干扰雷达面板
    private OpticalPrismPanelView mOpticalPrismPanelView;//光学棱镜面板
    private SynthesisFactoryPanelView mSynthesisFactoryPanelView;//合成工厂面板
    private ObeliskPanelView mObeliskPanelView;//方尖碑面板
    /**
     * The cooldown task registered with Scheduler, or null; start and stop keep at most one
     * registered through this field.
     */
    private TimedTask mFenceShieldCDTimer;
    private int getEnergy = 0;
    private int getCrystal = 0;
    /**
     * Set by selecteBuildingPanelLoad and read by both callbacks and the energy button, so a
     * building must be loaded before those paths run.
     */
    GirdInfoModel gridInfo;

    /**
     * 防护盖能量注入回调方法
     */
    final ResultCallback<InjectionEnergyToFenceModel> injectionEnergyCallBack() {
        // A new callback object is built each time a request is sent, so nothing is shared between
        // concurrent injections.
        return new ResultCallback<InjectionEnergyToFenceModel>() {
            @Override
            public void onBack(final InjectionEnergyToFenceModel model, int code) {
                // A code of -1 ends the call without touching the user, the grid model or the life
                // bar.
                if (code == -1) {
                    return;
                }
                // All model changes and view updates happen in the posted runnable on the main
                // thread, after the callback returns.
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The base-energy branch takes precedence: if base change is 50 and player
                        // change is 20, only base energy moves and the carried power stays as it
                        // was.
                        if (model.getBaseEnergyChange() != 0) {
                            // The grid's stored base energy is clamped at zero; for example, 100
                            // stored with a change of -150 is saved as 0.
                            if (gridInfo.getBaseInfo() != null) {
                                int maxStoreEnergy = gridInfo.getBaseInfo().getMaxStoreEnergy();
                                int baseStoreEnergy = gridInfo.getBaseInfo().getStoreEnergy()
                                        + model.getBaseEnergyChange();
                                if (baseStoreEnergy < 0) {
                                    baseStoreEnergy = 0;
                                }
                                gridInfo.getBaseInfo().setStoreEnergy(baseStoreEnergy);
                            }
                            // The user's base store energy is moved by the same change, read from
                            // and written back to the user object.
                            GmUser user = mMainHomeFragment
                                    .getOutdoorServiceManage().getUserManager().getUser();
                            int baseEnergy = user.getBaseStoreEnergy();
                            baseEnergy += model.getBaseEnergyChange();
                            user.setBaseStoreEnergy(baseEnergy);

                        } else if (model.getPlayerEnergyChange() != 0) {
                            GmUser user = mMainHomeFragment
                                    .getOutdoorServiceManage().getUserManager().getUser();
                            int energy = user.getCarryPower();
                            energy += model.getPlayerEnergyChange();
                            user.setCarryPower(energy);
                            EventBusHolder.getBus().post(user);
                        }
                        // Runs after either branch: life becomes the bar's current progress plus
                        // the life change, floored at 0. For example, 30 with a change of -50
                        // shows 0.
                        int lifeNum = lifeProgressBar.getProgress();
                        lifeNum += model.getLifeNumChange();
                        if (lifeNum < 0) {
                            lifeNum = 0;
                        }
                        lifeProgressBar.setProgress(lifeNum);
                    }
                });

            }
        };
    }

    /**
     * Sends the text typed into the building-message dialog, keyed by the id of the tile currently
     * selected in the fragment.
     */
    InputBuildingLanguage.OnReleaseButtonClickListener mReleaseClickListener = new InputBuildingLanguage.OnReleaseButtonClickListener() {
        @Override
        public void release(String language) {
            long tileId = mMainHomeFragment.getCurrentTile().getId();
            mMainHomeFragment.getOutdoorServiceManage().requestLanguage(tileId, language);
        }
    };

    /**
     * The layout resource goes to the base holder; mMainHomeFragment is assigned before loadUi
     * because loadUi reaches the activity through it.
     */
    public GeneralBuildPanelView(Context context, MainHomeFragment mainHomeFragment) {
        super(context, R.layout.general_building_panel_layout);
        mMainHomeFragment = mainHomeFragment;
        //加载布局
        loadUi();
    }


    /**
     * 点击事件监听，监听护盖、注能与留言按钮
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Two tiles are involved: curTileId is the selected building, and yourTileId, computed
            // below, is where the player stands.
            long curTileId = mMainHomeFragment.getCurrentTile().getId();
            Location location = LocationHelper.getLastLocation();
            // The location check comes before the button dispatch, so with no fix every button,
            // including the message button, only shows a toast.
            if (location == null) {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                return;
            }
            // The player's position becomes a tile at level 19 from longitude and latitude; both
            // tile ids are sent with the shield and injection requests.
            long yourTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
            // A shield tap asks the map presenter for barrier events, and openShieldCallBack
            // handles the reply.
            if (v.getId() == R.id.general_shield_progressBar) {
                mMainHomeFragment.getOutdoorServiceManage().getMapPresenter().queryBarrierEvents(yourTileId,
                        curTileId, openShieldCallBack());
            } else if (v.getId() == R.id.general_add_energy) {
                // L is the missing life. With max 400 and progress 250, L is 150, and the request
                // injects 400 / 4 = 100. The amount is always a quarter of max by integer
                // division, whatever is missing.
                int L = gridInfo.getFenceInfo().getMaxLifeNum() - lifeProgressBar.getProgress();
                if (L > 0) {
                    int energy = gridInfo.getFenceInfo().getMaxLifeNum() / 4;
                    mMainHomeFragment.getOutdoorServiceManage().getMapPresenter().injectEnergy(yourTileId,
                            curTileId, energy, injectionEnergyCallBack());
                } else {
                    // At full life, L is 0 or less, so no request is sent and the user gets a
                    // toast.
                    GeoUtils.showToast(mMainHomeFragment.getBaseActivity(), getContext().getResources().getString(R.string.no_need_energy));
                }

            } else if (v.getId() == R.id.general_build_language) {
                // The dialog is built with mode 1 and the release listener, then anchored to the
                // top of the window 290 pixels down before it is shown.
                InputBuildingLanguage dialogLanguage = new InputBuildingLanguage(getContext(), mReleaseClickListener, 1);
                Window window = dialogLanguage.getWindow();
                window.setGravity(Gravity.TOP);
                android.view.WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = 290;//设置y坐标
                window.setAttributes(lp);
                dialogLanguage.show();
            } else if (v.getId() == R.id.fjt_info_use2) {

            }
        }
    };

    /**
     * 创建“护盖开启”事件回调方法
     */
    final ResultCallback<EnergyBarrierEventModel> openShieldCallBack() {
        return new ResultCallback<EnergyBarrierEventModel>() {
            @Override
            public void onBack(EnergyBarrierEventModel model, int code) {
                // On success, the remaining cooldown is reset to the improved shield cooldown. A
                // one-second-tick timer then starts from the fence's own start and end times, not
                // the model's, and the event is handed to the EnergyBarrierManager module.
                if (code != -1) {
                    gridInfo.getFenceInfo().setRemainingCDTime(gridInfo.getFenceInfo().getImprovedShieldCD());
                    startFenceShieldCDTimer(gridInfo.getFenceInfo().getStartTime(),
                            gridInfo.getFenceInfo().getEndTime(), 1000);
                    EnergyBarrierManager manager = (EnergyBarrierManager) mMainHomeFragment
                            .getBaseActivity().getLocationManager()
                            .getModule(EnergyBarrierManager.class);
                    manager.addEnergyBarrierEvent(model);
                }
            }
        };
    }

    /**
     * 加载不同面板的类型
     *
     * @param buildingType 18:激光塔 19:干扰雷达 20:光学棱镜 21:铁幕冲击 22:粒子武器 23:星云风暴
     * 24:能量仓 27:合成工厂 28:方尖碑
     */
    public void selecteBuildingPanelLoad(int buildingType, GirdInfoModel info) {
        // gridInfo is replaced first so callbacks and clicks that follow act on this building; the
        // shared header is filled before the sub-panel is chosen.
        this.gridInfo = info;
        setBuildBaseInfo(info);
        // A type outside the listed values updates the header only and leaves the previous
        // sub-panel in btnLinearLayout.
        if (buildingType == 18) {
            loadlaserTowerPanelView(buildingType, info);
        } else if (buildingType == 21) {
            loadIronCurtainPanelView(buildingType, info);
        } else if (buildingType == 22) {
            loadParticleWeaponPanelView(buildingType, info);
        } else if (buildingType == 23) {
            loadStarStormPanelView(buildingType, info);
        } else if (buildingType == 19) {
            loadInterferenceRadarPanelView(buildingType, info);
        } else if (buildingType == 20) {
            loadOpticalPrismPanelView(buildingType, info);
        } else if (buildingType == 27) {
            loadSynthesisFactoryPanelView(buildingType, info);
        } else if (buildingType == 24) {
            loadEnergyWarehousePanelView(buildingType, info);
        } else if (buildingType == 28) {
            loadObeliskPanelView(buildingType, info);
        }
    }

    @Override
    protected void loadUi() {
        mDrawMissile = (TrajectoryEffects) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(TrajectoryEffects.class);
        //加载布局
        upgrade = (RelativeLayout) findViewById(R.id.general_upgrade_layout);
        language = findViewById(R.id.general_build_language);
        fjtuse1 = (TextView) super.findViewById(R.id.fjt_info_use1);
        fjtuse2 = (TextView) super.findViewById(R.id.fjt_info_use2);
        level = (TextView) findViewById(R.id.general_build_level);
        name = (TextView) findViewById(R.id.general_build_name);
        lifeProgressBar = (MyProgressBar) findViewById(R.id.general_landLifeNum_progressBar);
        add = findViewById(R.id.general_add_energy);
        shieldProgressBar = (RoundProgressBar) findViewById(R.id.general_shield_progressBar);
        btnLinearLayout = (LinearLayout) findViewById(R.id.btn_layout);
        // Only the shield bar, the add-energy view and the message view get the click listener.
        shieldProgressBar.setOnClickListener(mOnclickListener);
        add.setOnClickListener(mOnclickListener);
        language.setOnClickListener(mOnclickListener);
    }

    /**
     * 加载激光塔面板
     *
     * @param buildingType
     * @param info
     */
    private void loadlaserTowerPanelView(int buildingType, GirdInfoModel info) {
        // A new sub-panel receives this holder as well as the fragment; its root view replaces
        // whatever the container held before it is populated.
        mLaserTowerPanelView = new LaserTowerPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mLaserTowerPanelView.getBaseView());
        mLaserTowerPanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载干扰雷达面板
     *
     * @param buildingType
     * @param info
     */
    private void loadInterferenceRadarPanelView(int buildingType, GirdInfoModel info) {
        mInterferenceRadarPanelView = new InterferenceRadarPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mInterferenceRadarPanelView.getBaseView());
        mInterferenceRadarPanelView.setPanelDisplay(buildingType, info);
    }


    /**
     * 加载铁幕冲击波面板
     *
     * @param buildingType
     * @param info
     */
    private void loadIronCurtainPanelView(int buildingType, GirdInfoModel info) {
        mIronCurtainPanelView = new IronCurtainPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mIronCurtainPanelView.getBaseView());
        mIronCurtainPanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载粒子武器面板
     *
     * @param buildingType
     * @param info
     */
    private void loadParticleWeaponPanelView(int buildingType, GirdInfoModel info) {
        mParticleWeaponPanelView = new ParticleWeaponPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mParticleWeaponPanelView.getBaseView());
        mParticleWeaponPanelView.setPanelDisplay(buildingType, info);
    }


    /**
     * 加载星云风暴面板
     *
     * @param buildingType
     * @param info
     */
    private void loadStarStormPanelView(int buildingType, GirdInfoModel info) {
        mStarStormPanelView = new StarStormPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mStarStormPanelView.getBaseView());
        mStarStormPanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载能量仓面板
     *
     * @param buildingType
     * @param info
     */
    private void loadEnergyWarehousePanelView(int buildingType, GirdInfoModel info) {
        mEnergyWarehousePanelView = new EnergyWarehousePanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mEnergyWarehousePanelView.getBaseView());
        mEnergyWarehousePanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载方尖碑面板
     *
     * @param buildingType
     * @param info
     */
    private void loadObeliskPanelView(int buildingType, GirdInfoModel info) {
        // Unlike the other sub-panels, the obelisk panel is built without a reference to this
        // holder.
        mObeliskPanelView = new ObeliskPanelView(getContext(), mMainHomeFragment);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mObeliskPanelView.getBaseView());
        mObeliskPanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载光学棱镜面板
     *
     * @param buildingType
     * @param info
     */
    private void loadOpticalPrismPanelView(int buildingType, GirdInfoModel info) {
        mOpticalPrismPanelView = new OpticalPrismPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mOpticalPrismPanelView.getBaseView());
        mOpticalPrismPanelView.setPanelDisplay(buildingType, info);
    }

    /**
     * 加载合成工厂面板
     *
     * @param buildingType
     * @param info
     */
    private void loadSynthesisFactoryPanelView(int buildingType, GirdInfoModel info) {
        mSynthesisFactoryPanelView = new SynthesisFactoryPanelView(getContext(), mMainHomeFragment, this);
        btnLinearLayout.removeAllViews();
        btnLinearLayout.addView(mSynthesisFactoryPanelView.getBaseView());
        mSynthesisFactoryPanelView.setPanelDisplay(buildingType, info);
    }


    /**
     * 加载建筑基础信息，此方法将置空fjtuse，并在后续方法中根据条件对该控件进行显示
     *
     * @param info
     */
    private void setBuildBaseInfo(GirdInfoModel info) {
        // Both info lines are hidden on every load; only the obelisk branch below shows fjtuse2
        // again.
        fjtuse1.setVisibility(View.GONE);
        fjtuse2.setVisibility(View.GONE);
        lifeProgressBar.setMax(info.getFenceInfo().getMaxLifeNum());
        int num = info.getFenceInfo().getLifeNum();
        // A negative life value from the model is shown as 0.
        if (num < 0) {
            num = 0;
        }
        lifeProgressBar.setProgress(num);
        // Shield visibility and any cooldown timer are settled here, before the name and level are
        // worked out.
        setFenceShieldState(info.getFenceInfo());
        // Defaults used when no branch sets them: the energy warehouse (24) and unlisted types
        // show "lv1" with an empty name.
        int levelUiInt = 1;
        String nameUiInt = "";
        if (info.getFenceInfo().getBuildingType() == 18) {
            levelUiInt = info.getLaserTowerInfo().getLevel();
            nameUiInt = info.getLaserTowerInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 21) {
            levelUiInt = info.getIronCurtainInfo().getLevel();
            nameUiInt = info.getIronCurtainInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 22) {
            levelUiInt = info.getParticleWeaponInfo().getLevel();
            nameUiInt = info.getParticleWeaponInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 23) {
            levelUiInt = info.getStormGeneratorInfo().getLevel();
            nameUiInt = info.getStormGeneratorInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 19) {
            levelUiInt = info.getInterfereRadarInfo().getLevel();
            nameUiInt = info.getInterfereRadarInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 20) {
            levelUiInt = info.getOpticalPrismInfo().getLevel();
            nameUiInt = info.getOpticalPrismInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 27) {
            levelUiInt = info.getCompoundFactoryInfo().getLevel();
            nameUiInt = info.getCompoundFactoryInfo().getName();
        } else if (info.getFenceInfo().getBuildingType() == 24) {
            //能量仓不做任何处理

        } else if (info.getFenceInfo().getBuildingType() == 28) {
            levelUiInt = info.getObeliskInfo().getLevel();
            // The obelisk name is a string resource followed by the area name; fjtuse2 shows
            // another prefix plus the injected energy passed through GeoUtils.formatWan with 2.
            nameUiInt = this.getContext().getString(R.string.fjt_qy) + info.getObeliskInfo().getAreaName();
            fjtuse2.setVisibility(View.VISIBLE);
            fjtuse2.setText(this.getContext().getString(R.string.fjt_zrnl) + GeoUtils.formatWan(info.getObeliskInfo().getInjectedEnergy(), 2));
        }
        // Levels below 1 are raised to 1, so a level of 0 displays as "lv1".
        if (levelUiInt < 1) {
            levelUiInt = 1;
        }
        level.setText("lv" + levelUiInt);
        name.setText(nameUiInt);
    }

    /**
     * 设置防护盖状态从“开启”变“冷却”、从“冷却”变“开启”
     */
    private void setFenceShieldState(EnergyBarrierModel info) {
        // There are three outcomes. Connected with quality above 1 and cooldown left: the bar is
        // hidden and a timer starts. Connected with quality above 1 and no cooldown: the bar is
        // shown and enabled. Any other case: the bar is hidden and disabled.
        if (info.getIfConnectBase()) {//如果防护盖已连接基地
            if (info.getQuality() > 1) {
                if (info.getRemainingCDTime() > 0) {//如果是处于冷却状态
                    shieldProgressBar.setEnabled(false);
                    shieldProgressBar.setVisibility(View.INVISIBLE);
                    // The timer's own main-thread post makes the bar visible again, so the
                    // INVISIBLE set just above only lasts until that runnable runs.
                    startFenceShieldCDTimer(info.getStartTime(),
                            info.getEndTime(), 1000);
                } else {
                    shieldProgressBar.setEnabled(true);
                    shieldProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                shieldProgressBar.setEnabled(false);
                shieldProgressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            shieldProgressBar.setVisibility(View.INVISIBLE);
            shieldProgressBar.setEnabled(false);
            shieldProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void startFenceShieldCDTimer(final long startTime, final long endTime, long interTime) {
        // Any running cooldown task is removed first, so repeated starts never leave two tasks
        // updating the same bar.
        stopFenceShieldCDTimer();
        mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
            public void run() {
                shieldProgressBar.setEnabled(false);
                shieldProgressBar.setVisibility(View.VISIBLE);
                // Max is the full span, cast to int; a start of 0 and an end of 60000 give a max
                // of 60000, against which the remaining time is drawn.
                shieldProgressBar.setMax((int) (endTime - startTime));
            }
        });
        // The task is given the same start, end and interval; its callbacks post their view work
        // to the main thread.
        mFenceShieldCDTimer = new TimedTask(startTime, endTime, interTime) {
            public void onFinish() {
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    public void run() {
                        // When the task finishes, the bar is enabled again; it stays visible, so
                        // the player can open the shield once more.
                        shieldProgressBar.setEnabled(true);
                    }
                });
            }

            public void onTick(final long millisUntilFinished, int progress) {
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    public void run() {
                        // The remaining time is cast to int and floored at 0, so the bar empties
                        // from max toward 0 as the cooldown runs out.
                        int surplusTime = (int) millisUntilFinished;
                        if (surplusTime < 0) {
                            surplusTime = 0;
                        }
                        shieldProgressBar.setProgress(surplusTime);
                    }
                });
            }
        };
        // Scheduler drives the ticks from now on; the task keeps running until
        // stopFenceShieldCDTimer removes it or it finishes.
        Scheduler.getInstance().addTask(mFenceShieldCDTimer);
    }

    public void stopFenceShieldCDTimer() {
        // With no task this does nothing; the field is then cleared, so calling stop twice is
        // harmless.
        if (mFenceShieldCDTimer != null) {
            Scheduler.getInstance().removeTask(mFenceShieldCDTimer);
        }
        mFenceShieldCDTimer = null;
    }



}
