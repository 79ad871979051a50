/*
 * Shows the function buttons for a building of a given type, using the general building button
 * layout. setPanelDisplay looks up the building settings for the type, copies their description
 * into the grid info, and fills the list with an adapter whose taps go to an
 * InterferenceRadarButtonListener. That listener reads the fragment and grid info back from this
 * panel.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 干扰雷达弹出面板
 */
public class InterferenceRadarPanelView extends BaseViewHolder {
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
    /**
     * One listener instance is shared by every adapter this panel creates.
     */
    private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new InterferenceRadarButtonListener(this);


    public InterferenceRadarPanelView(Context context, MainHomeFragment mainView, GeneralBuildPanelView generalBuildPanel){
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
