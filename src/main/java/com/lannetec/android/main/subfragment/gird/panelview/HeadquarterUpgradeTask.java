/*
 * Runs on the main thread after a base upgrade request succeeds. It starts the returned event in
 * the outdoor event handler, re-enables the upgrade button, adds the event's energy and crystal
 * changes through the outdoor service manager, and finally hides the grid panel for the current
 * tile.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.widget.TextView;

import com.lannetec.android.main.handler.OutdoorEventHandler;
import com.lannetec.android.main.model.event.BaseEventModel;

class HeadquarterUpgradeTask implements Runnable {
    final HeadquarterUpgradeCallback parent;
    private final BaseEventModel data;
    private final TextView upgrade;

    HeadquarterUpgradeTask(HeadquarterUpgradeCallback parent, BaseEventModel data, TextView upgrade) {
        this.parent = parent;
        this.data = data;
        this.upgrade = upgrade;
    }

    @Override
    public void run() {
        ((OutdoorEventHandler) this.parent.panel.mMainHomeFragment.getBaseActivity().getLocationManager().getModule(OutdoorEventHandler.class)).startEvent(this.data);
        // Enabled only here, after a successful response, so a button disabled elsewhere stays
        // disabled until the request succeeds.
        this.upgrade.setEnabled(true);
        this.parent.panel.mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(this.data.getEnergyChange(), this.data.getCrystalChange());
        this.parent.panel.mMainHomeFragment.hideOneselfGridPanelView(this.parent.panel.mMainHomeFragment.getCurrentTile());
    }
}
