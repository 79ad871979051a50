/*
 * Applies an energy summary to the current user on the main thread, then broadcasts the updated
 * user on the event bus and hides the grid panel for the current tile.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.model.base.EnergySummarizeModel;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

class HeadquarterEnergySummaryTask implements Runnable {
    final HeadquarterEnergySummaryCallback parent;
    private final EnergySummarizeModel data;

    HeadquarterEnergySummaryTask(HeadquarterEnergySummaryCallback parent, EnergySummarizeModel data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public void run() {
        GmUser user = this.parent.panel.mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
        // Each part of the summary is optional: a null player or base change, or a zero crystal
        // change, leaves that user field as it was.
        if (this.data.getPlayerEnergyChange() != null)
            user.setCarryPower(this.data.getPlayerEnergyChange().getCurrentEnergy());
        // Stored energy becomes the reported current store energy plus its change, e.g. 100 and 20
        // give 120.
        if (this.data.getBaseEnergyChange() != null)
            user.setBaseStoreEnergy(this.data.getBaseEnergyChange().getCurrentStoreEnergy() + this.data.getBaseEnergyChange().getStoreEnergyChange());
        // Crystals are adjusted from the user's own count rather than replaced, e.g. 50 plus a
        // change of -5 gives 45.
        if (this.data.getPlayerCrystalNumChange() != 0)
            user.setCrystalNum(user.getCrystalNum() + this.data.getPlayerCrystalNumChange());
        // Posted after every field is updated, so subscribers see all changes together.
        EventBusHolder.getBus().post(user);
        this.parent.panel.mMainHomeFragment.hideOneselfGridPanelView(this.parent.panel.mMainHomeFragment.getCurrentTile());
    }
}
