/*
 * Drives the obelisk building panel. setPanelDisplay stores the building type and grid info and
 * fills a button list from the building settings. Button clicks dispatch on the button's fid: 8
 * shows grid details, 1 injects energy, and 10 claims the chest reward behind a 500 ms debounce.
 * The last two send the player's tile and the selected tile through ObeliskManager.
 * setPanelDisplay must run before any click so that buildingType and gridInfo are set.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.obelisk.InjectionEnergyToObeliskModel;
import com.lannetec.android.main.model.obelisk.ObeliskRewardModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 方尖碑
 */
public class ObeliskPanelView extends BaseViewHolder{
    private AdapterLinear functionBtnLinear;
    private GeneralBuildBtnAdapter mAdapter;
    MainHomeFragment mMainHomeFragment;
    GirdInfoModel gridInfo;
    int buildingType;
    /**
     * Being static, the debounce timestamp is shared by every instance, so a click on one panel
     * also blocks claims on another for 500 ms.
     */
    private static long lastClickTime;
    GeneralBuildBtnModel generalBuildBtnModel;
    ObeliskManager mObeliskManage;

    public ObeliskPanelView(Context context, MainHomeFragment mainHomeFragment) {
        super(context, R.layout.general_building_button_layout);
        // The fragment is assigned before loadUi because loadUi fetches ObeliskManager through the
        // fragment's activity.
        this.mMainHomeFragment = mainHomeFragment;
        loadUi();
    }

    private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(GeneralBuildBtnModel generalBuildBtnModel) {
            // The clicked button model is kept in the field, shadowing the parameter name, before
            // dispatching.
            ObeliskPanelView.this.generalBuildBtnModel = generalBuildBtnModel;
            if(generalBuildBtnModel.getFid() == 8){
                //详情
                mMainHomeFragment.hideGeneralBuildingPanelView();
                // gridInfo is whatever setPanelDisplay last stored, and it is null if that method
                // never ran.
                mMainHomeFragment.setGridInfo(gridInfo);
            }else if(generalBuildBtnModel.getFid() == 1){
                Location location = LocationHelper.getLastLocation();
                if(location == null){
                    GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                    return;
                }
                long locationTile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                Tile tile = mMainHomeFragment.getCurrentTile();
                // A null selected tile skips the request silently, with no toast.
                if(tile !=null){
                    //注入能量
                    mObeliskManage.injectEnergyToObelisk(buildingType, generalBuildBtnModel.getFid(), locationTile, tile.getId(), injectionCallBack());
                }

            }else if(generalBuildBtnModel.getFid() ==10){
                //领取宝箱
                if(!isFastClick()){
                    // Only a claim reached after isFastClick returns false gets here. The energy
                    // injection branch has no such guard.
                    Location location = LocationHelper.getLastLocation();
                    if(location == null){
                        GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
                        return;
                    }
                    long locationTile = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                    Tile tile = mMainHomeFragment.getCurrentTile();
                    if(tile !=null){
                        //领取宝箱
                        mObeliskManage.getObeliskReward(buildingType, locationTile, tile.getId(), receiveBoxCallBack());
                    }
                }
            }
        }
    };

    /**
     * 注入能量
     */
    final ResultCallback<InjectionEnergyToObeliskModel> injectionCallBack(){
        return new ResultCallback<InjectionEnergyToObeliskModel>(){
            @Override
            public void onBack(InjectionEnergyToObeliskModel injectionEnergyToObeliskModel, int errCode) {
            }
        };
    }


    /**
     * 按钮防重复响应方法
     */
    public synchronized static boolean isFastClick() {
        // Rejected clicks do not move lastClickTime. For example, with the last accepted click at
        // 1000, a click at 1300 gives 300 < 500 and returns true. A click at 1600 gives 600 and
        // returns false, storing 1600.
        long time = System.currentTimeMillis();
        if(time - lastClickTime < 500){
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 宝箱领取
     */
    final ResultCallback<ObeliskRewardModel> receiveBoxCallBack(){
        return new ResultCallback<ObeliskRewardModel>() {
            @Override
            public void onBack(ObeliskRewardModel obeliskRewardModel, int errCode) {
                    // The posted work resets the default robot and hides the building panel. It
                    // does not read the reward model or errCode.
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mMainHomeFragment.setDefaultRobot();
                            mMainHomeFragment.hideGeneralBuildingPanelView();
                        }
                    });
            }
        };
    }

    @Override
    protected void loadUi() {
        // The manager is fetched once here and then used by both the injection and the reward
        // requests.
        mObeliskManage = (ObeliskManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ObeliskManager.class);
        functionBtnLinear = (AdapterLinear)findViewById(R.id.general_list);
    }

    /**
     * 根据建造类型设置面板按钮
     */
    public void setPanelDisplay(int buildingType, GirdInfoModel girdInfoModel){
        // Both fields are stored before the settings lookup, so they are set even when no building
        // info exists for the type.
        this.buildingType = buildingType;
        this.gridInfo = girdInfoModel;
        GeneralBuildModel buildModel = mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(buildingType);
        if(buildModel != null){
            // The description is written into the same GirdInfoModel that the details button later
            // passes to setGridInfo.
            gridInfo.setBuildDes(buildModel.getDes());
            // With chest info the adapter is built from fn3 plus that info, otherwise from fn1. If
            // buildModel is null, the previous adapter stays in place.
            if(girdInfoModel.getChestInfo()!=null){
                mAdapter = new GeneralBuildBtnAdapter(getContext(), buildModel.getFn3(), girdInfoModel.getChestInfo(), btnClickListener);
            }else{
                mAdapter = new GeneralBuildBtnAdapter(getContext(), buildModel.getFn1(), btnClickListener);
            }
            functionBtnLinear.setAdapter(mAdapter);
        }
    }

}
