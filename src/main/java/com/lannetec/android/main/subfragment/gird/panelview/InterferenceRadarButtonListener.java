/*
 * Handles taps in the interference radar panel's function list, storing the tapped function on the
 * panel before acting on its type.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;

class InterferenceRadarButtonListener implements GeneralBuildBtnAdapter.OnItemClickLitener {
    final InterferenceRadarPanelView panel;

    InterferenceRadarButtonListener(InterferenceRadarPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(GeneralBuildBtnModel generalBuildBtnModel) {
        panel.generalBuildBtnModel = generalBuildBtnModel;
        // Type 1 closes the building panel and shows the panel's grid info; type 2 and any other
        // value do nothing.
        if(generalBuildBtnModel.getFtp() == 1){
            panel.mMainHomeFragment.hideGeneralBuildingPanelView();
            panel.mMainHomeFragment.setGridInfo(panel.gridInfo);
        }else if(generalBuildBtnModel.getFtp() == 2){

        }
    }
}
