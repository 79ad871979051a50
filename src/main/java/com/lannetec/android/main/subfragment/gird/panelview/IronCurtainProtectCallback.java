/*
 * Keeps the iron curtain panel it was built for, so its result handling can reach that panel's
 * fragment and views.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.ironcurtain.IronCurtainProtectModel;

/**
 * Result handler for the iron curtain request sent from targetSelect.
 */
class IronCurtainProtectCallback implements ResultCallback<IronCurtainProtectModel> {
    /**
     * Set once in the constructor, so each callback stays tied to a single panel.
     */
    final IronCurtainPanelView panel;

    IronCurtainProtectCallback(IronCurtainPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onBack(final IronCurtainProtectModel data, int i) {

    }

}
