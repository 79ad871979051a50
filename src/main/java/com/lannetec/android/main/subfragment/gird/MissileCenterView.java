/*
 * Shows a missile center: its level, a horizontal list of attack and intercept missiles, the stats
 * of the one picked, and a launch button. setMissileCenterInfo fills the shared list mDatas and
 * the level, then asks the produce and upgrade sub-views to check their conditions. Picking a list
 * item stores it in missile. Launch draws that missile's range and opens TargetSelectfragment with
 * Listener. When a target comes back, Listener sends the launch through the building presenter and
 * takes the missile out of the list. setMissileCenterInfo has to run before updateMissileList or a
 * launch, because both use mDatas.
 */
package com.lannetec.android.main.subfragment.gird;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.missilecenter.MissileCenterModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.adapter.MissileSelecteAdapter;
import com.lannetec.android.main.subfragment.gird.view.ProduceAttackMissileView;
import com.lannetec.android.main.subfragment.gird.view.UpgradeMisssileCenterView;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * 导弹中心
 */
public class MissileCenterView extends BaseViewHolder {

    private TextView missile_center_level;

    private Button btn_left, btn_right;

    private TextView damage, range, coefficient, intercept_coefficient;

    private View launch;

    private RecyclerView recyclerView;

    private ProduceAttackMissileView mProduceAttackMissileView;

    private UpgradeMisssileCenterView mUpgradeMisssileCenterView;

    MissileSelecteAdapter mAdapter;

    OneselfBuildingGirdFragment mBuildingGirdFragment;

    /**
     * Taken from the chat module's managers in loadUi. It draws a missile's range around the
     * current tile before a target is chosen.
     */
    DrawRange drawRange;

    /**
     * Copied from the model in setMissileCenterInfo and raised by one in updateMissileCenterInfo.
     * The sub-views read it through getLevel.
     */
    private int level;

    /**
     * Holds the id that drawRange.addRange returned for the last launch attempt.
     */
    int rangId;

    public MissileCenterView(Context context,
                             OneselfBuildingGirdFragment buildingGirdFragment) {
        super(context, R.layout.missile_center_layout);
        // The fragment is stored before loadUi runs, because loadUi goes through it to reach the
        // DrawRange manager.
        this.mBuildingGirdFragment = buildingGirdFragment;
        loadUi();
    }

    @Override
    protected void loadUi() {
        missile_center_level = (TextView) findViewById(R.id.missile_center_level);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        damage = (TextView) findViewById(R.id.damage);
        range = (TextView) findViewById(R.id.range);
        coefficient = (TextView) findViewById(R.id.coefficient);
        intercept_coefficient = (TextView) findViewById(R.id.intercept_coefficient);
        launch = findViewById(R.id.launch);
        recyclerView = (RecyclerView) findViewById(R.id.missileList_recyclerView);
        // orientation 0: horizontal list
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), 0, false));
        mAdapter = new MissileSelecteAdapter(getContext());
        mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        recyclerView.setAdapter(mAdapter);


        // Both sub-views are given this holder, so they can reach getLevel and
        // getBuildingGirdFragment.
        mProduceAttackMissileView = new ProduceAttackMissileView(getContext(), findViewById(R.id.produce_attack_missile_part), this);
        mUpgradeMisssileCenterView = new UpgradeMisssileCenterView(getContext(), findViewById(R.id.upgrade_part), this);
        launch.setOnClickListener(mOnclickListener);
        drawRange = (DrawRange) mBuildingGirdFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);

    }

    public OneselfBuildingGirdFragment getBuildingGirdFragment() {
        return mBuildingGirdFragment;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Holds the list the adapter shows. It is null until setMissileCenterInfo runs.
     */
    List<MissilesModel> mDatas;

    public void setMissileCenterInfo(MissileCenterModel mode) {


        missile_center_level.setText("LV" + mode.getLevel());
        level = mode.getLevel();
        mDatas = mode.getMissileList();
        // Intercept missiles are added after the attack missiles, so the adapter lists attack
        // missiles first.
        mDatas.addAll(mode.getInterceptMissileList());
        mAdapter.setItemData(mDatas);
        // Both sub-views check their conditions again against the new level.
        mProduceAttackMissileView.checkAttackMissileProductionConditions(level);
        mUpgradeMisssileCenterView.checkMissileCenterUpgradeConditions(level);
    }

    public ProduceAttackMissileView getProduceAttackMissileView() {
        return mProduceAttackMissileView;
    }

    public UpgradeMisssileCenterView getUpgradeMisssileCenterView() {
        return mUpgradeMisssileCenterView;
    }

    //升级导弹中心等级
    public void updateMissileCenterInfo() {
        // Only the counter and its label change here; the sub-views do not check their conditions
        // again.
        level++;
        missile_center_level.setText("LV" + level);
    }

    public void updateMissileList(MissilesModel model) {
        // The new missile goes at the end, and the whole list is handed to the adapter again.
        mDatas.add(model);
        mAdapter.setItemData(mDatas);
    }

    /**
     * Holds the picked missile. Null means none is picked, and launch then only shows a toast.
     */
    MissilesModel missile = null;
    private MissileSelecteAdapter.OnItemClickLitener mOnItemClickLitener = new MissileSelecteAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, MissilesModel model) {
            setMissileInfo(model);
            missile = model;
        }
    };

    final void setMissileInfo(MissilesModel model) {
        damage.setText(GeoUtils.formatWan(model.getAttack(), 2));
        range.setText(GeoUtils.formatWan(model.getDistance(), 2));
        // The label is chosen only when exactly one of the two values is nonzero. For example,
        // intercept 1200 and anti-intercept 0 show the intercept label with 1200 formatted by
        // formatWan. When both values are zero or both are nonzero, the two views keep their
        // earlier text.
        if (model.getIntercept() != 0 && model.getAntiIntercept() == 0) {
            coefficient.setText(getContext().getResources().getString(R.string.intercept_xishu));
            intercept_coefficient.setText(GeoUtils.formatWan(model.getIntercept(), 2));
        } else if (model.getAntiIntercept() != 0 && model.getIntercept() == 0) {
            coefficient.setText(getContext().getResources().getString(R.string.kanglan_xishu));
            intercept_coefficient.setText(GeoUtils.formatWan(model.getAntiIntercept(), 2));
        }
    }


    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.launch://选择发射对象

                    if (missile == null) {
                        GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.selecte_missile_first));
                    } else {
                        // The id returned by addRange goes to TargetSelectfragment under "rangId"
                        // so the drawn range can be identified there.
                        rangId = drawRange.addRange(mBuildingGirdFragment.getCurrentTile().getId(), missile.getDistance());
                        Bundle mBundle = new Bundle();
                        // The listener is passed as a Serializable, so TargetSelectfragment can
                        // call targetSelect back on this holder.
                        mBundle.putSerializable("TargetSelect", Listener);
                        mBundle.putInt("type", 1);
                        mBundle.putInt("rangId",rangId);
                        mBuildingGirdFragment.getMainHomeFragment().getBaseActivity().showFragment("",
                                TargetSelectfragment.class.getName(), mBundle);
                    }

                    break;
            }
        }

    };

    TargetSelectfragment.OnTargetSelectListener Listener = new TargetSelectfragment.OnTargetSelectListener() {
        @Override
        public void targetSelect(long oldTileId) {
            // The device's last known location sets the launch start.
            Location locate = LocationHelper.getLastLocation();
            if (locate != null) {
                // The start tile is the level-19 tile that holds the device position. The end tile
                // is the fragment's current tile, and oldTileId is the target that was picked.
                long tId = TileFactory.createTile(19, locate.getLongitude(), locate.getLatitude()).getId();
                Tile currentTile = mBuildingGirdFragment.getCurrentTile();
                // With no current tile, nothing is launched and nothing is shown, and the list and
                // the pick stay as they were.
                if(currentTile != null){
                    long endTileId = currentTile.getId();
                mBuildingGirdFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(tId,

                        endTileId, oldTileId, missile.getItemId());
                // Only the first item whose item id matches is removed.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getItemId().equals(missile.getItemId())) {
                        mDatas.remove(i);
                        break;
                    }
                }
                mAdapter.setItemData(mDatas);
                // The pick is cleared, so another missile must be picked before the next launch.
                missile = null;
            }
        }else {
                // The toast is shown when no last location is known.
                GeoUtils.showToast(getContext(),getBaseView().getResources().getString(R.string.nolocation));
            }

        }
    };

}
