/*
 * Shows the function buttons for a laser tower building, using the general building button layout.
 * setPanelDisplay records the building type and grid info, looks up the building settings for the
 * type, copies their description into the grid info, and fills the list with an adapter whose taps
 * go to a LaserTowerButtonListener. That listener writes the tapped function back to this panel
 * and reads its fragment and grid info.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.LaserTowerService;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 激光塔弹出面板
 */
public class LaserTowerPanelView extends BaseViewHolder {
    MainHomeFragment mMainHomeFragment;
    GirdInfoModel gridInfo;
    /**
     * Set by the listener to the last tapped function.
     */
    GeneralBuildBtnModel generalBuildBtnModel;


    private int buildingType;
    private GeneralBuildBtnAdapter mAdapter;
    private AdapterLinear functionBtnLinear;
    private GeneralBuildPanelView mGeneralBuildPanelView;
    private LaserTowerService mLaserTowerManage;
    /**
     * One listener instance is shared by every adapter this panel creates.
     */
    private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new LaserTowerButtonListener(this);

    public LaserTowerPanelView(Context context, MainHomeFragment mainView, GeneralBuildPanelView generalBuildPanel){
        super(context, R.layout.general_building_button_layout);
        this.mMainHomeFragment = mainView;
        mGeneralBuildPanelView = generalBuildPanel;
        loadUi();
    }

    /**
     * 加载资源
     */
    @Override
    protected void loadUi() {
        // Resolved through the fragment's activity, which is why mMainHomeFragment must be
        // assigned before loadUi runs.
        mLaserTowerManage = (LaserTowerService) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(LaserTowerService.class);
        functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
    }



    public void setPanelDisplay(int buildingType, GirdInfoModel gridInfo){
        this.buildingType = buildingType;
        // Stored before the lookup, so the listener sees this grid info even when no settings
        // exist for the type.
        this.gridInfo = gridInfo;
        GeneralBuildModel generalBuildModel =  mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(buildingType);

        // With no settings for the type the list keeps any earlier adapter and the description is
        // not updated; when settings exist, gridInfo must not be null.
        if(generalBuildModel != null){
            this.gridInfo.setBuildDes(generalBuildModel.getDes());
            mAdapter = new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn(),btnClickListener);
            functionBtnLinear.setAdapter(mAdapter);
        }
    }

}
