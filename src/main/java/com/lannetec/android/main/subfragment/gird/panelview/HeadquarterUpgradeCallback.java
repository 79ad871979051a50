/*
 * Receives the base upgrade result and, unless the status code is -1, posts a
 * HeadquarterUpgradeTask carrying the event and the upgrade button to the main thread. On -1
 * nothing is posted, so the button's state is left unchanged.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.widget.TextView;

import com.lannetec.android.main.model.event.BaseEventModel;
import com.android.igetu.map.listener.ResultCallback;

class HeadquarterUpgradeCallback implements ResultCallback<BaseEventModel> {
    final HeadquarterPanelView panel;
    private final TextView upgrade;

    HeadquarterUpgradeCallback(HeadquarterPanelView panel, TextView upgrade) {
        this.panel = panel;
        this.upgrade = upgrade;
    }

    @Override
    public void onBack(final BaseEventModel data, int i) {
        if (i != -1) {
            //升级基地事件开始生效
            this.panel.mMainHomeFragment.getBaseActivity().postToMain(new HeadquarterUpgradeTask(this, data, this.upgrade));
        }
    }
}
