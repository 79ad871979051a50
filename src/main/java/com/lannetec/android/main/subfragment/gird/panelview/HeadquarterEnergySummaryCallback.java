/*
 * Receives the energy summary result and, unless the status code is -1, posts a
 * HeadquarterEnergySummaryTask to the main thread through the fragment's activity, so the user and
 * views are changed there.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.main.model.base.EnergySummarizeModel;

class HeadquarterEnergySummaryCallback implements ResultCallback<EnergySummarizeModel> {
    final HeadquarterPanelView panel;

    HeadquarterEnergySummaryCallback(HeadquarterPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onBack(final EnergySummarizeModel data, int i) {
        if (i != -1) {
            this.panel.mMainHomeFragment.getBaseActivity().postToMain(new HeadquarterEnergySummaryTask(this, data));
        }

    }

}
