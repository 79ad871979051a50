/*
 * Builds the headquarter panel from its layout and wires its summary and info buttons to one
 * shared HeadquarterButtonListener. The fragment and grid info are package-visible so the
 * listener, callbacks and main-thread tasks reach the fragment, user manager and presenter through
 * this panel. Upgrading resolves the device location to a tile and asks the exploration presenter
 * for a base event on the shown tile. The result returns through HeadquarterUpgradeCallback and
 * runs as HeadquarterUpgradeTask on the main thread. setBaseInfo copies a base's stored energy
 * onto the current user.
 */
package com.lannetec.android.main.subfragment.gird.panelview;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.model.base.BaseModel;
import com.lannetec.android.main.model.base.EnergySummarizeModel;
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;

/**
 * 基地建筑信息显示的面板视图
 */
public class HeadquarterPanelView extends BaseViewHolder {
    MainHomeFragment mMainHomeFragment;
    private int MaxBaseLevel = 12;
    private FrameLayout summarize;
    private FrameLayout info;
    private DrawRange drawRange;
    GirdInfoModel gridInfo;

    /**
     * Created during field initialisation, before the constructor body, so it already exists when
     * loadUi attaches it; it holds only this panel.
     */
    private View.OnClickListener mOnclickListener = new HeadquarterButtonListener(this);

    public HeadquarterPanelView(Context context,  GirdInfoModel gridInfo,MainHomeFragment mainView) {
        super(context, R.layout.headquarter_panel_layout);
        // Must be assigned before loadUi, which reaches the activity through the fragment.
        this.mMainHomeFragment = mainView;
        this.gridInfo = gridInfo;
        loadUi();
    }


    /**
     * 加载资源
     */
    @Override
    protected void loadUi() {
        summarize = (FrameLayout)findViewById(R.id.base_summarize);
        info = (FrameLayout)findViewById(R.id.base_info);
        summarize.setOnClickListener(mOnclickListener);
        info.setOnClickListener(mOnclickListener);
        drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
    }

    /**
     * 基地汇总资源回调
     */
    final ResultCallback<EnergySummarizeModel> energySummarizeCallBack(){

        // A new callback for each request, each holding this panel.
        return new HeadquarterEnergySummaryCallback(this);
    }

    /**
     * 基地等级升级回调
     * @param upgrade 升级按钮
     */
    private ResultCallback<BaseEventModel> baseUpgradeCallBack(final TextView upgrade) {
        return new HeadquarterUpgradeCallback(this, upgrade);
    }

    public void setBaseInfo(BaseModel baseModel){
        mMainHomeFragment.getOutdoorServiceManage().getUserManager().getUser().setBaseStoreEnergy(baseModel.getStoreEnergy());

    }

    public void upgradeBase(TextView upgrade){
        long nowTileId = mMainHomeFragment.getCurrentTile().getId();
        Location location = LocationHelper.getLocation();
        if(location != null) {
            // Both the device's tile id and the displayed tile's id are sent with the request.
            long locationTileId = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();

            mMainHomeFragment.getOutdoorServiceManage().getExplorationPresenter().requestBaseEvent(locationTileId, nowTileId, baseUpgradeCallBack(upgrade));
        }else{
            // Without a location no request is made, so no upgrade callback or task runs.
            GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.nolocation));

        }
    }


}
