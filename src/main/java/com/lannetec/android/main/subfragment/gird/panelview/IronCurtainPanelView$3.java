package com.lannetec.android.main.subfragment.gird.panelview;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.ironcurtain.IronCurtainProtectModel;

/**
 * Result handler for the iron curtain request sent from targetSelect.
 */
class IronCurtainPanelView$3 implements ResultCallback<IronCurtainProtectModel> {
    final IronCurtainPanelView panel;

    IronCurtainPanelView$3(IronCurtainPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onBack(final IronCurtainProtectModel data, int i) {

    }

}
