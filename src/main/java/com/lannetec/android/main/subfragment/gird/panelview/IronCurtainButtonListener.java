/*
 * Handles taps in the iron curtain panel's function list, storing the tapped function on the panel
 * before acting on its type.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.os.Bundle;

import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;

class IronCurtainButtonListener implements GeneralBuildBtnAdapter.OnItemClickLitener {
    final IronCurtainPanelView panel;

    IronCurtainButtonListener(IronCurtainPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(GeneralBuildBtnModel generalBuildBtnModel) {
        panel.generalBuildBtnModel = generalBuildBtnModel;
        // Type 1 closes the building panel and shows the panel's grid info.
        if(generalBuildBtnModel.getFtp() == 1){
            panel.mMainHomeFragment.hideGeneralBuildingPanelView();
            panel.mMainHomeFragment.setGridInfo(panel.gridInfo);
        }else if(generalBuildBtnModel.getFtp() == 2){
            // Type 2 opens the target selection fragment only for building type 21; other building
            // types and other function types do nothing.
            if(panel.buildingType == 21){
                Bundle tBundle = new Bundle();
                // The panel's target listener goes in as a Serializable under "TargetSelect", with
                // the int 11 under "type".
                tBundle.putSerializable("TargetSelect", panel.Listener);
                tBundle.putInt("type",11);
                panel.mMainHomeFragment.getBaseActivity().showFragment("", TargetSelectfragment.class.getName(), tBundle);
            }
        }
    }
}
