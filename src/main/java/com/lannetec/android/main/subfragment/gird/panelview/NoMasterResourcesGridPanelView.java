/*
 * Drives the panel for a resource grid that has no owner: it shows a name and a life bar, and
 * shows either the occupation button or the attack button depending on the user's organization
 * value. Occupation opens a prop dialog. Picking a prop chooses a robot that can reach the current
 * tile, then requests a station event, either directly or after a robot confirm dialog. The
 * fenceId field carries the chosen prop name across that dialog. Attack requests the missile list
 * for the current tile, shows a selection dialog and launches the chosen missile. A successful
 * build starts the event handler, removes the used props, adds crystal and energy, and posts a
 * BuildEventModel on the event bus.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.app.FragmentManager;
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
import com.lannetec.android.game.treasure.TreasureDialog;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.dialog.TreasureSelectDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.build.BuildEventModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.MyProgressBar;

import java.util.List;

/**
 * 资源点－未登记格子视图
 */
public class NoMasterResourcesGridPanelView extends BaseViewHolder{
    private TextView build_name;
    private MyProgressBar landLifeNum_progressBar;
    private FrameLayout occupation;
    private FrameLayout attack;
    private DrawRange drawRange;
    MainHomeFragment mMainHomeFragment;
    /**
     * Holds the name of the prop picked in placeProp until mConfirmListener.confirm runs, because
     * the confirm callback only receives the robot.
     */
    String fenceId;

    /**
     * mMainHomeFragment must be assigned before loadUi, since loadUi reads the fragment's activity
     * and user. The listener fields are initialized once super returns, so they are non-null when
     * loadUi attaches them.
     */
    public NoMasterResourcesGridPanelView(Context context, MainHomeFragment mainHomeFragment) {
        super(context, R.layout.resources_point_grid_panel_layout);
        this.mMainHomeFragment = mainHomeFragment;
        loadUi();
    }

    /**
     * One listener serves both buttons and dispatches on the view id. Either action first needs a
     * last known location; without one, only a toast is shown.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Location location = LocationHelper.getLastLocation();
            if(location != null){
                Tile tile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                long playerGird = tile.getId();
                if(v.getId() == R.id.occupation) {
                    //显示使能阵道具列表
                    showFenceListDialog(3005);
                }else if (v.getId() == R.id.attack) {
                    // 点击攻击跳出可使用的导弹弹框
                    long gridId = mMainHomeFragment.getCurrentTile().getId();
                    // The missile list is requested for the selected tile, not for the player's
                    // tile, and attackCallBack handles the reply.
                    mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().requestMissileList(gridId, attackCallBack());
                }
            }else{
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }

        }
    };

    /**
     * 显示道具选择dialog
     */
    final void showFenceListDialog(int propId){
        FragmentManager fragmentManager = mMainHomeFragment.getBaseActivity().getFragmentManager();
        // The dialog lists only the player's items whose id equals propId, since a one-element
        // array is passed, and a selection is routed to mPropSelecteListener.
        TreasureDialog dialog = TreasureDialog.newInstance(mMainHomeFragment.getOutdoorServiceManage().getUserManager().getPlayerData().findItemsById(new int[]{propId}), mPropSelecteListener, mMainHomeFragment.getBaseActivity(), 3);
        dialog.show(fragmentManager, "dialog");
    }

    private TreasureDialog.PlaceListener mPropSelecteListener = new TreasureDialog.PlaceListener(){
        @Override
        public void placeProp(Prop prop, int index) {
            long gridId = mMainHomeFragment.getCurrentTile().getId();
            Location location = LocationHelper.getLastLocation();
            //机器人默认为玩家使用的机器人
            Prop robot = mMainHomeFragment.setDefaultRobot();
            if(robot != null && location != null){
                int robotQuality = robot.getQuality();
                // The range comes from game data under baseEngineeringRobot, then quality_<n>,
                // then effectiveRange. For example, a robot of quality 2 reads the object
                // quality_2.
                JSONObject robotAll = mMainHomeFragment.getBaseActivity().getSettings().getGameData().getJSONObject("baseEngineeringRobot");
                JSONObject robotJson = robotAll.getJSONObject("quality_" + robotQuality);
                int effectiveRange = robotJson.getIntValue("effectiveRange");
                Tile tile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude());
                // The pixel distance from the player's tile to the selected tile is compared
                // against effectiveRange. If it is within range, the default robot is kept.
                int distance = GeoUtils.pixelDistance(tile, mMainHomeFragment.getCurrentTile());
                //距离大于机器人有效范围,换一个机器人
                if(distance > effectiveRange){
                    // The replacement is looked up from the original quality and the measured
                    // distance. If none fits, a toast is shown and nothing is requested.
                    robot =  mMainHomeFragment.getAppropriateRobot(robotQuality, distance);
                    if(robot == null){
                        GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_meet_robot));
                        return;
                    }
                }
                // A quality 1 robot builds at once with the prop name passed straight through. Any
                // other quality goes through RobotConfirmDialog, for example a quality 3 robot.
                if(robot.getQuality() == 1){
                    String robotId = robot.getName();
                    long locationTile = tile.getId();
                    mMainHomeFragment.getOutdoorServiceManage().getHomePresenter().requestStationEvent(locationTile, robotId, gridId, prop.getName(), buildEnergyStationCallBack(robotId, prop.getName()));
                }else{
                    fenceId = prop.getName();
                    //要使用非1级洛神建造能量站，弹框确认
                    PopUpRobotConfirmDialog(robot);
                }
            }else{
                // When both location and robot are missing, only the no-location toast appears,
                // because location is checked first.
                if(location == null){
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                }else if(robot == null){
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
                }
            }
        }
    };

    /**
     * 提示是否用该机器人
     */
    final void PopUpRobotConfirmDialog(Prop robot){
        RobotConfirmDialog mConfirmDialog = new RobotConfirmDialog(getContext(), mMainHomeFragment.getBaseActivity(), robot, mConfirmListener);
        mConfirmDialog.show();
    }

    /**
     * 确认能量站建造
     */
    private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {
        @Override
        public void confirm(Prop prop) {
            // The location is read again at confirm time, so the player's tile may differ from the
            // one measured when the prop was chosen.
            String robotId = prop.getName();
            long gridId = mMainHomeFragment.getCurrentTile().getId();
            Location location = LocationHelper.getLastLocation();
            if(location != null){
                long locationTile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                mMainHomeFragment.getOutdoorServiceManage().getHomePresenter().requestStationEvent(locationTile, robotId, gridId, fenceId, buildEnergyStationCallBack(robotId, fenceId));
            }else{
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }

        }
    };

    /**
     * 建造能量站回调
     */
    final ResultCallback<EnergyStationEventModel> buildEnergyStationCallBack(final String robotId, final String fenceId){
        return new ResultCallback<EnergyStationEventModel>() {
            @Override
            public void onBack(final EnergyStationEventModel energyStationEventModel, int errCode) {
                // Only errCode -1 is ignored. Any other code is treated as success and runs every
                // step below.
                if(errCode != -1){
                    EnergyStationEventHandler energyStationEventHandler = (EnergyStationEventHandler) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(EnergyStationEventHandler.class);
                    energyStationEventHandler.startEvent(energyStationEventModel);
                    //移除道具
                    mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    // One unit each of the robot and the fence prop is removed, and then the
                    // energy and crystal changes from the reply are applied.
                    mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(fenceId, 1);
                    mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(energyStationEventModel.getEnergyChange(), energyStationEventModel.getCrystalChange());
                    // Hiding the building panel and resetting the default robot go through
                    // postToMain, while the handler, prop and resource updates above run directly
                    // in onBack.
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            //建造成功隐藏基地产品界面
                            mMainHomeFragment.hideOneselfBuildingGirdFragment(mMainHomeFragment.getCurrentTile(), 2);
                            mMainHomeFragment.setDefaultRobot();
                        }
                    });
                    // The event-bus update is sent only when the reply carries fence info. Its id,
                    // maxLifeNum and lifeNum are packed into a JSON string that is given to both
                    // the constructor and setFenceJson.
                    if(energyStationEventModel.getFenceInfo() != null){
                        JSONObject json = new JSONObject();
                        json.put("id", energyStationEventModel.getFenceInfo().getId());
                        json.put("maxLifeNum", energyStationEventModel.getFenceInfo().getMaxLifeNum());
                        json.put("lifeNum", energyStationEventModel.getFenceInfo().getLifeNum());
                        String fenceJson = json.toJSONString();
                        BuildEventModel event = new BuildEventModel(energyStationEventModel.getGridId(), BuildEventModel.BUILDOPERATYPE.OCCUPY, Integer.valueOf(10), Integer.valueOf(123456), fenceJson);
                        event.setFenceJson(fenceJson);
                        EventBusHolder.getBus().post(event);
                    }

                }
            }
        };
    }

    //点击攻击，查询导弹列表回调
    final ResultCallback<List<MissilesModel>> attackCallBack(){
        return new ResultCallback<List<MissilesModel>>() {
            @Override
            public void onBack(List<MissilesModel> missilesModelList, int errCode) {
                // On a non -1 code, a null or empty list gives a toast posted through postToMain.
                // A non-empty list opens the selection dialog directly from onBack.
                if(errCode != -1){
                    if(missilesModelList == null || missilesModelList.size() == 0){
                        mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_appropriate_missile));
                            }
                        });
                    }else{
                        showMissileListDialog(missilesModelList);
                    }
                }
            }
        };
    }

    /**
     * Opens the missile selection dialog with the returned list, and a choice goes to
     * mMissileSelecteListener.
     */
    final void showMissileListDialog(List<MissilesModel> missilesModelList){
        FragmentManager fragmentManager = mMainHomeFragment.getBaseActivity().getFragmentManager();
        TreasureSelectDialog dialog = TreasureSelectDialog.newInstance(missilesModelList, mMissileSelecteListener);
        dialog.show(fragmentManager, "dialog");
    }

    private TreasureSelectDialog.TreasureSelectListener mMissileSelecteListener = new TreasureSelectDialog.TreasureSelectListener() {
        @Override
        public void selecteMissile(MissilesModel missilesModel) {
            // A null selection does nothing. Otherwise the chosen missile is launched from the
            // player's tile at the selected tile, with no result callback, and the other-player
            // grid panel is hidden right away.
            if(missilesModel != null){
                long gridId = mMainHomeFragment.getCurrentTile().getId();
                long missilesModelId = missilesModel.getMcId();
                Location location = LocationHelper.getLastLocation();
                if(location != null){
                    long locationTile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                    mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(locationTile, missilesModelId, gridId, missilesModel.getItemId());
                    mMainHomeFragment.hideOtherPlayerGridPanelView();
                }else{
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                }
            }
        }
    };

    @Override
    protected void loadUi() {
        build_name = (TextView)findViewById(R.id.build_name);
        landLifeNum_progressBar = (MyProgressBar)findViewById(R.id.landLifeNum_progressBar);
        occupation = (FrameLayout)findViewById(R.id.occupation);
        attack = (FrameLayout)findViewById(R.id.attack);
        attack.setOnClickListener(mOnclickListener);
        occupation.setOnClickListener(mOnclickListener);
        // DrawRange is looked up through the chat module's managerOf and kept in drawRange.
        drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
        setInterfaceByFaction();
    }

    private void setInterfaceByFaction(){
        GmUser user = mMainHomeFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
        //势力匹配显示占领和攻击按钮
        build_name.setText(getContext().getResources().getString(R.string.energy_spiral));
        // Organization 1 shows only attack and organization 2 shows only occupation. For any other
        // value, both buttons keep their visibility from the layout.
        if(user.getOrganization() == 1){
            occupation.setVisibility(View.GONE);
            attack.setVisibility(View.VISIBLE);
        }else if(user.getOrganization() == 2){
            occupation.setVisibility(View.VISIBLE);
            attack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置血条
     */
    public void setLifeProgressbar(int maxLife, int life){
        // Only life is clamped, not maxLife. For example, maxLife 100 and life -5 shows 0 of 100,
        // while life 40 shows 40.
        landLifeNum_progressBar.setMax(maxLife);
        int num = life >= 0 ? life : 0;
        landLifeNum_progressBar.setProgress(num);
    }
}
