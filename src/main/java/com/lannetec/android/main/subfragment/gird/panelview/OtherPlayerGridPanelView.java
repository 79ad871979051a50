/*
 * Shows the panel for a grid cell that belongs to another player or holds an alien building, and
 * runs the three actions its buttons start. setGridPanel fills the labels and the fence or alien
 * life bar, and decides which buttons show; the shared click listener then starts one flow. Attack
 * asks for a missile list, shows a selection dialog and launches the chosen missile, sometimes
 * after a confirm dialog. Steal picks a robot in range and collects crystal, either directly or
 * after a robot confirm dialog, then updates the user's crystal count. The fields gridInfo and
 * missile carry state between these asynchronous steps.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.AttackConfirmDialog;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.dialog.TreasureSelectDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.mine.CollectCrystal;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.vividsolutions.jts.geom.Point;
import com.widget.widgetcollection.MyProgressBar;

import java.util.List;
import java.util.Random;

/**
 * 描述：他人格子基地盘
 */
public class OtherPlayerGridPanelView extends BaseViewHolder {

    private View alienBuildLanguage;
    private TextView butext;
    private TextView name;
    private TextView level;
    private MyProgressBar fenceProgressBar;
    private FrameLayout attack;
    private FrameLayout steal;
    /**
     * Looked up from the activity's location manager in loadUi; it is used for the missile list,
     * missile launch and crystal collection requests.
     */
    OutdoorGamePresenter mOutdoorServiceManage;
    MainHomeFragment mMainHomeFragment;
    /**
     * Set by setGridPanel and read when a missile is chosen, so setGridPanel must run before the
     * attack flow reaches selecteMissile.
     */
    GirdInfoModel gridInfo;
    /**
     * Missile picked in the selection dialog; the attack confirm listener reads it later, so it
     * must be stored before that dialog is shown.
     */
    MissilesModel missile;
    /**
     * Users below this level get a confirm dialog before attacking certain cells; see
     * selecteMissile.
     */
    int LEVEL_LIMIT = 5;


    //初始化
    public OtherPlayerGridPanelView(Context context, MainHomeFragment mainHomeFragment) {
        // mMainHomeFragment is assigned before loadUi because loadUi reaches the presenter through
        // it.
        super(context, R.layout.others_grid_panel_layout);
        this.mMainHomeFragment = mainHomeFragment;
        loadUi();
    }

    /**
     * One listener serves the attack, steal and alien-language views and branches on the clicked
     * view's id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read once per click; only the steal branch uses it, and there a null location shows
            // a toast instead of acting.
            Location hgLocation = LocationHelper.getLastLocation();
            if (v.getId() == R.id.attack) {
                long tileCode = mMainHomeFragment.getCurrentTile().getId();
                // The list comes back through createCallBack, which opens the selection dialog.
                mOutdoorServiceManage.getBuildingPresenter().requestMissileList(tileCode, createCallBack());

            } else if (v.getId() == R.id.steal) {
                long targetCode = mMainHomeFragment.getCurrentTile().getId();
                // setDefaultRobot returns the robot to try first; null falls through to the
                // norobot toast below.
                Prop defaultRobot = mMainHomeFragment.setDefaultRobot();
                if (hgLocation!=null&&defaultRobot!=null) {
                    // The player's own tile is built from the last location with 19, the same way
                    // as in the other flows, and its id is sent as the origin.
                    Tile selfTile = TileFactory.createTile(19,hgLocation.getLongitude(), hgLocation.getLatitude());
                    long hgZoneCode = selfTile.getId();
                    int quality = defaultRobot.getQuality();
                    // The robot's range comes from game data under baseEngineeringRobot, then
                    // quality_<n>; for quality 2 the key is quality_2 and its effectiveRange is
                    // the limit.
                    JSONObject json = mMainHomeFragment.getBaseActivity().getSettings().getGameData();
                    JSONObject qualityJSON = json.getJSONObject("baseEngineeringRobot");
                    JSONObject autoRobot = qualityJSON.getJSONObject("quality_" + quality);
                    int robotRange = autoRobot.getIntValue("effectiveRange");
                    // If the target is farther than this robot's range, another robot is requested
                    // by quality and distance; no match shows a toast and stops.
                    int distance = GeoUtils.pixelDistance(selfTile, mMainHomeFragment.getCurrentTile());
                    if (distance > robotRange) {
                        defaultRobot = mMainHomeFragment.getAppropriateRobot(quality, distance);
                        if (defaultRobot==null){
                            GeoUtils.showToast(getContext(),getContext().getResources().getString(R.string.no_meet_robot));
                            return;
                        }
                    }
                    // Quality 1 collects at once; any other quality goes through
                    // RobotConfirmDialog, whose listener makes the same collectCrystal call.
                    if (defaultRobot.getQuality() == 1) {
                        String robotName = defaultRobot.getName();
                        mOutdoorServiceManage.getEventPresenter().collectCrystal(
                                6,
                                hgZoneCode,
                                robotName,
                                targetCode,
                                stealCrystalCallBack(robotName));
                    } else {
                        PopUpRobotConfirmDialog(defaultRobot);
                    }

                }else {
                    // Location is checked first, so when both values are null only the nolocation
                    // toast appears.
                    if (hgLocation == null) {
                        GeoUtils.showToast(getContext(),getBaseView().getResources().getString(R.string.nolocation));
                    }else {
                        if (defaultRobot==null) {
                            GeoUtils.showToast(getContext(),getBaseView().getResources().getString(R.string.norobot));
                        }
                    }
                }
            }else if (v.getId() == R.id.alien_build_language) {
                // Both helpers are cast from modules of the activity's location manager.
                DrawRange drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager()
                        .getChatModule().managerOf(DrawRange.class);
                MapLayers mapLayers = (MapLayers)mMainHomeFragment.getBaseActivity().getLocationManager().getDataModule();
                Tile tile = mMainHomeFragment.getCurrentTile();
                // The message point comes from the converted tile, while the colour lookup uses
                // the original tile id.
                Tile tile19 = TileFactory.convert(tile);
                Point tilePoint = GeoUtils.createPointFromCode(tile19.getId());
                int girdArgb = mapLayers.getGridStyleColor(tile.getId());
                JSONArray array = mMainHomeFragment.getBaseActivity().getSettings().getAlienActions(girdArgb,1);
                // Random.nextInt needs a positive bound, so getAlienActions must return at least
                // one entry.
                int index = new Random().nextInt(array.size());
                String content = array.getString(index);
                drawRange.showMessage(tilePoint,content,3000);
            }
        }
    };

    /**
     * Called by the missile selection dialog; a null missile does nothing.
     */
    private TreasureSelectDialog.TreasureSelectListener mMissileSelecteListener = new TreasureSelectDialog.TreasureSelectListener() {
        @Override
        public void selecteMissile(MissilesModel missile) {
            if (missile != null) {
                OtherPlayerGridPanelView.this.missile = missile;
                long targetCode = mMainHomeFragment.getCurrentTile().getId();
                long totemCode = missile.getMcId();

                Location hgLocation = LocationHelper.getLastLocation();
                if (hgLocation != null) {
                    Tile selfTile = TileFactory.createTile(19,hgLocation.getLongitude(), hgLocation.getLatitude());
                    long hgCode = selfTile.getId();
                    int girdType = mMainHomeFragment.getLayerMagr().getGridStyleColor(targetCode);
                    int userLevel = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser().getLevel();
                    // Example: a level-3 user targeting a cell whose style colour is 5, or an
                    // alien building of level 2, gets the confirm dialog, while a level-5 user
                    // launches at once. gridInfo must already be set here, because the
                    // alien-building check reads it.
                    if (userLevel < LEVEL_LIMIT && (girdType == 5 || (gridInfo.getAlienBuilding() != null && gridInfo.getAlienBuilding().getLevel() > 1))) {
                        //发射导弹前弹出提示框
                        showAttackConfirmDialog();
                    } else {
                        // The launch sends the player's own tile, the missile's mcId, the target
                        // tile and the item id, then hides the panel.
                        mOutdoorServiceManage.getBuildingPresenter().launchMissile(hgCode, totemCode, targetCode, missile.getItemId());
                        mMainHomeFragment.hideOtherPlayerGridPanelView();

                    }
                } else {
                    GeoUtils.showToast(getContext(),getBaseView().getResources().getString(R.string.nolocation));
                }

            }
        }
    };
    /**
     * 攻打山寨的弹出框显示
     */
    final void showAttackConfirmDialog() {
        // mConfiListener finishes the launch using the stored missile.
        AttackConfirmDialog dialog = new AttackConfirmDialog(getContext(), mConfiListener);
        dialog.show();
    }

    /**
     * Repeats the launch from selecteMissile once the user confirms; declining, or a null
     * location, does nothing and leaves the panel open.
     */
    private AttackConfirmDialog.ConfirmListener mConfiListener = new AttackConfirmDialog.ConfirmListener() {

        @Override
        public void confirm(boolean confirm) {
            if (confirm) {
                long targetCode = mMainHomeFragment.getCurrentTile().getId();
                long totemCode = missile.getMcId();

                Location hgLocation = LocationHelper.getLastLocation();
                if (hgLocation != null) {
                    Tile selfTile = TileFactory.createTile(19,hgLocation.getLongitude(), hgLocation.getLatitude());
                    long hgCode = selfTile.getId();
                    mOutdoorServiceManage.getBuildingPresenter().launchMissile(hgCode, totemCode, targetCode, missile.getItemId());
                    mMainHomeFragment.hideOtherPlayerGridPanelView();
                }
            }
        }
    };

    /**
     * Runs after the user confirms a robot of any quality other than 1, receiving the robot shown
     * in the dialog.
     */
    private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {

        @Override
        public void confirm(Prop robot) {
            // The robot name is both the collect argument and the key stealCrystalCallBack uses to
            // remove one of that prop.
            String robotName = robot.getName();
            long targetCode = mMainHomeFragment.getCurrentTile().getId();
            Location hgLocation = LocationHelper.getLastLocation();
            if (hgLocation != null) {
                Tile selfTile = TileFactory.createTile(19,hgLocation.getLongitude(), hgLocation.getLatitude());
                long hgZoneCode = selfTile.getId();
                mOutdoorServiceManage.getEventPresenter().collectCrystal(
                        6,
                        hgZoneCode,
                        robotName,
                        targetCode,
                        stealCrystalCallBack(robotName));
            } else {
                GeoUtils.showToast(getContext(),getBaseView().getResources().getString(R.string.nolocation));
            }
        }
    };

    final void PopUpRobotConfirmDialog(Prop robot) {
        RobotConfirmDialog dialog = new RobotConfirmDialog(getContext(),
                mMainHomeFragment.getBaseActivity(), robot, mConfirmListener);
        dialog.show();
    }

    /**
     * Shows the selection dialog through the activity's fragment manager; the user's choice
     * arrives in mMissileSelecteListener.
     */
    final void showMissileListDialog(List<MissilesModel> missile) {
        FragmentManager fm = mMainHomeFragment.getBaseActivity().getFragmentManager();
        TreasureSelectDialog missileSelect = TreasureSelectDialog.newInstance(missile, mMissileSelecteListener);
        missileSelect.show(fm, "dialog");
    }

    /**
     * 攻击按钮回调
     */
    final ResultCallback<List<MissilesModel>> createCallBack() {
        return new ResultCallback<List<MissilesModel>>() {
            @Override
            public void onBack(final List<MissilesModel> missiles, int resultCode) {
                // A result code of -1 ends the flow without any message.
                if (resultCode == -1) {
                    return;
                }
                // A null or empty list shows the no_appropriate_missile toast, posted to the main
                // thread.
                if (missiles == null || missiles.size() == 0) {
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            GeoUtils.showToast(getContext(),getContext().getResources().getString(R.string.no_appropriate_missile));
                        }
                    });
                } else {
                    showMissileListDialog(missiles);

                }
            }
        };
    }

    final ResultCallback<CollectCrystal> stealCrystalCallBack(final String robotId) {
        // On a result, updates the target cell colour, the user's crystal count and the robot
        // inventory, then closes the panel.
        return new ResultCallback<CollectCrystal>() {
            @Override
            public void onBack(CollectCrystal coloectCrystal, int resultCode) {
                if (resultCode == -1) {
                    return;
                }
                // A null hex colour skips the recolour, but the crystal update still runs.
                String colorString = coloectCrystal.getHexColor();
                if (colorString != null) {
                    long targetCode = mMainHomeFragment.getCurrentTile().getId();
                    //改变格子颜色
                    MapLayers girdLayer = mMainHomeFragment.getLayerMagr();
                    int playerColor = GeoUtils.parseColor(colorString);
                    girdLayer.setGridLevel(targetCode, playerColor);
                }
                GmUser mUser = mOutdoorServiceManage.getUserManager().getUser();

                // The change is added to the stored count: for example, 100 held plus a change of
                // 25 gives 125. The updated user is then posted on the event bus for listeners of
                // crystal changes.
                int oldCrystalumber = mUser.getCrystalNum();
                int newCrystalumber = coloectCrystal.getPlayerCrystalNumChange();
                int sunCrystalnumber = oldCrystalumber + newCrystalumber;
                mUser.setCrystalNum(sunCrystalnumber);
                //改变晶体数
                EventBusHolder.getBus().post(mUser);
                // Removes one unit of the used robot, keyed by the name passed in.
                mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robotId, 1);
                // The robot reset and the panel hide run on the main thread via postToMain.
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        mMainHomeFragment.setDefaultRobot();
                        mMainHomeFragment.hideOtherPlayerGridPanelView();
                    }
                });
            }
        };
    }

    private void checkIsSteal(int canStealCrystalNum) {
        // Any count above 0 shows and enables steal; a count of 0 or below hides and disables it.
        if (canStealCrystalNum > 0) {
            steal.setEnabled(true);
            steal.setVisibility(View.VISIBLE);
        } else {
            steal.setVisibility(View.GONE);
            steal.setEnabled(false);
        }

    }

    private void setFenceEnergyProgressBar(int maxStone, int currentStone) {
        // A negative current value is clamped to 0; a max of 0 leaves the bar untouched.
        if (currentStone < 0) {
            currentStone = 0;
        }
        if (maxStone != 0) {
            fenceProgressBar.setMax(maxStone);
            fenceProgressBar.setProgress(currentStone < 0 ? 0 : currentStone);
        }

    }

    private void setAttackByFaction(int buildingFaction) {
        GmUser mUser=mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
        int unionId=mUser.getOrganization();
        // Attack shows only when the cell's organization differs from the user's.
        if (unionId == buildingFaction) {
            attack.setVisibility(View.GONE);
        } else {
            attack.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void loadUi() {
        // Runs from the constructor after mMainHomeFragment is set; the presenter is fetched
        // before the views because the listeners use it.
        mOutdoorServiceManage=(OutdoorGamePresenter)mMainHomeFragment.getBaseActivity().
                getLocationManager().getModule(OutdoorGamePresenter.class);
        attack = (FrameLayout) findViewById(R.id.attack);
        alienBuildLanguage = findViewById(R.id.alien_build_language);
        butext= (TextView)findViewById(R.id.bu_text);
        level= (TextView) findViewById(R.id.build_level);
        name= (TextView)findViewById(R.id.build_name);
        fenceProgressBar = (MyProgressBar)findViewById(R.id.landLifeNum_progressBar);
        steal = (FrameLayout) findViewById(R.id.steal);
        // All three clickable views share mClickListener.
        attack.setOnClickListener(mClickListener);
        alienBuildLanguage.setOnClickListener(mClickListener);
        steal.setOnClickListener(mClickListener);
    }


    public void setGridPanel(GirdInfoModel gridInfo) {
        // Stored for the later missile check in selecteMissile.
        this.gridInfo=gridInfo;
        // butext is hidden first so an energy-vortex display from a previous cell does not carry
        // over.
        butext.setVisibility(View.GONE);
        // Without an alien building, the panel describes the owner's fence and one building; fence
        // info must be non-null on this path.
        if (gridInfo.getAlienBuilding() == null) {
            alienBuildLanguage.setVisibility(View.GONE);
            if (gridInfo.getMineralFactoryInfo() != null) {
                // The name reads nickname, a space, the can_steal text, then the stealable count
                // formatted by formatWan with 2.
                checkIsSteal(gridInfo.getMineralFactoryInfo().getCanStealCrystalNum());
                level.setText("lv" + gridInfo.getMineralFactoryInfo().getLevel());
                String crystalNum = GeoUtils.formatWan(gridInfo.getMineralFactoryInfo().getCanStealCrystalNum(),2);
                String playerName = gridInfo.getFenceInfo().getPlayerNickname()+" "+
                        getContext().getResources().getString(R.string.can_steal)+ crystalNum;
                name.setText(playerName);
            } else {
                steal.setEnabled(false);
                steal.setVisibility(View.GONE);
                name.setText(gridInfo.getFenceInfo().getPlayerNickname());
                // The level comes from the first of base, energy station and missile center that
                // is present; with none, the level text keeps its previous value.
                if (gridInfo.getBaseInfo() != null) {
                    level.setText("lv" + gridInfo.getBaseInfo().getLevel());
                } else if (gridInfo.getEnergyStationInfo() != null) {
                    GmUser user=mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
                    level.setText("lv" + gridInfo.getEnergyStationInfo().getLevel());
                    // Only when the fence organization is 2, the station is an energy vortex and
                    // the user's organization is 1 does butext show the owner's name, while name
                    // shows des_get plus the formatted total energy.
                    if (gridInfo.getFenceInfo().getOrganization() == 2 &&
                            gridInfo.getEnergyStationInfo().isEnergyVortex()&&
                            user.getOrganization() == 1) {
                        butext.setVisibility(View.VISIBLE);
                        String player = gridInfo.getFenceInfo().getPlayerNickname();
                        String producer = GeoUtils.formatWan(gridInfo.getEnergyStationInfo().getTotalProduceEnergy(),2);
                        producer = getContext().getResources().getString(R.string.des_get) + producer;
                        butext.setText(player);
                        name.setText(producer);
                    }
                } else if (gridInfo.getMissileCenterInfo() != null) {
                    level.setText("lv" + gridInfo.getMissileCenterInfo().getLevel());
                }

            }
            setFenceEnergyProgressBar(gridInfo.getFenceInfo().getMaxLifeNum(),
                    gridInfo.getFenceInfo().getLifeNum());
            // Only this branch sets the attack button; the alien branch leaves its visibility as
            // it was.
            setAttackByFaction(gridInfo.getFenceInfo().getOrganization());

        } else {
            // Alien cells show the language button, never show steal, and use the building's own
            // name, level and life values.
            alienBuildLanguage.setVisibility(View.VISIBLE);
            steal.setEnabled(false);
            steal.setVisibility(View.GONE);
            level.setText(" lv" + gridInfo.getAlienBuilding().getLevel());
            name.setText(gridInfo.getAlienBuilding().getName());
            setFenceEnergyProgressBar(gridInfo.getAlienBuilding().getMaxLifeNum(),
                    gridInfo.getAlienBuilding().getLifeNum());
        }
    }
}
