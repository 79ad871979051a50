/*
 * Shows the building picker for the player's current grid tile and sends a build request with an
 * engineering robot. The list of buildings comes from settings for the user's level. Tapping an
 * item shows its description and its level-1 energy and crystal cost, checked against what the
 * user holds. The build button picks a robot, checks location and robot range, then calls the
 * presenter that matches the building type. Quality-1 robots send the request at once; other
 * robots go through a confirm dialog first. Each result callback updates handlers, robot use and
 * resources, then re-enables the button.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.BuildBuildingEventHandler;
import com.lannetec.android.main.handler.EnergyStationEventHandler;
import com.lannetec.android.main.handler.MineHandler;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.model.buildings.BuildingModel;
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.android.main.model.event.BuildBuildingEventModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.model.fence.EnergyBarrierModel;
import com.lannetec.android.main.subfragment.adapter.BuildingSelecteAdapter;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.NoFuzzyRecycler;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tied to one OneselfBuildingGirdFragment, which supplies the activity, settings, current tile and
 * service managers for every step below.
 */
public class EnergyBarrierView extends BaseViewHolder {
    private int energy;
    private int crystal;

    private MapLayers mLayerMagr;
    private Button btn_left;

    private Button btn_right;

    TextView text_description;
    private View crystal_icon;
    private TextView crystal_num;
    private View energy_icon;
    private TextView energy_num;
    Button build;

    /**
     * Set in the constructor before loadUi runs, because loadUi and everything after it reach the
     * activity and settings through this fragment.
     */
    OneselfBuildingGirdFragment mBuildingGirdFragment;
    private DrawRange drawRange;
    /**
     * Stays null until setEnengtFenceInfo is called; isInEnergrRange reads it.
     */
    private EnergyBarrierModel fenceInfo;
    private NoFuzzyRecycler recyclerView;
    private BuildingSelecteAdapter mAdapter;

    /**
     * Replaced in setCanBuildBuildings with the list from settings, which is the list handed to
     * the adapter.
     */
    private List<BuildingModel> buildingDatas = new ArrayList<>();
    /**
     * The building chosen in the list. It is cleared after a request is sent, so the next build
     * tap needs a new selection or the "please select" toast appears.
     */
    BuildingModel mBuildingModel;

    /**
     * Item taps record the chosen building and load its cost into the cost row.
     */
    private BuildingSelecteAdapter.OnItemClickLitener mOnItemClickLitener = new BuildingSelecteAdapter.OnItemClickLitener() {

        @Override
        public void onItemClick(BuildingModel buildingModel, int position) {
            text_description.setText(buildingModel.getInstructions());
            mBuildingModel = buildingModel;
            // Maps each building type to its key in the game data, for example type 2 to
            // "missileCenter" and type 28 to "baseobeliskdata". Any other type updates the
            // description and selection but leaves the last shown cost and button state in place.
            if (buildingModel.getBuildingType() == 1) {
                gainExpend("playerBase");
            } else if (buildingModel.getBuildingType() == 2) {
                gainExpend("missileCenter");
            } else if (buildingModel.getBuildingType() == 3) {
                gainExpend("mineralFactory");
            } else if (buildingModel.getBuildingType() == 4) {
                gainExpend("energyStation");
            } else if (buildingModel.getBuildingType() == 18) {
                gainExpend("baselasertowerdata");
            } else if (buildingModel.getBuildingType() == 21) {
                gainExpend("baseironcurtaindata");
            } else if (buildingModel.getBuildingType() == 23) {
                gainExpend("basestormgeneratordata");
            } else if (buildingModel.getBuildingType() == 19) {
                gainExpend("baseinterfereradardata");
            } else if (buildingModel.getBuildingType() == 20) {
                gainExpend("baseopticalprismdata");
            } else if (buildingModel.getBuildingType() == 27) {
                gainExpend("basecompoundfactorydata");
            } else if (buildingModel.getBuildingType() == 22) {
                gainExpend("baseparticleweapondata");
            } else if (buildingModel.getBuildingType() == 24) {
                gainExpend("baseenergywarehousedata");
            } else if (buildingModel.getBuildingType() == 28) {
                gainExpend("baseobeliskdata");
            }
        }
    };

    /**
     * The build button handler; the button is disabled here to block repeat taps, and every exit
     * path either re-enables it or leaves that to a result callback.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mBuildingModel == null) {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.please_selecte_building));
                return;
            }
            // From here on, each early return must re-enable the button, or it stays disabled.
            build.setEnabled(false);

            // The current grid tile's id is sent as the target grid with every request and used as
            // the end point of the range check.
            Tile selfTile = mBuildingGirdFragment.getCurrentTile();
            long selfId = selfTile.getId();

            // The default robot returned here is the first candidate. It may be swapped below if
            // its range is too short.
            Prop prop = mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
            Location location = LocationHelper.getLastLocation();

            // A missing location is reported before a missing robot. With both missing, only the
            // location toast shows.
            if (location == null || prop == null) {
                if (location == null) {
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                } else if (prop == null) {
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));
                }
                build.setEnabled(true);
                return;
            }

            // The tile under the user's last known location; its id is the position sent with the
            // request.
            Tile mBeneTile = TileFactory.createTile(19,
                    location.getLongitude(), location.getLatitude());
            long tileId = mBeneTile.getId();

            int quality = prop.getQuality();
            // Without game data no range can be read, so the tap ends quietly with the button
            // enabled again.
            JSONObject gameData = mBuildingGirdFragment.getBaseActivity().getSettings().getGameData();
            if (gameData == null) {
                build.setEnabled(true);
                return;
            }
            JSONObject robotJson = gameData.getJSONObject("baseEngineeringRobot");
            // Reads the robot's effective range from the entry for its quality. For example,
            // quality 3 reads "quality_3".effectiveRange.
            int range = robotJson.getJSONObject("quality_" + quality).getIntValue("effectiveRange");
            // The distance from the user's tile to the current grid tile, compared in the same
            // units as effectiveRange.
            int distance = GeoUtils.pixelDistance(mBeneTile, selfTile);
            // the default robot cannot reach the tile, look for one with enough range
            if (distance > range) {
                // For example, with an effective range of 10 and a distance of 12, this asks for a
                // robot of this quality that can cover 12. Without one, the range flash is started
                // and nothing is sent.
                prop = mBuildingGirdFragment.getMainHomeFragment()
                        .getAppropriateRobot(quality, distance);
                if (prop == null) {
                    build.setEnabled(true);
                    GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.no_meet_robot));
                    mBuildingGirdFragment.getMainHomeFragment().startRangeFlash();
                    return;
                }
            }

            String robotName = prop.getName();

            // Types 1 to 4 each go to their own presenter and callback; every other type goes
            // through the generic sendBuildBuildingRequest with its type number.
            if (mBuildingModel.getBuildingType() == 2) {
                // Only a quality-1 robot sends at once. Other qualities open the confirm dialog
                // and keep mBuildingModel so the confirm listener can still read it.
                if (prop.getQuality() == 1) {
                    mBuildingGirdFragment.getOutdoorServiceManage().getBuildingPresenter().requestRobotMissileEvent(tileId,
                            robotName, selfId, createMissileCenterCallBack(robotName));
                    // Cleared right after the request is sent, before the callback returns, so the
                    // callbacks never read mBuildingModel.
                    mBuildingModel = null;
                } else {
                    // The button stays disabled while the dialog is open; it is re-enabled by a
                    // callback after confirm, or by the location check inside confirm.
                    PopUpRobotConfirmDialog(prop);
                }
            } else if (mBuildingModel.getBuildingType() == 1) {
                if (prop.getQuality() == 1) {
                    mBuildingGirdFragment.getOutdoorServiceManage().getExplorationPresenter().requestRobotEvent(tileId,
                            robotName, selfId, baseCallBack(robotName));
                    mBuildingModel = null;
                } else {
                    PopUpRobotConfirmDialog(prop);
                }
            } else if (mBuildingModel.getBuildingType() == 3) {
                if (prop.getQuality() == 1) {
                    mBuildingGirdFragment.getOutdoorServiceManage().getEventPresenter().requestMineEvent(tileId, robotName,
                            selfId, buildMineCallBack(robotName));
                    mBuildingModel = null;
                } else {
                    PopUpRobotConfirmDialog(prop);
                }
            } else if (mBuildingModel.getBuildingType() == 4) {
                if (prop.getQuality() == 1) {
                    mBuildingGirdFragment.getOutdoorServiceManage().getHomePresenter().requestStationEvent(tileId,
                            robotName, selfId, null, buildEnergyStationCallBack(robotName));
                    mBuildingModel = null;
                } else {
                    PopUpRobotConfirmDialog(prop);
                }
            } else {
                if (prop.getQuality() == 1) {
                    mBuildingGirdFragment.getOutdoorServiceManage().sendBuildBuildingRequest(mBuildingModel.getBuildingType(), tileId, robotName,
                            selfId, buildingCallBack(robotName, selfId, mBuildingModel.getBuildingType()));
                    mBuildingModel = null;
                } else {
                    PopUpRobotConfirmDialog(prop);
                }
            }
        }
    };

    /**
     * Shows the confirm dialog for a robot above quality 1, with mConfirmListener to receive the
     * choice.
     */
    final void PopUpRobotConfirmDialog(Prop r) {
        RobotConfirmDialog confirmDialog = new RobotConfirmDialog(this.getContext(), mBuildingGirdFragment.getBaseActivity(), r, mConfirmListener);
        confirmDialog.show();
    }

    /**
     * Runs after the user confirms a robot in the dialog. It sends the same request as the
     * quality-1 path, but uses the robot from the dialog and does not check range again.
     */
    private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {

        @Override
        public void confirm(Prop r) {

            String robotName = r.getName();
            // The grid id and user location are read again at confirm time, so they may differ
            // from when the dialog opened.
            long selfId = mBuildingGirdFragment.getCurrentTile().getId();

            Location location = LocationHelper.getLastLocation();
            // Without a location nothing is sent; the button is re-enabled and mBuildingModel is
            // kept.
            if (location == null) {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                build.setEnabled(true);
                return;
            }
            Tile mBeneTile = TileFactory.createTile(19,
                    location.getLongitude(), location.getLatitude());
            long tileId = mBeneTile.getId();

            // Reads mBuildingModel, which the quality-1 path clears but the dialog path keeps
            // until the null on the last line of this method.
            if (mBuildingModel.getBuildingType() == 2) {
                mBuildingGirdFragment.getOutdoorServiceManage().getBuildingPresenter().requestRobotMissileEvent(tileId,
                        robotName, selfId, createMissileCenterCallBack(robotName));
            } else if (mBuildingModel.getBuildingType() == 1) {
                mBuildingGirdFragment.getOutdoorServiceManage().getExplorationPresenter().requestRobotEvent(tileId,
                        robotName, selfId, baseCallBack(robotName));
            } else if (mBuildingModel.getBuildingType() == 3) {
                mBuildingGirdFragment.getOutdoorServiceManage().getEventPresenter().requestMineEvent(tileId, robotName,
                        selfId, buildMineCallBack(robotName));
            } else if (mBuildingModel.getBuildingType() == 4) {
                mBuildingGirdFragment.getOutdoorServiceManage().getHomePresenter().requestStationEvent(tileId,
                        robotName, selfId, null, buildEnergyStationCallBack(robotName));
            } else {
                mBuildingGirdFragment.getOutdoorServiceManage().sendBuildBuildingRequest(mBuildingModel.getBuildingType(), tileId, robotName,
                        selfId, buildingCallBack(robotName, selfId, mBuildingModel.getBuildingType()));
            }
            // Cleared once for every branch, so a new confirm needs a new selection.
            mBuildingModel = null;
        }
    };

    /**
     * Enables the build button again after a build request failed; posted from the callbacks.
     */
    private final Runnable enableBuild = new Runnable() {
        // One shared instance, posted by every callback's failure branch.
        @Override
        public void run() {
            build.setEnabled(true);
        }
    };

    /**
     * Any errorCode other than -1 counts as success, including 0. On -1 the callback only enables
     * the build button again.
     */
    final ResultCallback<BaseEventModel> baseCallBack(final String robotId) {
        // On success this marks that the user has a base. It then hides the grid fragment with
        // mode 1, while all the other building callbacks pass 2.
        return new ResultCallback<BaseEventModel>() {
            @Override
            public void onBack(BaseEventModel info, int errorCode) {
                if (errorCode != -1) {

                    // Set before the event starts, so later code sees that the base exists.
                    mBuildingGirdFragment.getBaseActivity().getLocationManager().getMapModule().getUser().setHaveBase(true);

                    mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(mBuildingGirdFragment.getCurrentTile(), 1);

                    ((OutdoorEventHandler) mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getLocationManager().getModule(OutdoorEventHandler.class)).startEvent(info);

                    // Records one use of the robot by name, then applies the energy and crystal
                    // changes reported by the server.
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(info.getEnergyChange(), info.getCrystalChange());
                    // View changes and the robot reset are posted through postToMain, not
                    // done directly in the callback.
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                            build.setEnabled(true);
                        }
                    });
                    // The step value set here differs for each callback: base, station, mine and
                    // missile center each set their own. The generic building callback sets none.
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getSettings().setStep("step_build");
                } else {
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(enableBuild);
                }
            }
        };
    }

    ;

    /**
     * Same success order as baseCallBack, but the station event goes to EnergyStationEventHandler
     * and the fragment is hidden with mode 2.
     */
    final ResultCallback<EnergyStationEventModel> buildEnergyStationCallBack(final String robotId) {
        return new ResultCallback<EnergyStationEventModel>() {
            @Override
            public void onBack(EnergyStationEventModel info, int errorCode) {
                if (errorCode != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(
                            mBuildingGirdFragment.getCurrentTile(), 2);
                    // The handler is looked up by class through the location manager, and the cast
                    // depends on that lookup returning the matching type.
                    EnergyStationEventHandler energyStationEventHandler = (EnergyStationEventHandler) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(EnergyStationEventHandler.class);
                    energyStationEventHandler.startEvent(info);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(info.getEnergyChange(), info.getCrystalChange());
                    // Re-enables the build button and restores the default robot after the change,
                    // through postToMain.
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                            build.setEnabled(true);
                        }
                    });
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getSettings().setStep("step_nengliang");
                } else {
                    // Failure only re-enables the button. No robot use or resource change is
                    // recorded.
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(enableBuild);
                }
            }
        };
    }

    ;

    /**
     * Mine success hands the event to MineHandler.handleMine rather than a startEvent call;
     * everything else follows the station callback.
     */
    final ResultCallback<MineEventModel> buildMineCallBack(final String robotId) {
        return new ResultCallback<MineEventModel>() {
            @Override
            public void onBack(MineEventModel info, int errorCode) {
                if (errorCode != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(
                            mBuildingGirdFragment.getCurrentTile(), 2);

                    MineHandler mineHandler = (MineHandler) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(MineHandler.class);
                    mineHandler.handleMine(info);

                    // Robot use and resource changes follow the same order as in the other
                    // callbacks: robot first, then energy and crystal.
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(info.getEnergyChange(), info.getCrystalChange());
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                            build.setEnabled(true);
                        }
                    });
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getSettings().setStep("step_kuangch");
                } else {
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(enableBuild);
                }
            }
        };
    }

    ;

    /**
     * gridId and buildType are captured when the request is made, since mBuildingModel is already
     * cleared by the time this runs.
     */
    final ResultCallback<BuildBuildingEventModel> buildingCallBack(final String robotId, final long gridId, final int buildType) {
        return new ResultCallback<BuildBuildingEventModel>() {
            @Override
            public void onBack(BuildBuildingEventModel info, int errorCode) {
                // If the result succeeds with null info, the fragment is hidden but the button is
                // not re-enabled and no resources or robot use are recorded.
                if (errorCode != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(
                            mBuildingGirdFragment.getCurrentTile(), 2);
                    if (info != null) {
                        BuildBuildingEventHandler buildBuildingEventHandler = (BuildBuildingEventHandler) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(BuildBuildingEventHandler.class);
                        buildBuildingEventHandler.startEvent(info);
                        // Here resources are applied before the robot is removed, the reverse of
                        // the other callbacks.
                        mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(info.getEnergyChange(), info.getCrystalChange());
                        mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                        // For type 28 the target grid id is stored on the map user.
                        if (buildType == 28) { //方尖碑
                            mBuildingGirdFragment.getBaseActivity().getLocationManager().getMapModule().getUser().setObeId(gridId);
                        }
                        // The button is re-enabled only inside the non-null branch.
                        mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                                build.setEnabled(true);
                            }
                        });
                    }
                } else {
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(enableBuild);
                }
            }
        };
    }

    ;

    /**
     * Missile center success goes to MissileCenterManager.addMissileCenterEvent; failure only
     * re-enables the button.
     */
    final ResultCallback<MissleCenterEventModel> createMissileCenterCallBack(final String robotId) {
        return new ResultCallback<MissleCenterEventModel>() {
            @Override
            public void onBack(MissleCenterEventModel info, int errorCode) {
                if (errorCode != -1) {
                    mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(
                            mBuildingGirdFragment.getCurrentTile(), 2);
                    // Looked up from the location manager by class, like the other handlers.
                    MissileCenterManager missileCenterManager = (MissileCenterManager) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(MissileCenterManager.class);
                    missileCenterManager.addMissileCenterEvent(info);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().removeUseRrop(robotId, 1);
                    mBuildingGirdFragment.getMainHomeFragment().getOutdoorServiceManage().addCrystalAndEnergy(info.getEnergyChange(), info.getCrystalChange());
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mBuildingGirdFragment.getMainHomeFragment().setDefaultRobot();
                            build.setEnabled(true);
                        }
                    });
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().getSettings().setStep("step_faidan");
                } else {
                    mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().postToMain(enableBuild);
                }

            }
        };
    }

    ;

    /**
     * Reads the level-1 upgrade costs for one building key. The key and its "level_1" entry must
     * exist in the game data. Without game data the cost row and button stay as they were.
     */
    final void gainExpend(String type) {
        if (mBuildingGirdFragment.getBaseActivity().getSettings().getGameData() != null) {
            JSONObject json = mBuildingGirdFragment.getBaseActivity().getSettings().getGameData();
            // The energy cost is passed first and the crystal cost second, matching
            // setPlaceBuildingConditions' parameter order.
            setPlaceBuildingConditions(json.getJSONObject(type).getJSONObject("level_1").getIntValue("upgradeEnergyNum"), json.getJSONObject(type).getJSONObject("level_1").getIntValue("upgradeCrystalNum"));
        }
    }

    ;

    /**
     * Requires setEnengtFenceInfo to have been called; it returns the fence's base-connection
     * flag.
     */
    private boolean isInEnergrRange() {
        return fenceInfo.getIfConnectBase();
    }

    /**
     * Loads the buildings available at the user's level; the base is left out once the user has one.
     */
    private void setCanBuildBuildings() {
        // The user's level decides which buildings are listed.
        GmUser gmUser = mBuildingGirdFragment.getOutdoorServiceManage().getUserManager().getUser();
        buildingDatas = mBuildingGirdFragment.getBaseActivity().getSettings().getBuildingsUpTo(gmUser.getLevel());
        // A user who already has a base cannot place another, so the first type-1 entry is removed
        // from the list. Only one such entry is removed.
        if (gmUser.getHaveBase()) {
            int basePosition = -1;
            for (int i = 0; i < buildingDatas.size(); i++) {
                if (buildingDatas.get(i).getBuildingType() == 1) {
                    basePosition = i;
                    break;
                }
            }
            if (basePosition != -1) {
                buildingDatas.remove(basePosition);
            }
        }

    }

    /**
     * Shows the cost and colours each icon by whether the user holds enough. The button is enabled
     * only when both energy and crystal suffice.
     */
    private void setPlaceBuildingConditions(int achitectureEnergy, int achitectureCrystal) {

        GmUser userInfo = mBuildingGirdFragment.getOutdoorServiceManage().getUserManager().getUser();
        // Energy is compared with the base's stored energy, and crystal with the user's crystal
        // count.
        int localEnergy = userInfo.getBaseStoreEnergy();
        int localCrystal = userInfo.getCrystalNum();
        boolean flag = false;
        boolean crystalFlag = false;
        // Costs are formatted by GeoUtils.formatWan with 2 as its second argument.
        energy_num.setText(getContext().getResources().getString(R.string.energy) + GeoUtils.formatWan(achitectureEnergy, 2));
        crystal_num.setText(getContext().getResources().getString(R.string.crystal) + GeoUtils.formatWan(achitectureCrystal, 2));

        // Equal amounts count as enough. For example, 500 stored energy against a cost of 500
        // passes.
        if (localEnergy >= achitectureEnergy) {
            flag = true;
            energy_icon.setBackgroundResource(R.drawable.energy_available);
        } else {
            flag = false;
            energy_icon.setBackgroundResource(R.drawable.energy_disable);
        }
        if (localCrystal >= achitectureCrystal) {
            crystalFlag = true;
            crystal_icon.setBackgroundResource(R.drawable.crystal_available);
        } else {
            crystalFlag = false;
            crystal_icon.setBackgroundResource(R.drawable.crystal_disable);
        }
        // Example: energy cost 500 with 300 stored disables the button, even when the crystals
        // suffice.
        if (!flag || !crystalFlag) {
            build.setEnabled(false);
            build.setBackgroundResource(R.drawable.build_disable);
        } else {
            build.setEnabled(true);
            build.setBackgroundResource(R.drawable.build_available);
        }
    }

    /**
     * The layout is given to the base holder, and the fragment is stored before loadUi so the
     * views and data can be reached.
     */
    public EnergyBarrierView(Context context, OneselfBuildingGirdFragment buildingGirdFragment) {
        super(context, R.layout.energy_barrier_layout);

        mBuildingGirdFragment = buildingGirdFragment;

        loadUi();
    }

    @Override
    protected void loadUi() {

        // Uses the location manager's data module, cast to MapLayers.
        mLayerMagr = (MapLayers) mBuildingGirdFragment.getBaseActivity().getLocationManager().getDataModule();

        // The list is loaded before the adapter is built, so setItemData below gets the filtered
        // list.
        setCanBuildBuildings();

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);

        text_description = (TextView) findViewById(R.id.text_description);
        crystal_icon = findViewById(R.id.crystal_icon);
        crystal_num = (TextView) findViewById(R.id.crystal_num);
        energy_icon = findViewById(R.id.energy_icon);
        energy_num = (TextView) findViewById(R.id.energy_num);
        build = (Button) findViewById(R.id.build);

        recyclerView = (NoFuzzyRecycler) findViewById(R.id.building_recyclerView);
        // 0: horizontal orientation
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), 0, false));
        // Item taps reach mOnItemClickLitener, which drives the cost display and selection.
        mAdapter = new BuildingSelecteAdapter(getContext());
        mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemData(buildingDatas);

        // The build button works only after a building is picked; without one, onClick shows a
        // toast.
        build.setOnClickListener(mOnclickListener);

        // Gets the DrawRange manager from the chat module's managerOf.
        drawRange = (DrawRange) mBuildingGirdFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
    }

    /**
     * Stores the fence model that isInEnergrRange later reads.
     */
    public void setEnengtFenceInfo(final EnergyBarrierModel info) {
        fenceInfo = info;
    }

}
