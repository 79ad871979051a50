/*
 * Shows and drives the player's missile center on a grid: producing missiles, picking one from a
 * horizontal list, launching it at a target chosen in a separate fragment, and opening the grid's
 * info. The constructor wires the views through loadUi, then setMissileCenterInfo fills the list
 * and shows the attack button only when missiles exist. Each button press and each launch takes
 * the device's last location as a zoom-19 tile id and the current tile's id as the user argument,
 * then calls the building presenter. The production callback registers a timed event, and the
 * timer listener drives the progress bar and appends the finished missile to the adapter.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.handler.EventTimerListener;
import com.lannetec.android.main.handler.MissileCenterManager;
import com.lannetec.android.main.handler.ProductionMissileManager;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.model.missilecenter.MissileCenterModel;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.model.missilecenter.ProductionMissileModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.TargetSelectfragment;
import com.lannetec.android.main.subfragment.gird.adapter.MissileAdapter;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.widget.widgetcollection.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 导弹发射中心panel
 *
 */
public class MissileCenterPanelView extends BaseViewHolder {
    List<MissilesModel> missileList = new ArrayList<MissilesModel>();
    FrameLayout production;
    private FrameLayout fight;
    private FrameLayout info;
    private RecyclerView recyclerView;
    private LinearLayout missileListLayout;
    /**
     * Highest level that may still produce; checkIsProduction refuses any level above 12 even when
     * resources suffice.
     */
    private int MaxMissileCenterLevel = 12;
    GirdInfoModel gridInfo;
    MissileAdapter mAdapter;
    RoundProgressBar productionProgressBar;
/**
 * Id returned by drawRange.addRange when an attack starts; it is sent to the target fragment and
 * exposed through getRangId.
 */
int rangId;
    DrawRange drawRange;
    TextView missileName;
    /**
     * Missile currently picked in the list; null means nothing is picked, which blocks the attack
     * button and is restored after each launch.
     */
    MissilesModel missile = null;
    MainHomeFragment mMainHomeFragment;
    private OneselfGridPanelView mOneselfGridPanelView;
    /**
     * Missile center level read once in the constructor; production requests send this value, not
     * a freshly read one.
     */
    int level;
    private MissileAdapter.OnItemClickLitener mOnItemClickLitener = new MissileAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view, MissilesModel missileModel) {
            missile = missileModel;
            // Shows the picked missile's name and damage, e.g. name "A" with attack 50 gives
            // "A,<damage label>:50".
            missileName.setText(missileModel.getName() + "," + getContext().getResources().getString(R.string.damage) + ":" + missileModel.getAttack());
        }
    };
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            long gridId, userId;
            // The current tile's id is read before the location check, so the current tile is
            // needed even when no location exists.
            userId = mMainHomeFragment.getCurrentTile().getId();
            Location location = LocationHelper.getLastLocation();
            if (location != null) {
                // The grid id is the zoom-19 tile containing the device's last known position, not
                // the tile being viewed.
                gridId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                switch (view.getId()) {
                    case R.id.center_production://生产导弹
                        // The level check reads the level from gridInfo, while the request below
                        // sends the level field captured at construction.
                        if (checkIsProduction(gridInfo.getMissileCenterInfo().getLevel())) {
                            mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().produceMissiles(gridId, userId, level, productionCallBack());
                        } else {
                            GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.ener_or_cry_buzhu));
                        }
                        break;
                    case R.id.center_fight://攻击
                        if (missile == null) {
                            GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.selecte_missile_first));
                        } else {
                            // Draws the missile's reach around the current tile before the target
                            // screen opens; the returned id lets that screen refer to the drawn
                            // range.
                            rangId = drawRange.addRange(mMainHomeFragment.getCurrentTile().getId(), missile.getDistance());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("TargetSelect", Listener);
                            bundle.putInt("type", 1);
                            bundle.putInt("rangId", rangId);
                            // The target fragment reports the chosen target through Listener, and
                            // type 1 is passed along with the range id.
                            mMainHomeFragment.getBaseActivity().showFragment("", TargetSelectfragment.class.getName(), bundle);
                        }
                        break;
                    case R.id.center_info:
                        // Closes the own-grid panel and hands this grid's info to the home
                        // fragment to show instead.
                        mMainHomeFragment.hideOneselfGridPanelView();
                        mMainHomeFragment.setGridInfo(gridInfo);
                        break;
                }
            } else {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }
        }
    };
    TargetSelectfragment.OnTargetSelectListener Listener = new TargetSelectfragment.OnTargetSelectListener() {

        @Override
        public void targetSelect(long targetId) {
            long gridId, userId;
            Location location = LocationHelper.getLastLocation();
            if (location != null) {
                gridId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                Tile currentTile = mMainHomeFragment.getCurrentTile();
                if (currentTile != null) {
                    userId = currentTile.getId();
                    // Assumes missile is non-null, which holds because the target screen only
                    // opens after the attack button checked it.
                    mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().launchMissile(gridId, userId, targetId, missile.getItemId());
                    // Same list object as the missileList field, so the removal below also changes
                    // the field.
                    List<MissilesModel> missilesModels = missileList;
                    // Removes only the first entry with a matching item id, so one launch takes
                    // away one copy even if ids repeat.
                    for (int i = 0; i < missilesModels.size(); i++) {
                        if (missilesModels.get(i).getItemId().equals(missile.getItemId())) {
                            missilesModels.remove(i);
                            break;
                        }
                    }
                    mAdapter.setItemData(missilesModels);
                    // Clearing the pick means the user must choose again before the next attack.
                    missile = null;
                }


            } else {
                GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));
            }

        }
    };
    /**
     * Timer callbacks for missile production; getGridId reports the current tile's id as the grid
     * whose events this listener follows.
     */
    public EventTimerListener OnProductionGridEventListener = new EventTimerListener() {

        @Override
        public long getGridId() {
            return mMainHomeFragment.getCurrentTile().getId();
        }

        @Override
        public void onTick(long remainTime, int totalTime, AbstractEventModel eventModel) {
            // Production stays disabled for the whole countdown, so a second order can't start
            // while one is running.
            production.setEnabled(false);
            productionProgressBar.setMax((int) totalTime);
            // remainTime is cast to int before the sign test, and negative values show as 0; e.g.
            // remainTime -5 gives progress 0.
            int number = (int) remainTime >= 0 ? (int) remainTime : 0;
            productionProgressBar.setProgress(number);
        }

        @Override
        public void onFinish(AbstractEventModel eventModel) {
            productionProgressBar.setMax((int) eventModel.getTotalTime());
            productionProgressBar.setProgress(0);
            production.setEnabled(true);
            // Casts without checking, so this listener must only be given production missile
            // events.
            final ProductionMissileEventModel productionMissileEventModel = (ProductionMissileEventModel) eventModel;
            // The finished missile goes to the adapter directly; missileList is not touched here.
            mAdapter.addItemData(productionMissileEventModel.getMissile());
        }

    };

    public DrawRange getDrawRange() {
        return drawRange;
    }

    public MissileCenterPanelView(Context context, GirdInfoModel model, MainHomeFragment mainHomeFragment, OneselfGridPanelView oneselfGridPanelView) {
        super(context, R.layout.missile_center_panel_layout);
        this.gridInfo = model;
        // Must be assigned before loadUi, which reaches the activity through mMainHomeFragment to
        // fetch drawRange.
        mMainHomeFragment = mainHomeFragment;
        mOneselfGridPanelView = oneselfGridPanelView;
        loadUi();
        // Read after loadUi, so gridInfo must carry missile center info or construction fails.
        level = gridInfo.getMissileCenterInfo().getLevel();
    }

    @Override
    protected void loadUi() {
        production = (FrameLayout) findViewById(R.id.center_production);
        productionProgressBar = (RoundProgressBar) findViewById(R.id.production);
        fight = (FrameLayout) findViewById(R.id.center_fight);
        info = (FrameLayout) findViewById(R.id.center_info);

        recyclerView = (RecyclerView) findViewById(R.id.missileList_recyclerView);
        // Horizontal, non-reversed list of missile cards.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new MissileAdapter(getContext());
        mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        recyclerView.setAdapter(mAdapter);
        missileName = (TextView) findViewById(R.id.missile_name);

        missileListLayout = (LinearLayout) findViewById(R.id.relativelayout1);

        production.setOnClickListener(mOnclickListener);
        fight.setOnClickListener(mOnclickListener);
        info.setOnClickListener(mOnclickListener);

        // Range drawing helper fetched once from the activity's location manager and reused for
        // every attack.
        drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
    }

    public void setMissileCenterInfo(MissileCenterModel model) {
        // Shows or hides the attack button first, using the same null-or-empty test as the list
        // below.
        checkHaveMissile(model);
        if (model.getMissileList() == null || model.getMissileList().size() == 0) {
            // On an empty or null list only the layout is hidden; missileList and the adapter keep
            // their previous contents.
            missileListLayout.setVisibility(View.GONE);
        } else {
            missileListLayout.setVisibility(View.VISIBLE);
            // Copies the model's list, so launches that remove entries don't change the model.
            missileList = new ArrayList<MissilesModel>(model.getMissileList());
            mAdapter.setItemData(missileList);
        }
    }

    //升级导弹中心
    public void upgradeMissileCenter(final TextView view) {
        long gridId, userId;
        userId = mMainHomeFragment.getCurrentTile().getId();
        Location location = LocationHelper.getLastLocation();
        // Without a location nothing is sent and no toast is shown, and the caller's view is left
        // as it is.
        if (location != null) {
            gridId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
            mMainHomeFragment.getOutdoorServiceManage().getBuildingPresenter().requestMissileCenterEvent(gridId, userId, upgradeCallBack(view));
        }


    }

    private void checkHaveMissile(MissileCenterModel model) {
        if (model.getMissileList() == null || model.getMissileList().size() == 0) {
            // Hidden and disabled together, so the attack path can't be reached with no missiles.
            fight.setVisibility(View.GONE);
            fight.setEnabled(false);
        } else {
            fight.setVisibility(View.VISIBLE);
            fight.setEnabled(true);
        }

    }

    //    判断是否能够生产导弹
    final boolean checkIsProduction(int level) {
        JSONObject jsonObject = null;
        boolean isOk = true;
        // With no game data loaded the check passes, so production is allowed by default.
        if (mMainHomeFragment.getBaseActivity().getSettings().getGameData() != null) {
            jsonObject = mMainHomeFragment.getBaseActivity().getSettings().getGameData();
            // Costs come from produceMissileExpend keyed by level, e.g. level 3 reads "level_3"; a
            // missing key makes getJSONObject return null and the call throws.
            int energy = jsonObject.getJSONObject("produceMissileExpend").getJSONObject("level_" + level).getIntValue("minEnergy");
            int crystal = jsonObject.getJSONObject("produceMissileExpend").getJSONObject("level_" + level).getIntValue("minCrystal");
            GmUser gmUser = mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser();
            int currtEn = gmUser.getBaseStoreEnergy();
            int currtCrys = gmUser.getCrystalNum();
            // Fails if energy or crystal is below the level's minimum or the level exceeds the
            // cap; an equal amount is enough.
            if (currtEn < energy || currtCrys < crystal || level > MaxMissileCenterLevel) {
                isOk = false;
            } else {
                isOk = true;
            }
        }
        return isOk;

    }

    final ResultCallback<ProductionMissileModel> productionCallBack() {
        return new ResultCallback<ProductionMissileModel>() {
            @Override
            public void onBack(ProductionMissileModel model, int errorCode) {
                // An error code of -1 ends the callback with no event, resource change or UI
                // update.
                if (errorCode == -1) {
                    return;
                }



                mMainHomeFragment.getBaseActivity();
                ProductionMissileManager productionMissileManager = (ProductionMissileManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(ProductionMissileManager.class);
                // Handing the event to the production manager is what later drives
                // OnProductionGridEventListener's countdown.
                productionMissileManager.addProductionMissileEvent(model.getEventResult());
                // Applies the server's energy and crystal deltas to the player's totals.
                mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(model.getEnergyChange(), model.getCrystalChange());
                checkIsProduction(level);

            }
        };
    }

    private ResultCallback<MissleCenterEventModel> upgradeCallBack(final TextView view) {
        return new ResultCallback<MissleCenterEventModel>() {
            @Override
            public void onBack(MissleCenterEventModel model, int errorCode) {
                if (errorCode == -1) {
                    return;
                }
                // Registers the upgrade as a timed event, then applies its resource cost,
                // mirroring the production callback.
                MissileCenterManager missileCenterManager = (MissileCenterManager) mMainHomeFragment.getBaseActivity().getLocationManager().getModule(MissileCenterManager.class);
                missileCenterManager.addMissileCenterEvent(model);
                mMainHomeFragment.getOutdoorServiceManage().addCrystalAndEnergy(model.getEnergyChange(), model.getCrystalChange());
                // View changes are posted through postToMain instead of being made directly in the
                // callback.
                mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's view is re-enabled only on success; on -1 it stays as the
                        // caller left it.
                        view.setEnabled(true);
                        mMainHomeFragment.hideOneselfGridPanelView(mMainHomeFragment.getCurrentTile());
                    }
                });
            }
        };
    }

    public EventTimerListener getOnProductionGridEventListener() {
        return OnProductionGridEventListener;
    }

    public int getRangId() {
        return rangId;
    }
}
