/*
 * Called with the id of a chosen target. It resolves the device location to a tile and, if the
 * panel shows a tile and the building type is 21, applies the iron curtain through the panel's
 * service.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.location.Location;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.tile.Tile;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

class IronCurtainTargetListener implements TargetSelectfragment.OnTargetSelectListener {
    final IronCurtainPanelView panel;

    IronCurtainTargetListener(IronCurtainPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void targetSelect(long fid) {

        Location location = LocationHelper.getLocation();
        if(location != null) {
            long locationTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
            Tile nowTile = this.panel.mMainHomeFragment.getCurrentTile();
            // With no current tile nothing is sent and no message is shown.
            if (nowTile != null) {
                long nowTileId = nowTile.getId();
                if (this.panel.buildingType == 21) {
                    // Sends the building type, the last tapped function's id, the device's tile,
                    // the shown tile and the chosen target; generalBuildBtnModel was set by the
                    // button listener before target selection opened.
                    this.panel.mIronCurtainManage.applyIronCurtain(this.panel.buildingType, this.panel.generalBuildBtnModel.getFid(), locationTileId, nowTileId,fid, this.panel.ironCurtainCallBack());
                }
            }
        }else{
            // Without a location only the no-location toast is shown.
            GeoUtils.showToast(this.panel.getContext(), this.panel.getBaseView().getResources().getString(R.string.nolocation));

        }

    }
}
