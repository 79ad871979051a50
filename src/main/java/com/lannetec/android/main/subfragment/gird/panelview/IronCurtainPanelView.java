/*
 * Shows the function buttons for an iron curtain building and holds the state its helpers read.
 * setPanelDisplay records the building type and grid info, then fills the list from the building
 * settings. A tap reaches IronCurtainButtonListener, which may open target selection. A chosen
 * target reaches IronCurtainTargetListener, which calls the iron curtain service with the last
 * tapped function and a callback from ironCurtainCallBack. The fields are package-visible so these
 * helpers can read them.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.IronCurtainService;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.ironcurtain.IronCurtainProtectModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 铁幕按钮组
 */
public class IronCurtainPanelView extends BaseViewHolder {
    MainHomeFragment mMainHomeFragment;
    GirdInfoModel gridInfo;
    GeneralBuildBtnModel generalBuildBtnModel;

    /**
     * Read by both listeners, which act only when it is 21.
     */
    int buildingType;
    private GeneralBuildBtnAdapter mAdapter;
    private AdapterLinear functionBtnLinear;
    private GeneralBuildPanelView mGeneralBuildPanelView;
    /**
     * Looked up in loadUi during construction, so it is set before any target can be chosen.
     */
    IronCurtainService mIronCurtainManage;

    private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new IronCurtainButtonListener(this);

    /**
     * Handed to the target selection fragment inside a bundle.
     */
    TargetSelectfragment.OnTargetSelectListener Listener = new IronCurtainTargetListener(this);

    /**
     * 铁幕回调函数
     */
    final ResultCallback<IronCurtainProtectModel> ironCurtainCallBack(){

        // A fresh IronCurtainProtectCallback for each request, holding this panel.
        return new IronCurtainProtectCallback(this);

    }

    public IronCurtainPanelView(Context context, MainHomeFragment mainView, GeneralBuildPanelView generalBuildPanel){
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
        mIronCurtainManage = (IronCurtainService) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(IronCurtainService.class);
        functionBtnLinear = (AdapterLinear) findViewById(R.id.general_list);
    }



    public void setPanelDisplay(int buildingType, GirdInfoModel gridInfo){
        this.buildingType = buildingType;
        this.gridInfo = gridInfo;
        GeneralBuildModel generalBuildModel =  mMainHomeFragment.getBaseActivity().getSettings().getBuildingInfo(buildingType);

        // With no settings for the type the list keeps any earlier adapter; buildingType and
        // gridInfo are still updated.
        if(generalBuildModel != null){
            this.gridInfo.setBuildDes(generalBuildModel.getDes());
            mAdapter = new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn(),btnClickListener);
            functionBtnLinear.setAdapter(mAdapter);
        }
    }

}
