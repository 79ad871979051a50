/*
 * Shows the function buttons configured for a building type and, for type 22, starts a particle
 * weapon attack on the current cell. setPanelDisplay must run first, because it stores the type
 * and cell info and builds the button adapter from settings. A button click records its model; ftp
 * 1 returns to the grid panel and ftp 2 opens the target selection fragment. When a target code
 * comes back, the attack is sent with the clicked button's fid, the player's tile and the current
 * tile.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.combat.attack.ParticleWeaponController;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.particleWeapon.ParticleWeaponAttackModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.gird.adapter.GeneralBuildBtnAdapter;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildModel;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

/**
 * 描述：粒子武器术面板
 */
public class ParticleWeaponPanelView extends BaseViewHolder {

    private AdapterLinear functionBtnLinear;
    ParticleWeaponController mParticleWeaponManage;
    MainHomeFragment mMainHomeFragment;
    private GeneralBuildBtnAdapter mAdapter;
    /**
     * Set by setPanelDisplay; both the click listener and the target listener act only when it is
     * 22.
     */
    int buildingType;
    GirdInfoModel gridInfo;
    /**
     * Saved on each click so the target listener, which runs later, can read its fid.
     */
    GeneralBuildBtnModel generalBuildBtnModel;
    private GeneralBuildPanelView mGeneralBuildPanelView;

    public ParticleWeaponPanelView(Context context, MainHomeFragment mainHomeFragment, GeneralBuildPanelView generalBuildPanelView) {
        // loadUi runs after mMainHomeFragment is assigned because it looks up the controller
        // through it.
        super(context, R.layout.general_building_button_layout);
        this.mMainHomeFragment = mainHomeFragment;
        this.mGeneralBuildPanelView = generalBuildPanelView;
        loadUi();
    }


    private GeneralBuildBtnAdapter.OnItemClickLitener btnClickListener = new GeneralBuildBtnAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(GeneralBuildBtnModel model) {
            generalBuildBtnModel = model;
            // ftp 1 hides this panel and hands the stored cell info back to the fragment; values
            // other than 1 and 2 do nothing.
            if (model.getFtp() == 1) {
                mMainHomeFragment.hideGeneralBuildingPanelView();
                mMainHomeFragment.setGridInfo(gridInfo);
            } else if (model.getFtp() == 2) {
                if (buildingType == 22) {
                    //弹出选择目标界面
                    Bundle targetBundle = new Bundle();
                    TargetSelectfragment.OnTargetSelectListener onTargetSelectListener = Listener;
                    // The listener travels in the Bundle as a Serializable, together with type 9,
                    // to the fragment shown by class name.
                    targetBundle.putSerializable("TargetSelect", onTargetSelectListener);
                    targetBundle.putInt("type", 9);
                    mMainHomeFragment.
                            getBaseActivity().showFragment("", TargetSelectfragment.class.getName(), targetBundle);
                }
            }
        }

    };

    TargetSelectfragment.OnTargetSelectListener Listener = new TargetSelectfragment.OnTargetSelectListener() {
        @Override
        public void targetSelect(long code) {
            // 获取基地格子code
            Location hgLocation = LocationHelper.getLastLocation();
            // Without a location a toast shows; with a null current tile nothing happens.
            if (hgLocation != null) {
                Tile hgTile = TileFactory.createTile(19,hgLocation.getLongitude(), hgLocation.getLatitude());
                long userTileCode = hgTile.getId();
                //获取要攻打的格子code
                Tile tile = mMainHomeFragment.getCurrentTile();
                if (tile != null) {
                    long targetTileCode = tile.getId();
                    if (buildingType == 22){
                        //粒子武器攻击
                        mParticleWeaponManage.sendParticleWeaponAttack(buildingType,
                                generalBuildBtnModel.getFid(),userTileCode,targetTileCode,code,particleWeaponAttackCallBack());
                    }
                }
            } else {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }
        }
    };

    /**
     * 粒子武器回调函数
     */
    final ResultCallback<ParticleWeaponAttackModel> particleWeaponAttackCallBack(){
        return new ResultCallback<ParticleWeaponAttackModel>() {
            @Override
            public void onBack(ParticleWeaponAttackModel model, int resultCode) {
            }
        };
    }


    @Override
    protected void loadUi() {
        // Called from the constructor; the controller must be set before any target is chosen.
        mParticleWeaponManage= (ParticleWeaponController) mMainHomeFragment.getBaseActivity().getLocationManager()
                .getModule(ParticleWeaponController.class);
        functionBtnLinear=(AdapterLinear) findViewById(R.id.general_list);
    }

    public void setPanelDisplay(int type, GirdInfoModel gridInfo){
        this.buildingType = type;
        this.gridInfo = gridInfo;
        GeneralBuildModel generalBuildModel =
                mMainHomeFragment.getBaseActivity().getSettings().
                        getBuildingInfo(type);
        // If settings have no entry for the type, the previous adapter and buttons stay. Otherwise
        // the description is written into the passed grid info and a new adapter replaces the
        // buttons.
        if (generalBuildModel != null) {
            this.gridInfo.setBuildDes(generalBuildModel.getDes());
            mAdapter=new GeneralBuildBtnAdapter(getContext(),generalBuildModel.getFn(),btnClickListener);
            functionBtnLinear.setAdapter(mAdapter);
        }
    }
}
