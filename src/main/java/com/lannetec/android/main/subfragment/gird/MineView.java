/*
 * Drives the player's own mine panel: it fills labels from a GirdInfoModel, reads the current and
 * next level figures from the game-data JSON, and enables the upgrade button only when the cached
 * user's energy and crystals cover the next level's cost. Clicks on collect, upgrade and
 * place-crystal each read the last known location, build a tile from it and send a request through
 * the event presenter. Each request carries a ResultCallback that posts its view updates to the
 * main thread and shares state with the rest of the class through gridInfo and
 * productionCrystalNum. setMineDetailInfo must run before any collect or upgrade callback, because
 * those callbacks re-read the level from gridInfo. The upgrade timer listener keeps the button
 * disabled while ticking and redraws the next-level figures when it finishes.
 */
package com.lannetec.android.main.subfragment.gird;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.model.mine.CollectCrystal;
import com.lannetec.android.main.model.mine.MineModel;
import com.lannetec.android.main.model.mine.PlaceCrystal;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

public class MineView extends BaseViewHolder {

    // 矿场level
    private TextView mine_level;
    /**
     * Shows the same "LV" text as mine_level; setMineBaseInfo writes both.
     */
    private TextView mine_level_text;
    /**
     * Crystal stock label; it is set as a raw number on detail load and on collect, but through
     * formatWan after a crystal is placed.
     */
    TextView production;
    // Stock count behind the production label, kept unformatted.
    private int productionCrystalNum;
    // 总容量
    TextView total_production;
    // 采集
    private TextView collect;
    private View collect_need_robot_icon;
    private TextView collect_need_robot_num;
    /**
     * Shows the production speed with a "/2h" suffix appended.
     */
    private TextView production_speed_num;
    // 存储上限
    private TextView warehousing_max_num;
    // 升级按钮
    View upgrade;

    // 放入水晶
    private View place_crystal;
    // 下一关容量
    private TextView next_level_production_add_num;
    /**
     * Shows the next level's maxStoreCrystal minus the current level's, prefixed with "+", or the
     * haveMaxLevel string at the top level.
     */
    private TextView next_level_storage_add_num;


    private DrawRange drawRange;

    // 机器人需求数
    private View robot_icon;
    /**
     * Written first by setMineBaseInfo with the current level's cost, then overwritten by
     * setUpgradeConditions with the next level's cost whenever a next level exists.
     */
    private TextView robot_num;

    // 水晶需求数
    private View crystal_icon;
    private TextView crystal_num;

    /**
     * Owning fragment; every lookup of the activity, settings, current tile and service managers
     * goes through it.
     */
    OneselfBuildingGirdFragment mBuildingGirdFragment;

    /**
     * Highest mine level; setNextLevelBaseInfo reads next-level data only while currentLevel + 1
     * stays at or below this.
     */
    private int MaxMineLevel = 10;

    public MineView(Context context, OneselfBuildingGirdFragment mBuildingGirdFragment) {
        super(context, R.layout.mine_layout);
        // Must be assigned before loadUi, because loadUi reaches the activity through this
        // fragment.
        this.mBuildingGirdFragment = mBuildingGirdFragment;
        loadUi();
    }

    /**
     * Binds every view once and wires the buttons; it assumes the fragment already has a base
     * activity with a location manager.
     */
    @Override
    protected void loadUi() {

        mine_level = (TextView) this.findViewById(R.id.mine_level);
        total_production = (TextView) this.findViewById(R.id.total_production);
        place_crystal = this.findViewById(R.id.place_crystal);

        // These fields are declared further down, but field order does not matter to the lookup.
        to_steal_layout = (LinearLayout) this.findViewById(R.id.to_steal_layout);
        to_steal_num = (TextView) this.findViewById(R.id.to_steal_num);

        production = (TextView) this.findViewById(R.id.production);

        production_speed_num = (TextView) this.findViewById(R.id.production_speed_num);
        warehousing_max_num = (TextView) this.findViewById(R.id.warehousing_max_num);

        collect = (TextView) this.findViewById(R.id.collect);
        collect_need_robot_icon = this.findViewById(R.id.collect_need_robot_icon);
        collect_need_robot_num = (TextView) this.findViewById(R.id.collect_need_robot_num);

        mine_level_text = (TextView) this.findViewById(R.id.mine_level_text);
        robot_icon = this.findViewById(R.id.upgrade_need_robot_icon);
        robot_num = (TextView) this.findViewById(R.id.upgrade_need_robot_num);
        crystal_icon = this.findViewById(R.id.upgrade_need_crystal_icon);
        crystal_num = (TextView) this.findViewById(R.id.upgrade_need_crystal_num);
        next_level_storage_add_num = (TextView) this.findViewById(R.id.next_level_storage_add_num);
        next_level_production_add_num = (TextView) this.findViewById(R.id.next_level_production_add_num);

        upgrade = this.findViewById(R.id.mine_upgrade_btn);

        // All three buttons share one listener, which branches on the clicked view's id.
        place_crystal.setOnClickListener(mOnclickListener);
        collect.setOnClickListener(mOnclickListener);
        upgrade.setOnClickListener(mOnclickListener);

        // Stays hidden until setIsSteal finds the stock over capacity; INVISIBLE keeps the
        // layout's space reserved.
        to_steal_layout.setVisibility(View.INVISIBLE);

        drawRange = (DrawRange) mBuildingGirdFragment.getBaseActivity().getLocationManager()
                .getChatModule().managerOf(DrawRange.class);
    }


    /**
     * Entry point for fresh server data; gridInfo is kept so the collect and upgrade callbacks can
     * later re-read the level from it.
     */
    public void setMineDetailInfo(GirdInfoModel girdInfoModel) {
        this.gridInfo = girdInfoModel;

        setMineBaseInfo(girdInfoModel.getMineralFactoryInfo());
        production.setText(String.valueOf(girdInfoModel.getMineralFactoryInfo().getCrystalNum()));
        // The stock is also kept as an int so the collect callback can subtract the collected
        // amount from it without parsing the label.
        productionCrystalNum = girdInfoModel.getMineralFactoryInfo().getCrystalNum();

        // A zero or negative stock greys the collect text and disables the button; any positive
        // stock restores white text.
        if (girdInfoModel.getMineralFactoryInfo().getCrystalNum() <= 0) {
            collect.setTextColor(Color.rgb(67, 90, 103));
            collect.setEnabled(false);
        } else {
            collect.setTextColor(Color.rgb(255, 255, 255));
            collect.setEnabled(true);
        }

        /**
         * 如果当前生产量 超过当前空间 则呈现被偷取字样
         * */
        setIsSteal(girdInfoModel.getMineralFactoryInfo().getMaxStoreCrystal(), girdInfoModel.getMineralFactoryInfo().getCrystalNum());


        /**
         * 升级条件和下一级别基础信息
         */
        setNextLevelBaseInfo(girdInfoModel.getMineralFactoryInfo().getLevel());

    }

    GirdInfoModel gridInfo;
    LinearLayout to_steal_layout;
    private TextView to_steal_num;

    /**
     * Example: with max 1000 and crystals 1500, it shows formatWan(500, 2) followed by the steal
     * text. When the stock is equal to or below max, the layout is hidden.
     */
    private void setIsSteal(int mMaxStore, int crystalNum) {
        if (crystalNum > mMaxStore) {
            to_steal_layout.setVisibility(View.VISIBLE);
            to_steal_num.setText(String.valueOf(GeoUtils.formatWan(crystalNum - mMaxStore, 2)) + "可被偷取");
        } else {
            to_steal_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the labels from the current-level model; the two cost labels written here get replaced
     * when setNextLevelBaseInfo finds a next level.
     */
    private void setMineBaseInfo(MineModel info) {
        this.mine_level.setText("LV" + info.getLevel());
        this.mine_level_text.setText("LV" + info.getLevel());
        this.total_production.setText(GeoUtils.formatWan(info.getMaxProduceCrystalNum(), 2));
        this.production_speed_num.setText(String.valueOf(GeoUtils.formatWan(info.getProduceCrystalSpeed(), 2)) + "/2h");
        this.warehousing_max_num.setText(GeoUtils.formatWan(info.getMaxStoreCrystal(), 2));
        this.robot_num.setText("X" + GeoUtils.formatWan(info.getUpgradeEnergyNum(), 2));
        this.crystal_num.setText("X" + GeoUtils.formatWan(info.getUpgradeCrystalNum(), 2));
    }


    /**
     * Reads "mineralFactory" → "level_N" from the game data and does nothing when that data is
     * null. Example: at level 3 it reads level_3 for the current speed and storage, and level_4
     * for the costs and the next values.
     */
    final void setNextLevelBaseInfo(int currentLevel) {
        if (mBuildingGirdFragment.getBaseActivity().getSettings().getGameData() != null) {

            JSONObject levelJson = mBuildingGirdFragment.getBaseActivity().getSettings()
                    .getGameData();

            // Each level_N entry used here must exist in the game data; otherwise the chained
            // getJSONObject yields null and the next call fails.
            int currentProduceCrystalSpeed = levelJson
                    .getJSONObject("mineralFactory")
                    .getJSONObject("level_" + (currentLevel))
                    .getIntValue("produceCrystalSpeed");
            int currentMaxStoreCrystal = levelJson
                    .getJSONObject("mineralFactory")
                    .getJSONObject("level_" + (currentLevel))
                    .getIntValue("maxStoreCrystal");

            // Example: level 9 gives 10 <= 10, so level_10 is read; level 10 gives 11 and takes
            // the max-level branch.
            if ((currentLevel + 1) <= MaxMineLevel) {
                int needEnergyNum = levelJson
                        .getJSONObject("mineralFactory")
                        .getJSONObject("level_" + (currentLevel + 1))
                        .getIntValue("upgradeEnergyNum");
                int needCrystalNum = levelJson
                        .getJSONObject("mineralFactory")
                        .getJSONObject("level_" + (currentLevel + 1))
                        .getIntValue("upgradeCrystalNum");

                int nextProduceCrystalSpeed = levelJson
                        .getJSONObject("mineralFactory")
                        .getJSONObject("level_" + (currentLevel + 1))
                        .getIntValue("produceCrystalSpeed");

                int nextMaxStoreCrystal = levelJson
                        .getJSONObject("mineralFactory")
                        .getJSONObject("level_" + (currentLevel + 1))
                        .getIntValue("maxStoreCrystal");

                // Passes the target level, not the current one, so the level check in
                // setUpgradeConditions tests currentLevel + 1.
                setUpgradeConditions(needEnergyNum, needCrystalNum, currentLevel + 1);
                // Example: storage 5000 at the current level and 8000 at the next shows "+"
                // followed by formatWan(3000, 2).
                next_level_storage_add_num.setText("+" + GeoUtils.formatWan(nextMaxStoreCrystal - currentMaxStoreCrystal, 2));
                next_level_production_add_num.setText("+" + GeoUtils.formatWan(nextProduceCrystalSpeed - currentProduceCrystalSpeed, 2));
            } else {

                // At the top level, every next-level label shows haveMaxLevel, both icons show as
                // available and the upgrade button is disabled.
                next_level_storage_add_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                next_level_production_add_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));

                robot_icon.setBackgroundResource(R.drawable.energy_available);
                crystal_icon.setBackgroundResource(R.drawable.crystal_available);

                robot_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));
                crystal_num.setText(getContext().getResources().getString(R.string.haveMaxLevel));

                upgrade.setEnabled(false);
                upgrade.setBackgroundResource(R.drawable.strengthening_disable);
            }
        }
    }

    /**
     * Compares the cached user's base-store energy with the robot cost and the user's crystals
     * with the crystal cost, then sets each icon and the button state. The third parameter is the
     * level being upgraded to.
     */
    private void setUpgradeConditions(int robot_num_num, int crystal_num_num, int currentLevel) {
        GmUser gmUser = mBuildingGirdFragment.getOutdoorServiceManage().getUserManager().getUser();
        int baseStoreEnergyNum = gmUser.getBaseStoreEnergy();
        int crystalNum = gmUser.getCrystalNum();

        this.robot_num.setText("X " + GeoUtils.formatWan(robot_num_num, 2));
        this.crystal_num.setText("X " + GeoUtils.formatWan(crystal_num_num, 2));

        boolean isRobotEnough = false;
        boolean isCrystalEnough = false;


        // Uses >= so that holding exactly the required amount counts as enough.
        if (baseStoreEnergyNum >= robot_num_num) {
            robot_icon.setBackgroundResource(R.drawable.energy_available);
            isRobotEnough = true;
        } else {
            robot_icon.setBackgroundResource(R.drawable.energy_disable);
        }

        if (crystalNum >= crystal_num_num) {
            crystal_icon.setBackgroundResource(R.drawable.crystal_available);
            isCrystalEnough = true;
        } else {
            crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
        }

        // Its only caller passes levels no higher than MaxMineLevel, so the two resource checks
        // decide the result.
        if (isRobotEnough && isCrystalEnough && currentLevel <= MaxMineLevel) {
            upgrade.setEnabled(true);

            upgrade.setBackgroundResource(R.drawable.energy_station_upgrade_background);
        } else {
            upgrade.setEnabled(false);
            upgrade.setBackgroundResource(R.drawable.strengthening_disable);
        }
    }

    /**
     * Every branch first needs a last known location; without one the listener only shows the
     * nolocation toast.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Location location = LocationHelper.getLastLocation();
            if (location != null) {
                // playerTileId feeds the upgrade request; the collect branch builds an identical
                // tile from the same coordinates.
                Tile ourtepost_tile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                long playerTileId = ourtepost_tile.getId();
                if (v.getId() == R.id.collect) {
                    // setDefaultRobot returns the robot to use; null means the player has none,
                    // which ends in the norobot toast.
                    Prop defaultRobot = mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();

                    if (defaultRobot != null) {
                        Tile oneselfTile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                        long oneselfTileId = oneselfTile.getId();

                        // Only when the fence is not connected to the base does robot range
                        // matter. The range comes from "baseEngineeringRobot" → "quality_N" →
                        // effectiveRange, and the distance is GeoUtils.pixelDistance from the
                        // player's tile to the home fragment's current tile.
                        if (!gridInfo.getFenceInfo().getIfConnectBase()) {
                            int robotLevel = defaultRobot.getQuality();
                            // 获取当前机器人有效范围
                            int effectRange = mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getSettings()
                                    .getGameData().getJSONObject("baseEngineeringRobot")
                                    .getJSONObject("quality_" + robotLevel)
                                    .getIntValue("effectiveRange");
                            // 计算当前当前格子距离
                            int distance = GeoUtils.pixelDistance(oneselfTile, mBuildingGirdFragment.getMainHomeFragment().getCurrentTile());
                            // If the default robot cannot reach that far, getAppropriateRobot is
                            // asked for one at this quality and distance. When it returns none,
                            // the no_meet_robot toast is shown and no request is sent.
                            if (distance > effectRange) {
                                defaultRobot = mBuildingGirdFragment.getMainHomeFragment().getAppropriateRobot(robotLevel, distance);
                                if (defaultRobot == null) {

                                    GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_meet_robot));
                                    return;
                                }

                            }

                        }

                        // A quality 1 robot sends the collect request straight away with request
                        // type 2; any other quality opens the confirm dialog, whose confirm sends
                        // the same request.
                        if (defaultRobot.getQuality() == 1) {
                            String id = defaultRobot.getName();
                            long currentTileId = mBuildingGirdFragment.getCurrentTile()
                                    .getId();
                            mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getEventPresenter()
                                    .collectCrystal(2, oneselfTileId, id, currentTileId, collecteCrystalCallBack(id));

                        } else {

                            PopUpRobotConfirmDialog(defaultRobot);
                        }



                    } else {

                        GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
                    }

                } else if (v.getId() == R.id.mine_upgrade_btn) {
                    long currentTileId = mBuildingGirdFragment.getCurrentTile().getId();

                    // The button is disabled before the request goes out, so it cannot be tapped
                    // again while the request is pending; the failure path of mineUpgradeCallBack
                    // restores it through setNextLevelBaseInfo.
                    upgrade.setEnabled(false);
                    upgrade.setBackgroundResource(R.drawable.missile_center_upgrade_disable);


                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getEventPresenter()
                            .requestPlaceEvent(playerTileId, currentTileId, mineUpgradeCallBack());

                } else if (v.getId() == R.id.place_crystal) {

                    // Opens the prop picker filtered to prop type 3006; the chosen prop comes back
                    // through mPropSelecteListener.
                    showCrystalMineListDialog(3006);
                }
            } else {

                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }
        }
    };

    /**
     * findItemsById takes an array, so the single type is wrapped in a one-element array before
     * the TreasureDialog is built and shown.
     */
    final void showCrystalMineListDialog(int propType) {
        PlayerInventory playerInventory = mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getUserManager().getPlayerData();

        FragmentManager fragmentManager = mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getFragmentManager();

        int[] types = new int[1];
        types[0] = propType;

        TreasureDialog.newInstance(playerInventory.findItemsById(types), mPropSelecteListener, mBuildingGirdFragment.getBaseActivity(), 4).show(fragmentManager, "dialog");

    }

    private TreasureDialog.PlaceListener mPropSelecteListener = new TreasureDialog.PlaceListener() {
        @Override
        public void placeProp(Prop prop, final int crystalNum) {

            // A null prop is ignored. Otherwise the prop's name serves as the mineral id, and
            // crystalNum goes both to the request and to its callback.
            if (prop != null) {
                Location location = LocationHelper.getLastLocation();
                if (location != null) {
                    Tile ourtepost_tile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                    long playerTileId = ourtepost_tile.getId();

                    final String mineralId = prop.getName();

                    long currentTileId = mBuildingGirdFragment.getCurrentTile().getId();
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getEventPresenter()
                            .placeCrystal(playerTileId, mineralId, currentTileId, crystalNum, placeCrystalCallBack(mineralId, crystalNum));
                } else {

                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                }
            }
        }
    };


    /* 放入水晶结果 */
    final ResultCallback<PlaceCrystal> placeCrystalCallBack(final String mineralId, final int crystalNum) {
        // Unless requestState is -1, it removes crystalNum of the placed prop from the inventory
        // and then updates the total and stock labels with the returned values. A -1 state changes
        // nothing.
        return new ResultCallback<PlaceCrystal>() {
            @Override
            public void onBack(final PlaceCrystal placeCrystal, int requestState) {
                if (requestState != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(mineralId, crystalNum);
                    // The label writes are posted to the main thread with postToMain instead of
                    // being done directly in onBack.
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {

                        @Override
                        public void run() {

                            total_production.setText(GeoUtils.formatWan(placeCrystal.getMaxProduceCrystalNum(), 2));
                            production.setText(GeoUtils.formatWan(placeCrystal.getCrystalNum(), 2));
                            // The stock field is refreshed here so that a later collect subtracts
                            // from the value after placing.
                            productionCrystalNum = (int) placeCrystal.getCrystalNum();
                        }
                    });
                }
            }
        };
    }


    /* 收集水晶结果 */
    final ResultCallback<CollectCrystal> collecteCrystalCallBack(final String robotId) {
        // Unless requestState is -1, it removes one unit of the robot prop and then, on the main
        // thread, refreshes the default robot and applies the crystal change to the cached user.
        return new ResultCallback<CollectCrystal>() {
            @Override
            public void onBack(final CollectCrystal crystal, int requestState) {
                if (requestState != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                            if (crystal.getPlayerCrystalNumChange() != 0) {
                                // 更新用户缓存水晶数目
                                GmUser gmUser = mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getUserManager().getUser();
                                gmUser.setCrystalNum(gmUser.getCrystalNum() + crystal.getPlayerCrystalNumChange());
                                // The updated GmUser is posted on the event bus so other listeners
                                // see the new crystal count.
                                EventBusHolder.getBus().post(gmUser);
                                // Example: with a stock of 500, a change of 500 sets the label to
                                // "0", a change of 200 leaves 300, and a change of 600 matches
                                // neither branch and leaves the label as it was.
                                int beforeCrystalNum = productionCrystalNum;
                                to_steal_layout.setVisibility(View.INVISIBLE);
                                if (crystal.getPlayerCrystalNumChange() == beforeCrystalNum) {
                                    production.setText("0");
                                    productionCrystalNum = 0;
                                } else if (crystal.getPlayerCrystalNumChange() < beforeCrystalNum) {
                                    int afterCrystalNum = beforeCrystalNum - crystal.getPlayerCrystalNumChange();
                                    production.setText(String.valueOf(afterCrystalNum));
                                    productionCrystalNum = afterCrystalNum;
                                }
                            }
                            // Runs even when the change is zero; it re-checks affordability
                            // against the updated crystal count, so the upgrade button can become
                            // enabled.
                            setNextLevelBaseInfo(gridInfo.getMineralFactoryInfo().getLevel());
                        }
                    });
                }
            }
        };
    }


    /* 升级矿场结果 */
    final ResultCallback<MineEventModel> mineUpgradeCallBack() {
        // On success, MineHandler processes the event, the service manager adds the energy and
        // crystal changes, and the grid panel for the current tile is hidden on the main thread.
        // On -1, setNextLevelBaseInfo re-enables or keeps the button according to the stored
        // level.
        return new ResultCallback<MineEventModel>() {
            @Override
            public void onBack(final MineEventModel event, int requestState) {
                if (requestState != -1) {
                    ((MineHandler) mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getLocationManager().getModule(MineHandler.class))
                            .handleMine(event);

                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(event.getEnergyChange(), event.getCrystalChange());
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {

                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().hideOneselfGridPanelView(mBuildingGirdFragment.getMainHomeFragment().getCurrentTile());
                        }
                    });
                } else {
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {

                        @Override
                        public void run() {
                            setNextLevelBaseInfo(gridInfo.getMineralFactoryInfo().getLevel());
                        }
                    });
                }
            }
        };
    }

    /*矿场升级倒计时监听*/
    public EventTimerListener OnUpgradeGridEventListener = new EventTimerListener() {

        // Ties this timer to the fragment's current tile id.
        @Override
        public long getGridId() {
            return mBuildingGirdFragment.getCurrentTile().getId();
        }

        @Override
        public void onFinish(AbstractEventModel event) {
            // The cast assumes every event routed here is a MineEventModel; the finished build's
            // level drives the redraw of the next-level figures.
            MineEventModel mineEventModel = (MineEventModel) event;
            setNextLevelBaseInfo(mineEventModel.getBuildResult().getLevel());
        }

        @Override
        public void onTick(long lastTime, int ping, AbstractEventModel event) {
            // Each tick disables the button again, so nothing else can re-enable it while the
            // countdown runs.
            upgrade.setEnabled(false);

            upgrade.setBackgroundResource(R.drawable.missile_center_upgrade_disable);

        }

    };

    /**
     * Used only for robots of a quality other than 1; the choice returns through mConfirmListener.
     */
    final void PopUpRobotConfirmDialog(Prop robot) {
        new RobotConfirmDialog(getContext(), mBuildingGirdFragment.getBaseActivity(), robot, mConfirmListener).show();
    }

    private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {
        @Override
        public void confirm(Prop selectProp) {
            // Takes a fresh location at confirm time rather than reusing the tile from the click,
            // and sends the same type 2 collect request with the confirmed robot's name.
            String id = selectProp.getName();
            long currentTileId = mBuildingGirdFragment.getCurrentTile().getId();


            Location location = LocationHelper.getLastLocation();
            if (location != null) {
                Tile ourtepost_tile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                long playerTileId = ourtepost_tile.getId();

                mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().getEventPresenter()
                        .collectCrystal(2, playerTileId, id, currentTileId, collecteCrystalCallBack(id));
            } else {

                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }

        }
    };

    /**
     * Returns the same listener instance that the public field holds.
     */
    public EventTimerListener getOnUpgradeGridEventListener() {
        return OnUpgradeGridEventListener;
    }


}
