/*
 * Shows an obelisk's area, its energy, and the owners of its links. It also lets the player show
 * or hide grid graphics for the linked networks and break the network link. setObeliskInfo fills
 * the views and caches up to two ObeliskNetwork objects through getAllNode. The switch listener
 * uses those cached networks to fill ObeliskManager's id list, or it releases the graphics and
 * empties the list. The id list lives in the shared ObeliskManager module, so its state carries
 * over to later instances of this view.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ObeliskManager;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.obelisk.ObeliskModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;
import com.widget.widgetcollection.SwitchButton;

/**
 * 浮击塔
 */
public class ObeliskView extends BaseViewHolder {

    private TextView areaName, energyNum, beInName;

    private TextView netName;

    private View duankai;

    private TextView hotName;

    private TextView cityName;

    private SwitchButton switchButton;

    TextView xianshi;

    OneselfBuildingGirdFragment mBuildingGirdFragment;
    /**
     * F is the network found by the user's network id, and S is the one found by the model's
     * inOnId. getAllNode only sets them to lookups that are not null, so an older value stays when
     * a lookup fails.
     */
    ObeliskNetwork FobeliskNetwork = null, SobeliskNetwork = null;

    ObeliskManager mObeliskManage;

    public ObeliskView(Context context, OneselfBuildingGirdFragment buildingGirdFragment) {
        super(context, R.layout.obelisk_info_layout);
        this.mBuildingGirdFragment = buildingGirdFragment;
        loadUi();
    }

    @Override
    protected void loadUi() {
        // The manager is fetched first because the switch's starting state below depends on its id
        // list.
        mObeliskManage = (ObeliskManager) mBuildingGirdFragment.getBaseActivity().getLocationManager().getModule(ObeliskManager.class);
        xianshi = (TextView) findViewById(R.id.xianshi);
        switchButton = (SwitchButton) findViewById(R.id.fjt_witchButton);
        areaName = (TextView) findViewById(R.id.areaName);
        energyNum = (TextView) findViewById(R.id.energyNum);
        beInName = (TextView) findViewById(R.id.brq_name);
        netName = (TextView) findViewById(R.id.jiedian_ower);
        duankai = findViewById(R.id.jiedian_duankai);
        hotName = (TextView) findViewById(R.id.requ_ower);
        cityName = (TextView) findViewById(R.id.city_ower);
        switchButton.setOnCheckedChangeListener(mCheckedChangeListener);
        duankai.setOnClickListener(mOnclickListener);
        // A non-empty id list means graphics were collected earlier, so the switch starts turned
        // on.
        if (mObeliskManage.getIdList().size() > 0)
            switchButton.setChecked(true);
    }

    public void setObeliskInfo(ObeliskModel model) {
        areaName.setText(model.getAreaName());

        int zwl_nl = model.getInOnEnergy();
        // The total is injected energy plus in-on energy. For example, 3000 injected and 500 in-on
        // show 3500, with the 500 shown in brackets. When in-on energy is zero or less, only the
        // total is shown.
        int total_nl = model.getInjectedEnergy() + zwl_nl;

        if (zwl_nl > 0) {
            energyNum.setText(GeoUtils.formatWan(total_nl, 2) + "(" + getContext().getString(R.string.zwl_nl) + GeoUtils.formatWan(zwl_nl, 2) + ")");
        } else {
            energyNum.setText(GeoUtils.formatWan(total_nl, 2));
        }

        // A null or empty name leaves the view's earlier text in place, and the same holds for the
        // hot and city names below.
        if (model.getParOnName() != null && !model.getParOnName().equals("")) {
            beInName.setText(model.getParOnName());
        }
        if (model.getInOnName() != null && !model.getInOnName().equals("")) {
            netName.setText(model.getInOnName());
            // The disconnect control is visible only when a linked network name is present.
            duankai.setVisibility(View.VISIBLE);
        } else {
            duankai.setVisibility(View.INVISIBLE);
        }
        if (model.getHoName() != null && !model.getHoName().equals("")) {
            hotName.setText(model.getHoName());
        }
        if (model.getCoName() != null && !model.getCoName().equals("")) {
            cityName.setText(model.getCoName());
        }
        // The cached networks are refreshed so the switch listener can use them.
        this.getAllNode(model);
    }

    private SwitchButton.OnCheckedChangeListener mCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton b, boolean isChecked) {
            if (isChecked) {
                xianshi.setText(getContext().getString(R.string.yc));
                // Ids are collected only when the list is empty, so turning the switch on with ids
                // already there adds nothing.
                if (mObeliskManage.getIdList().size() == 0) {
                    if (FobeliskNetwork != null) {
                        // setIdList replaces the list with F's grid ids. S's ids are then added to
                        // whichever list is current, even when F is null.
                        mObeliskManage.setIdList(mObeliskManage.getNetworkHelper().collectGridIds(FobeliskNetwork));
                    }
                    if (SobeliskNetwork != null) {
                        mObeliskManage.getIdList().addAll(mObeliskManage.getNetworkHelper().collectGridIds(SobeliskNetwork));
                    }
                }
            } else {
                xianshi.setText(getContext().getString(R.string.xs));
                // The graphics are released before the list is cleared, since the release needs
                // the ids.
                mObeliskManage.getNetworkHelper().releaseGraphics(mObeliskManage.getIdList());
                mObeliskManage.getIdList().clear();
            }
        }
    };

    private void getAllNode(ObeliskModel model) {
        GmUser user = mBuildingGirdFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
        ObeliskNetwork fobeliskNetwork = mObeliskManage.getNetworkHelper().getNetwork(user.getNetworkId());
        if (fobeliskNetwork != null) {
            FobeliskNetwork = fobeliskNetwork;
        }
        ObeliskNetwork sobeliskNetwork = mObeliskManage.getNetworkHelper().getNetwork(model.getInOnId());
        // The lookup above runs either way, but its result is kept only when inOnId is not null
        // and not empty.
        if (model.getInOnId() != null && !model.getInOnId().equals("")) {
            if (sobeliskNetwork != null) {
                SobeliskNetwork = sobeliskNetwork;
            }
        }
    }

    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Location locate = LocationHelper.getLastLocation();
            if (locate != null) {
                // The start tile is the level-19 tile that holds the device's last known location.
                long tId = TileFactory.createTile(19, locate.getLongitude(), locate.getLatitude()).getId();
                Tile currentTile = mBuildingGirdFragment.getMainHomeFragment().getCurrentTile();
                // The network is loaded for the device tile and the home fragment's current tile.
                // Afterwards the grid fragment is hidden for that tile with the argument 2.
                mObeliskManage.loadUserNetwork(tId, currentTile.getId(), null);
                mBuildingGirdFragment.getMainHomeFragment().hideOneselfBuildingGirdFragment(currentTile, 2);
            } else {
                // The toast is shown when no last location is known.
                GeoUtils.showToast(getContext(), getContext().getString(R.string.nolocation));
            }
        }
    };
}
