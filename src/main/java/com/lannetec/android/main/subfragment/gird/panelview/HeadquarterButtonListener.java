/*
 * Handles taps on the headquarter panel's two buttons. The current tile's id is read before the
 * location check, so a shown tile is needed even when no device location exists. With no location
 * only a toast is shown. Otherwise base_info hides the grid panel and hands the panel's grid info
 * to the fragment, and base_summarize asks the exploration presenter for an energy summary of the
 * current tile. That answer arrives through the panel's summary callback.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.location.Location;
import android.view.View;

import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

/**
 * One instance serves both buttons; the clicked view's id picks the branch, and any other id does
 * nothing.
 */
class HeadquarterButtonListener implements View.OnClickListener {
    final HeadquarterPanelView panel;

    HeadquarterButtonListener(HeadquarterPanelView panel) {
        this.panel = panel;
    }


    @Override
    public void onClick(View v) {
        long nowTileId = panel.mMainHomeFragment.getCurrentTile().getId();
        Location location = LocationHelper.getLocation();
        if(location != null) {
            TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
            if (v.getId() == R.id.base_info) {
                panel.mMainHomeFragment.hideOneselfGridPanelView();
                panel.mMainHomeFragment.setGridInfo(panel.gridInfo);
            } else if (v.getId() == R.id.base_summarize) {
                panel.mMainHomeFragment.getOutdoorServiceManage().getExplorationPresenter().requestEnergySummary(nowTileId, panel.energySummarizeCallBack());

            }
        }else{
            GeoUtils.showToast(this.panel.getContext(), this.panel.getBaseView().getResources().getString(R.string.nolocation));

        }


    }
}
