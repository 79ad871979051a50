/*
 * Binds the headquarters panel layout and keeps it in step with the player's base. setBaseInfo
 * stores the BaseModel and fills the energy bar, level labels and range text, plus the next-level
 * requirements read from the "playerBase" section of the game data, keyed "level_N". The inject
 * and upgrade buttons turn the last known location into a tile id and send a deposit or
 * base-upgrade request; their callbacks then update the bar, the shared GmUser and the upgrade
 * button. An event-timer listener keeps the upgrade button disabled while an upgrade runs and
 * refreshes the next-level info when it finishes.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.model.base.BaseModel;
import com.lannetec.android.main.model.base.EnergyDepositBaseModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.MyProgressBar;

/**
 * 基地view
 *
 */
public class HeadquartersView extends BaseViewHolder {
    /**
     * Owning fragment, which supplies the activity, game settings, current tile, user and service
     * managers used throughout.
     */
    OneselfBuildingGirdFragment mBuildingGirdFragment;
    private DrawRange drawRange;
    private TextView level;
    private MyProgressBar energy_progressBar;//能源进度条
    private TextView injection;//注入按钮

    private TextView base_describe;
    private TextView base_level_text;

    private View robot_icon;
    private TextView robot_num;
    private View crystal_icon;
    private TextView crystal_num;

    private TextView next_level_power_add_num;
    private TextView next_level_range_add_num;
    View upgrade;
    /**
     * Highest base level; next-level lookups and the upgrade button are capped at this value.
     */
    private int MaxBaseLevel = 12;

    /**
     * The super constructor inflates the layout, so loadUi can find views; the fragment must be
     * stored before loadUi, which reaches the activity's location manager through it.
     */
    public HeadquartersView(Context context, OneselfBuildingGirdFragment mBuildingGirdFragment) {
        super(context, R.layout.headquarters_layout);
        this.mBuildingGirdFragment = mBuildingGirdFragment;
        loadUi();
    }

    /**
     * 设置基地有效范围描述
     */
    private void setBaseDescribe(int serverTime) {
        // Builds an "NxN" string, e.g. 3 gives "3X3", which is put into the HTML resource string
        // and shown as styled text.
        String range = "";
        range += serverTime;
        range += "X";
        range += serverTime;
        String baseText = String.format(getContext().getString(R.string.base_describe_html), range);
        base_describe.setText(Html.fromHtml(baseText));

    }

    /**
     * 设置基地等级信息
     *
     * @param level
     */
    private void setBaseLevelInfo(int level) {
        // Header and detail labels both show "LV" plus the number, e.g. "LV5".
        this.level.setText("LV" + level);
        base_level_text.setText("LV" + level);
    }

    /**
     * 设置下一级基地信息
     *
     * @param Level 当前星际基地级别
     */
    final void setNextLevelBaseInfo(int Level) {
        // Without game data nothing is updated and the labels keep their previous values.
        if (mBuildingGirdFragment.getBaseActivity().getSettings().getGameData() != null) {
            JSONObject jsb = mBuildingGirdFragment.getBaseActivity().getSettings().getGameData();
            // Current-level range and energy capacity are read so the next-level rows can show
            // increases rather than absolute values.
            int oldMaxRange = jsb.getJSONObject("playerBase").getJSONObject("level_" + (Level)).getIntValue("effectiveRange");
            int oldPwNum = jsb.getJSONObject("playerBase").getJSONObject("level_" + (Level)).getIntValue("maxStoreEnergy");
            final int NextLevel = Level + 1;
            // Example: at level 11, NextLevel is 12, which is within the cap, so level_12 costs
            // and increases are shown; at level 12, NextLevel 13 exceeds it, and the else branch
            // shows the max-level text on all four labels, marks both resources available and
            // disables the upgrade button.
            if (NextLevel <= MaxBaseLevel) {
                int RobotNum = jsb.getJSONObject("playerBase").getJSONObject("level_" + (NextLevel)).getIntValue("upgradeEnergyNum");
                int CrystalNum = jsb.getJSONObject("playerBase").getJSONObject("level_" + (NextLevel)).getIntValue("upgradeCrystalNum");
                int NextPwNum = jsb.getJSONObject("playerBase").getJSONObject("level_" + (NextLevel)).getIntValue("maxStoreEnergy");
                int NextMaxRange = jsb.getJSONObject("playerBase").getJSONObject("level_" + (NextLevel)).getIntValue("effectiveRange");
                setUpgradeConditions(RobotNum, CrystalNum, NextLevel);
                // A range growing from 300 to 500 is passed as 200 to GeoUtils.formatWan with 2 as
                // the second argument.
                next_level_range_add_num.setText("+" + GeoUtils.formatWan(NextMaxRange - oldMaxRange, 2));
                next_level_power_add_num.setText("+" + GeoUtils.formatWan(NextPwNum - oldPwNum, 2));
            } else {
                next_level_range_add_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                next_level_power_add_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                robot_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                crystal_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                robot_icon.setBackgroundResource(R.drawable.energy_available);
                crystal_icon.setBackgroundResource(R.drawable.crystal_available);
                upgrade.setEnabled(false);
                upgrade.setBackgroundResource(R.drawable.strengthening_disable);
            }
        }
    }

    /**
     * 设置基地升级条件, 如果满足了需要显示可升级背景,和按钮的可点击状态
     *
     * @param robot        能量需求
     * @param crystal      水晶矿要求
     * @param NextBaseName 目标等级，需要等级判断m 当前等级是否是最大级别， 否则不管如何都不能升级
     */
    private void setUpgradeConditions(int robot, int crystal, int NextBaseName) {
        // Costs are compared against the current user's stored base energy and crystal count.
        GmUser player = mBuildingGirdFragment.getOutdoorServiceManage().getUserManager().getUser();
        int baseStorePower = player.getBaseStoreEnergy();
        int crystalNum = player.getCrystalNum();
        robot_num.setText("X " + GeoUtils.formatWan(robot, 2));
        crystal_num.setText("X " + GeoUtils.formatWan(crystal, 2));
        // canUp starts true and each unmet cost clears it and switches that icon to its disabled
        // drawable; e.g. a cost of 500 energy with 400 stored disables the button even if there is
        // enough crystal.
        boolean canUp = true;
        if (baseStorePower >= robot) {
            robot_icon.setBackgroundResource(R.drawable.energy_available);
        } else {
            canUp = false;
            robot_icon.setBackgroundResource(R.drawable.energy_disable);
        }
        if (crystalNum >= crystal) {
            crystal_icon.setBackgroundResource(R.drawable.crystal_available);
        } else {
            canUp = false;
            crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
        }
        // The level check is repeated here, so the button stays disabled for any target above
        // MaxBaseLevel.
        if (canUp && NextBaseName <= MaxBaseLevel) {
            upgrade.setEnabled(true);
            upgrade.setBackgroundResource(R.drawable.strengthening_available);
        } else {
            upgrade.setEnabled(false);
            upgrade.setBackgroundResource(R.drawable.strengthening_disable);
        }
    }

    /**
     * 基地升级cb
     */
    final ResultCallback<BaseEventModel> baseUpgradeCallBack() {
        return new ResultCallback<BaseEventModel>() {
            @Override
            public void onBack(BaseEventModel event, final int error) {
                // Only result code 5022 leads to further work; -1 and every other code leave the
                // view unchanged.
                if (error != -1) {
                    if (error == 5022) {
                        final BaseActivity baseActivity = mBuildingGirdFragment.getMainHomeFragment().getBaseActivity();
                        // The event is started on the OutdoorEventHandler module, and the energy
                        // and crystal changes are applied to the service manager before any view
                        // work.
                        final OutdoorEventHandler outdoorEventHandler = ((OutdoorEventHandler) baseActivity.getLocationManager()
                                .getModule(OutdoorEventHandler.class));
                        outdoorEventHandler.startEvent(event);
                        mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(event.getEnergyChange(), event.getCrystalChange());
                        // View changes go through postToMain to run on the main thread: the button
                        // is disabled and the panel for the current tile is hidden.
                        baseActivity.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                upgrade.setEnabled(false);
                                upgrade.setBackgroundResource(R.drawable.strengthening_disable);
                                mBuildingGirdFragment.getMainHomeFragment().hideOneselfGridPanelView(
                                        mBuildingGirdFragment.getMainHomeFragment().getCurrentTile());
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Handed out through getOnUpgradeGridEventListener; getGridId ties it to the fragment's
     * current tile.
     */
    public EventTimerListener OnUpgradeGridEventListener = new EventTimerListener() {

        @Override
        public void onTick(long t, int eid, AbstractEventModel model) {
            // Every tick disables the button again, so it cannot be pressed while the upgrade
            // event runs.
            upgrade.setEnabled(false);
            upgrade.setBackgroundResource(R.drawable.strengthening_disable);
        }

        @Override
        public void onFinish(AbstractEventModel model) {
            // The model is cast to BaseEventModel, so only base events should reach this listener;
            // the level in its build result drives the next-level refresh.
            BaseEventModel basemodel = (BaseEventModel) model;
            int newLvl = basemodel.getBuildResult().getLevel();
            setNextLevelBaseInfo(newLvl);
        }

        @Override
        public long getGridId() {
            return mBuildingGirdFragment.getCurrentTile().getId();
        }
    };

    public EventTimerListener getOnUpgradeGridEventListener() {
        return OnUpgradeGridEventListener;
    }

    /**
     * 注入与升级监听
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a last known location a toast is shown and no request is sent.
            Location location = LocationHelper.getLastLocation();
            if (location == null) {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            } else {
                // 当前位置所在格子（级别 19）
                long gid = TileFactory.createTile(19,
                        location.getLongitude(),
                        location.getLatitude()).getId();
                // Both buttons share this listener and are told apart by view id.
                if (v.getId() == R.id.base_upgrade_btn) {
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getExplorationPresenter().requestBaseEvent(gid,
                            mBuildingGirdFragment.getCurrentTile().getId()
                            , baseUpgradeCallBack());
                } else if (v.getId() == R.id.injection) {
                    // All carried energy is deposited at once; zero or less shows a toast instead
                    // of sending a request.
                    int energyOftheZero = mBuildingGirdFragment.getServer().getUser().getCarryPower();
                    if (energyOftheZero > 0) {
                        mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getExplorationPresenter()
                                .requestEnergyDeposit(gid, energyOftheZero, depositCallBack());
                    } else {
                        GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.no_energy_place_sinl));
                    }
                }

            }
        }
    };

    /**
     * 注入能源CB
     */
    final ResultCallback<EnergyDepositBaseModel> depositCallBack() {
        return new ResultCallback<EnergyDepositBaseModel>() {
            @Override
            public void onBack(EnergyDepositBaseModel event, int error) {
                // On any code other than -1, the bar is set from the base energy change, and the
                // user's carried and stored energy are updated before the user object is posted on
                // the event bus.
                if (error != -1) {
                    int maxBasePower = event.getBaseEnergyChange().getBaseStoreMaxEnergy();
                    int energy = event.getBaseEnergyChange().getCurrentStoreEnergy();
                    setBaseEnergyProgressBar(maxBasePower, energy);
                    GmUser gmUser = mBuildingGirdFragment.getServer().getUser();
                    gmUser.setCarryPower(event.getPlayerEnergyChange().getCurrentEnergy());
                    gmUser.setBaseStoreEnergy(energy);
                    EventBusHolder.getBus().post(gmUser);
                    // Takes the level from the stored baseModel, so setBaseInfo must have run
                    // before a deposit result arrives.
                    setNextLevelBaseInfo(baseModel.getLevel());
                }
            }
        };
    }

    @Override
    protected void loadUi() {
        // Runs from the constructor; the inject and upgrade views get the same click listener
        // below.
        level = (TextView) findViewById(R.id.base_level);
        energy_progressBar = (MyProgressBar) findViewById(R.id.energy_progressBar);
        injection = (TextView) findViewById(R.id.injection);
        base_describe = (TextView) findViewById(R.id.base_describe);
        base_level_text = (TextView) findViewById(R.id.base_level_text);

        robot_icon = findViewById(R.id.upgrade_need_robot_icon);
        robot_num = (TextView) findViewById(R.id.upgrade_need_robot_num);
        crystal_icon = findViewById(R.id.upgrade_need_crystal_icon);
        crystal_num = (TextView) findViewById(R.id.upgrade_need_crystal_num);

        next_level_power_add_num = (TextView) findViewById(R.id.next_level_power_add_num);
        next_level_range_add_num = (TextView) findViewById(R.id.next_level_range_add_num);

        upgrade = findViewById(R.id.base_upgrade_btn);

        injection.setOnClickListener(mOnclickListener);
        upgrade.setOnClickListener(mOnclickListener);
        // drawRange is obtained from the location manager's chat module via managerOf.
        drawRange = (DrawRange) (mBuildingGirdFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class));
    }

    /**
     * 设置基地能源进度
     */
    public void setBaseEnergyProgressBar(int maxProgress, int progress) {
        energy_progressBar.setMax(maxProgress);
        // Negative progress is clamped, e.g. -5 shows as 0; the max is set first so progress is
        // measured against the new capacity.
        energy_progressBar.setProgress(progress < 0 ? 0 : progress);
    }

    /**
     * Last model passed to setBaseInfo; the deposit callback reads its level.
     */
    BaseModel baseModel;

    /**
     * 改变base数据
     */
    public void setBaseInfo(BaseModel model) {
        // The model is stored first, then the bar, labels, range text and next-level info are
        // refreshed, and finally the stored energy is copied to the user.
        baseModel = model;
        setBaseEnergyProgressBar(model.getMaxStoreEnergy(), model.getStoreEnergy());
        setBaseLevelInfo(model.getLevel());
        setBaseDescribe(model.getEffectiveRange());
        setNextLevelBaseInfo(model.getLevel());
        mBuildingGirdFragment.getServer().getUser().setBaseStoreEnergy(model.getStoreEnergy());
    }

}
