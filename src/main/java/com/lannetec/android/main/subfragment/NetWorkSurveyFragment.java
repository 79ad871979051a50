/*
 * Shows a survey panel for one network, read from the JSON string in the "queryInfo" argument, and
 * while it is open lets the user tap map grids to see what is on them. loadUi parses the argument,
 * takes the obelisk, grid-select, presenter and layer modules from the activity's location
 * manager, installs the grid tap and map level listeners, and fills the text views. A grid tap
 * stores the grid's style in buildingType, then either shows land info at once or asks the
 * presenter for grid info; the callback later reads that stored style to choose a view.
 * backPressed removes the network from the obelisk network helper and detaches both listeners.
 */
package com.lannetec.android.main.subfragment;

import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.ResultCallback;
import com.android.igetu.map.listener.MapStateListener;
import com.lannetec.android.R;
import com.lannetec.android.gesture.GridTapGesture;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.gridselect.GridSelectController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.obelisk.QueryNetInfoModel;
import com.lannetec.android.main.subfragment.view.BuildingBaseInfoView;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

public class NetWorkSurveyFragment extends BaseFragment {
    /**
     * Dispatches clicks by view id: the cancel button goes back, and the two icons move the map to
     * a grid id taken from queryInfo. Both icon branches do nothing while queryInfo is null.
     */
    private View.OnClickListener mOnClickListener =new  View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if(v.getId()==R.id.survey_cancel) {
                getBaseActivity().goBack();
            }else if(v.getId()==R.id.beInvasion_icon){
                if(queryInfo!=null&&queryInfo.getMaxObeliskId()!=null) {
                    // The max obelisk id is converted to a long grid id; a value that cannot be
                    // parsed throws instead of moving the map.
                    long  gridId=Long.valueOf(queryInfo.getMaxObeliskId());
                    getBaseActivity().moveToGrid(gridId);
                }
            }else if(v.getId()==R.id.invasion_icon){
                if(queryInfo!=null) {
                    long  gridId=Long.valueOf(queryInfo.getInvadeGridId());
                    getBaseActivity().moveToGrid(gridId);
                }
            }else if(v.getId()==R.id.lisuyu_icon){

            }
        }
    };

    private  GridTapGesture mGridSelectControl;
    private View  back;
    private  TextView  surveyPlace1;
    private  TextView  surveyPlace2;
    private  TextView  controller;
    private  TextView  allEnergy;
    private  TextView  nodeNum;
    private  TextView  invasionName;
    private  TextView  affiliatedPlace;
    private  View  surveyPlaceIcon;
    private  View  invasionIcon;
    private  View  affiliatedIcon;
    private  FrameLayout frameLayout;
    /**
     * Stays null when the "queryInfo" argument is missing, in which case setSurveyInfo is skipped
     * and the icon clicks do nothing.
     */
    QueryNetInfoModel  queryInfo;
    private ObeliskManager mObeliskManage ;
    MapLannetec mMap;
    /**
     * Style of the most recently tapped grid, written in onSelectGrid and read inside the
     * grid-info callback.
     */
    int buildingType;
    OutdoorGamePresenter mOutdoorServiceManage;
    BuildingBaseInfoView mBuildingBaseInfoView;
    MapLayers mLayerMagr;
    private GridTapGesture.OnGridSelectListener gridSelectListener=new GridTapGesture.OnGridSelectListener() {
        @Override
        public void onSelectGrid(final Tile tile) {
            // The player's last known location is needed to build selfPosition for the query;
            // without one only a toast is shown.
            Location location= LocationHelper.getLastLocation();
            if(location!=null){
                // The player's position is turned into a tile at level 19, and that tile's id is
                // sent to queryGridInfo along with the tapped grid's id.
                long selfPosition = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                // Zooming to the max level also reaches mapListener.onLevel, which may switch the
                // view mode.
                mMap.setLevel(mMap.getMaxLevel());
                final long clickGridId =tile.getId();
                buildingType= mLayerMagr.getGridStyleColor(clickGridId);
                // Style 0 is shown as land straight from the local layer data, with no server
                // request.
                if (buildingType == 0) {
                    mBuildingBaseInfoView.setlandShowInfo();
                }else {
                    mOutdoorServiceManage.getMapPresenter().queryGridInfo(selfPosition, clickGridId, createCallBack(tile));
                }
            } else{
                GeoUtils.showToast(getBaseActivity(), getResources().getString(
                                R.string.nolocation));
            }

        }

        @Override
        public void unSelectGrid(Tile tile) {
            getBaseActivity().postToMain(new Runnable() {
                @Override
                public void run() {
                    mBuildingBaseInfoView.hide();
                }
            });
        }
    };
    /**
     * Builds the callback for one grid query. A resultCode of -1 drops the reply; otherwise the
     * view updates are handed to postToMain, the panel is shown and one setter fills it.
     */
    final ResultCallback<GirdInfoModel> createCallBack(final Tile tile) {
        return new ResultCallback<GirdInfoModel>() {
            @Override
            public void onBack(final GirdInfoModel data, int resultCode) {
                if(resultCode==-1){
                    return;
                }
                getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        mBuildingBaseInfoView.show();

                        // Fence info takes precedence over alien building data, and alien building
                        // data over wild ore.
                        if (data.getFenceInfo() != null) {
                            //跟自己相关
                            if (UserIdProvider.getUserId().equals(data.getFenceInfo().getOwnerId())) {
                                // In both the own and the other branch, building type 28 goes to
                                // setFjtShowInfo and every other type goes to setbuildingShowInfo.
                                if (data.getFenceInfo().getBuildingType() == 28) {
                                    mBuildingBaseInfoView.setFjtShowInfo(data, true);
                                }else
                                {
                                    mBuildingBaseInfoView.setbuildingShowInfo(data, true);
                                }
                            } else {
                                if (data.getFenceInfo().getBuildingType() == 28) {
                                    mBuildingBaseInfoView.setFjtShowInfo(data, false);
                                } else {
                                    mBuildingBaseInfoView.setbuildingShowInfo(data, false);
                                }
                            }


                        } else if (data.getAlienBuilding() != null) {//外星人占有的建筑
                            // Styles 15, 33 and 34 go to setAlienFjtInfo, 29 and 32 go to
                            // setFjtInfo, and any other style goes to setAlienShowInfo.
                            if (buildingType == 15) {
                                //显示外星人建筑信息
                                mBuildingBaseInfoView.setAlienFjtInfo(data);
                            } else if (buildingType == 33
                                    || buildingType == 34) {
                                mBuildingBaseInfoView.setAlienFjtInfo(data);

                            } else if (buildingType == 29
                                    || buildingType == 32) {
                                mBuildingBaseInfoView.setFjtInfo(data);

                            } else {
                                mBuildingBaseInfoView.setAlienShowInfo(data);

                            }
                        } else {//野外矿石
                            // With a max crystal output of 0 the panel is still shown, but no
                            // setter is called.
                            if(data.getMaxProduceCrystalNum()!=0){
                                mBuildingBaseInfoView.setWildOreShowInfo(data);
                            }

                        }
                    }
                });

            }
        };
    }
    //管控的黑塔数
    private int calculateNodeNumber() {
        // Returns the size of the obelisk info list, or 0 when that list is null. queryInfo must
        // be non-null, which setSurveyInfo ensures.
        int temp=0;
        if (queryInfo.getObeliskInfoList()!=null) {
            temp=queryInfo.getObeliskInfoList().size();
            return temp;
        } else {
            return temp;
        }
    }
    @Override
    protected void loadUi() {
        // getArguments() must return a bundle here; only the "queryInfo" value inside it may be
        // absent.
        String queryInfoString = getArguments().getString("queryInfo");
        if(queryInfoString!=null){
            queryInfo = JSON.parseObject(queryInfoString,  QueryNetInfoModel.class);
        }
        mObeliskManage= (ObeliskManager) getBaseActivity().getLocationManager().getModule(ObeliskManager.class);
        mMap = getBaseActivity().getMap();
        // Enabling the selector and setting gridSelectListener routes map taps here until
        // backPressed undoes both.
        mGridSelectControl= ((GridSelectController) getBaseActivity().getLocationManager().getModule(GridSelectController.class)).getGridSelector();
        mGridSelectControl.setEnabled(true);
        mGridSelectControl.setListener(gridSelectListener);
        mMap.setOnMapListener(mapListener);
        mLayerMagr = getBaseActivity().getLocationManager().getDataModule();
        // The home page's presenter: a new one would add its push observers again on every opening.
        mOutdoorServiceManage=(OutdoorGamePresenter) getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
        // Wraps the baseinfo view and keeps it hidden until a grid tap fills it.
        mBuildingBaseInfoView=new BuildingBaseInfoView(getActivity(),findViewById(R.id.baseinfo));
        mBuildingBaseInfoView.hide();

        back=findViewById(R.id.survey_cancel);
        surveyPlace1= (TextView) findViewById(R.id.survey_place);
        controller= (TextView) findViewById(R.id.controller);
        allEnergy= (TextView) findViewById(R.id.all_energy);
        nodeNum= (TextView) findViewById(R.id.node);
        surveyPlace2= (TextView) findViewById(R.id.beInvasion);
        frameLayout= (FrameLayout) findViewById(R.id.beLayout);
        invasionName= (TextView) findViewById(R.id.invasion);
        affiliatedPlace= (TextView) findViewById(R.id.affiliated);

        surveyPlaceIcon=findViewById(R.id.beInvasion_icon);
        invasionIcon=findViewById(R.id.invasion_icon);
        affiliatedIcon=findViewById(R.id.lisuyu_icon);
        back.setOnClickListener(mOnClickListener);
        surveyPlaceIcon.setOnClickListener(mOnClickListener);
        invasionIcon.setOnClickListener(mOnClickListener);
        affiliatedIcon.setOnClickListener(mOnClickListener);
        if(queryInfo!=null)
        setSurveyInfo();
    }
    //设置测绘信息
    private void setSurveyInfo() {
        surveyPlace1.setText(queryInfo.getAreaName());
        surveyPlace2.setText(queryInfo.getAreaName());
        controller.setText(queryInfo.getMaxPlayer());
        allEnergy.setText(GeoUtils.formatWan(queryInfo.getEnergyTax(),2));
        nodeNum.setText(String.valueOf(calculateNodeNumber()));
        // Status 1 shows the invasion frame only when a parent network id is present, status 2
        // always hides it, and any other status leaves the frame's visibility unchanged.
        if(queryInfo.getStatus()==1) {
            if (queryInfo.getParNetworkId() != null) {
                frameLayout.setVisibility(View.VISIBLE);
                invasionName.setText(queryInfo.getInvadePlayer());
                affiliatedPlace.setText(queryInfo.getInvadeAreaName());
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }else if(queryInfo.getStatus()==2){
            frameLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public int getFramentResId() {
        return R.layout.network_survey_fragment;
    }
    private MapStateListener mapListener = new MapStateListener() {
        @Override
        public void onAngle(float curAngle, float oldAngle) {

        }


        @Override
        public void onLevel(float curLevel, float oldLevel) {

            // Above level 17.5 with view mode true, the mode is set to false and the map rotates
            // to 45 degrees. Below 17.5 with mode false, it is set back to true and the rotation
            // returns to 0. At exactly 17.5 neither branch runs.
            if (curLevel > 17.5 && mMap.getViewMode()) {//切换为3d地图
                mMap.setViewMode(false);
                mMap.setRotationAngle(45f, true);
            }
            if (curLevel < 17.5 && mMap.getViewMode() == false) {
                mMap.setViewMode(true);
                mMap.setRotationAngle(0f, true);
            }
        }

        @Override
        public void onCenter(Vec2 curCenter, Vec2 oldCenter) {

        }
    };

    /**
     * Removes the network with queryInfo's id from the obelisk network helper when the helper has
     * it. Disabling the selector and clearing both listeners stops later taps and level changes
     * from reaching this fragment.
     */
    @Override
    public boolean backPressed() {
        if (queryInfo!=null) {
            ObeliskNetwork obeliskNetwork=mObeliskManage.getNetworkHelper().getNetwork(queryInfo.getId());
            if (null!=obeliskNetwork) {
                mObeliskManage.getNetworkHelper().removeNetwork(obeliskNetwork);
            }
        }
        mGridSelectControl.setEnabled(false);
        mGridSelectControl.setListener(null);
        mMap.setOnMapListener(null);
        return super.backPressed();
    }
}
