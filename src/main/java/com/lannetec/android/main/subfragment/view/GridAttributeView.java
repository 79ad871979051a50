/*
 * Shows the attribute panel for one map grid cell and drives its two actions, exploring and
 * activating. queryGridAttributeByTile reads the cell's stored record on a background task. It
 * then, on the main thread, records the cell as curGridtile and shows either the known layout,
 * with attributes grouped into four tiers, or the unknown layout. Exploring takes the zoom-19 tile
 * under the user's location, may first ask for confirmation through RobotConfirmDialog, plays a
 * 2000 ms animation and sends the request; its callback consumes the robot and fills the panel
 * from the server's result. Activation requests the status of curGridtile and on success rewrites
 * the stored ifActive flag, while onDestroy must undo the event-bus registration made in loadUi.
 */
package com.lannetec.android.main.subfragment.view;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.database.localdb.GridAttributeTab;
import com.lannetec.android.main.dialog.RobotConfirmDialog;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.animtor.AnimatorPointModel;
import com.lannetec.android.main.model.grid.ExplorationGridModel;
import com.lannetec.android.main.model.grid.GridAttributeActivationModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.subfragment.adapter.GridAttributeAdapter;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.AdapterLinear;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GridAttributeView extends BaseViewHolder {

    private LinearLayout unKnownLayout;
    private TextView explore_btn;
    /**
     * Left package-private because the callbacks touch it; it is shown only while the displayed
     * cell's model reports not active.
     */
    TextView activation_btn;
    private LinearLayout knownLayout;
    private LinearLayout norLayout;
    private LinearLayout rareLayout;
    private LinearLayout epicLayout;
    private LinearLayout legLayout;
    private GridAttributeAdapter norAdapter;
    private AdapterLinear norAdapterLinear;
    private GridAttributeAdapter rareAdapter;
    private AdapterLinear rareAdapterLinear;
    private GridAttributeAdapter epicAdapter;
    private AdapterLinear epicAdapterLinear;
    private GridAttributeAdapter legAdapter;
    private AdapterLinear legAdapterLinear;
    /**
     * Effect manager looked up in loadUi; it plays the exploration animation at the explored
     * cell's point.
     */
    DrawRange drawRange;
    /**
     * The cell the panel currently describes, set by queryGridAttributeByTile and
     * setGridAttributeInfo; while it is null the activation click does nothing.
     */
    Tile curGridtile;
    MainHomeFragment mMainHomeFragment;

    public GridAttributeView(Context context, View view, MainHomeFragment mainHomeFragment) {
        super(context, view);
        // Must be assigned before loadUi, which reads the fragment to reach the effect manager.
        mMainHomeFragment = mainHomeFragment;
        loadUi();
    }

    /**
     * One listener serves both buttons and dispatches on the view id. Exploring needs a location
     * fix, otherwise only a toast is shown.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.explore_btn){   //点击勘探按钮
                final Location l = LocationHelper.getLocation();
                if(l != null) {
                    kantan(l);
                } else { //如果位置信息为null
                    GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.nolocation));
                }
            } else if(view.getId() == R.id.activat && curGridtile != null){  //点击激活按钮
               // The id is captured now, so the callback updates this cell even if curGridtile
               // changes before the answer arrives.
               mMainHomeFragment.getOutdoorServiceManage().requestGridStatus(curGridtile.getId(), activationCallBack(curGridtile.getId()));
            }
        }
   };

    /**
     * Explores the cell under the user's position at zoom 19, not curGridtile. setDefaultRobot
     * yields the robot to use, and null means the user has none. A quality-1 robot explores at
     * once; any other quality goes through the confirmation dialog, whose listener repeats the
     * same request.
     */
    final void kantan(Location location){
        long codeid = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
        Prop r = mMainHomeFragment.setDefaultRobot();
        if(r  == null) {
            GeoUtils.showToast(getContext(), getBaseView().getResources().getString(R.string.norobot));   // 如果没有机器人
            return;
        }

        //如果是初级机器人没有任何提示
        if (r.getQuality() == 1) {
            String robotId = r.getName();
            // The animation starts before the request so the 1900 ms delay in explorationCallBack
            // ends just as it finishes.
            drawRange.playAnimation(new AnimatorPointModel("kantan", 2000), GeoUtils.createPointFromCode(codeid));
            mMainHomeFragment.getOutdoorServiceManage().requestExploration(codeid, robotId, explorationCallBack(codeid, robotId));
        } else {
            PopUpRobotConfirmDialog(r);
        }
    }

    private void PopUpRobotConfirmDialog(Prop r) {
        new RobotConfirmDialog(getContext(), mMainHomeFragment.getBaseActivity(), r, mConfirmListener).show();
    }

    /**
     * The fragment's current tile id is only a starting value: it is replaced by the location tile
     * when a fix exists, and without a fix nothing is sent.
     */
    private RobotConfirmDialog.RobotConfirmListener mConfirmListener = new RobotConfirmDialog.RobotConfirmListener() {
       @Override
       public void confirm(Prop r) {
           String robotId = r.getName();
           long codeid   = mMainHomeFragment.getCurrentTile().getId();
           final Location l = LocationHelper.getLocation();
           if(l != null){
               codeid = TileFactory.createTile(19,
                       l.getLongitude(), l.getLatitude()).getId();
               drawRange.playAnimation(new AnimatorPointModel("kantan", 2000),
                       GeoUtils.createPointFromCode(codeid));
               mMainHomeFragment.getOutdoorServiceManage().requestExploration(codeid, robotId, explorationCallBack(codeid, robotId));
           } else{
               GeoUtils.showToast(getContext(), getContext().getResources().getString(R.string.nolocation));
           }
       }
    };

    /**
     * A code of -1 means failure and leaves everything unchanged. Otherwise any stored record for
     * gridCode is rewritten as delete then insert, and the button is hidden on the main thread
     * even when no record was stored.
     */
    final ResultCallback<Object> activationCallBack(final long gridCode){
        return new ResultCallback<Object>() {
            @Override
            public void onBack(Object backMsg, int code) {
                if(code != -1){
                    final GridAttributeTab attrInfo = mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().queryGridAttritbuteByGridId(gridCode);
                    if (attrInfo != null) {
                        mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().deleteByGridId(gridCode);
                        JSONObject jsonObject = JSON.parseObject(attrInfo.getContentJson());
                        // Records without an ifActive key are reinserted unchanged.
                        if(jsonObject.containsKey("ifActive")){
                            jsonObject.put("ifActive", true);
                            attrInfo.setContentJson(jsonObject.toJSONString());
                        }
                        mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().insert(attrInfo);
                    }
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            activation_btn.setVisibility(View.GONE);
                        }
                   });
                }
            }
        };
    }

    /**
     * On success it removes one use of the named robot and refreshes the default robot on the main
     * thread, since the robot count just changed. After 1900 ms it shows the returned model for
     * gridCode; a code of -1 leaves the panel as it was.
     */
    final ResultCallback<ExplorationGridModel> explorationCallBack(final long gridCode, final String robot) {
        return new ResultCallback<ExplorationGridModel>() {
            @Override
            public void onBack(final ExplorationGridModel backMsg, int code) {
                if(code != -1) {
                    //扣除一次所用机器人道具
                    mMainHomeFragment.getOutdoorServiceManage().removeUseRrop(robot, 1);
                    mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            mMainHomeFragment.setDefaultRobot();
                        }
                    });
                    // 1900 ms is just under the 2000 ms animation started before requestExploration.
                    mMainHomeFragment.getBaseActivity().postToMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKnowAttrLayout();
                            // Built from gridCode, so the explored cell becomes curGridtile even
                            // if another cell was shown meanwhile.
                            Tile tile = new Tile(gridCode);
                            setGridAttributeInfo(backMsg, tile);
                        }
                   }, 1900L);
                }
            }
        };
    }

    /**
     * Undoes the registration made in loadUi; the home fragment calls it as its views go.
     */
    public void onDestroy() {
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    protected void loadUi() {
        // Subscribes onGridAttributeChange; it stays registered until onDestroy.
        EventBusHolder.getBus().register(this);
        drawRange = (DrawRange) mMainHomeFragment.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);
        unKnownLayout   = (LinearLayout)findViewById(R.id.unexplo_layout);
        explore_btn   = (TextView)findViewById(R.id.explore_btn);
        activation_btn = (TextView)findViewById(R.id.activat);
        knownLayout    = (LinearLayout)findViewById(R.id.explore_layout);
        norLayout        = (LinearLayout)findViewById(R.id.nor_layout);
        norAdapterLinear = (AdapterLinear)findViewById(R.id.nor_list);
        rareLayout       = (LinearLayout)findViewById(R.id.rare_layout);
        rareAdapterLinear = (AdapterLinear)findViewById(R.id.rare_list);
        epicLayout        = (LinearLayout)findViewById(R.id.epic_layout);
        epicAdapterLinear = (AdapterLinear)findViewById(R.id.epic_list);
        legLayout        = (LinearLayout)findViewById(R.id.leg_layout);
        legAdapterLinear = (AdapterLinear)findViewById(R.id.leg_list);
       explore_btn.setOnClickListener(mClickListener);
       activation_btn.setOnClickListener(mClickListener);
    }

    /**
     * POSTING runs this on the poster's thread, so the database work happens there. The stored
     * record is rewritten only when it exists, has an ifActive key and its value differs from the
     * event's; the views are not touched.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGridAttributeChange(GridAttributeActivationModel gridAttrModel) {
        final GridAttributeTab attrInfo = mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().queryGridAttritbuteByGridId(gridAttrModel.getGridId());
        if(attrInfo != null){
            JSONObject jsonObject = JSON.parseObject(attrInfo.getContentJson());
            if(jsonObject.containsKey("ifActive")){
                Boolean ifActiveChange = jsonObject.getBooleanValue("ifActive") != gridAttrModel.isIfActive();
                if(ifActiveChange){
                    mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().deleteByGridId(gridAttrModel.getGridId());
                    jsonObject.put("ifActive", gridAttrModel.isIfActive());
                    attrInfo.setContentJson(jsonObject.toJSONString());
                    mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().insert(attrInfo);
                }
            }
         }
    }

   /**
    * The database read runs through executeTask; the assignment of curGridtile and all view
    * changes are posted back to the main thread.
    */
   public void queryGridAttributeByTile(final Tile tile) {
       mMainHomeFragment.getBaseActivity().executeTask(new Runnable() {
           @Override
           public void run() {
               final GridAttributeTab gridAttr = mMainHomeFragment.getOutdoorGameDb().getGridAttributeDao().queryGridAttritbuteByGridId(tile.getId());
               mMainHomeFragment.getBaseActivity().postToMain(new Runnable() {
                   @Override
                   public void run() {
                       curGridtile = tile;
                       if(gridAttr != null){
                           // Stored content has the same JSON shape as the ExplorationGridModel
                           // returned by exploration.
                           ExplorationGridModel explorationGridModel = JSON.parseObject(gridAttr.getContentJson(), ExplorationGridModel.class);
                           showKnowAttrLayout();
                           setGridAttrInfo(explorationGridModel);
                       } else {   // 显示未知的格子属性
                           showUnKnowAttrLayout(tile);
                       }
                   }
              });
           }
        });
    }

    /**
     * All four tier sections are hidden first, so no section from a previously shown cell lingers;
     * each non-empty list then gets a fresh adapter. For example, a model with only two rare
     * attributes shows the rare section alone.
     */
    final void setGridAttrInfo(ExplorationGridModel explorationGridModel){
        norLayout.setVisibility(View.GONE);
        rareLayout.setVisibility(View.GONE);
        epicLayout.setVisibility(View.GONE);
        legLayout.setVisibility(View.GONE);
        if(explorationGridModel.getNorAttr() != null && explorationGridModel.getNorAttr().size() > 0){
            norLayout.setVisibility(View.VISIBLE);
            norAdapter = new GridAttributeAdapter(getContext(), explorationGridModel.getNorAttr());
            norAdapterLinear.setAdapter(norAdapter);
        }
        if(explorationGridModel.getRareAttr() != null && explorationGridModel.getRareAttr().size() > 0){
            rareLayout.setVisibility(View.VISIBLE);
            rareAdapter = new GridAttributeAdapter(getContext(), explorationGridModel.getRareAttr());
            rareAdapterLinear.setAdapter(rareAdapter);
        }
        if(explorationGridModel.getEpicAttr() != null && explorationGridModel.getEpicAttr().size() > 0){
            epicLayout.setVisibility(View.VISIBLE);
            epicAdapter = new GridAttributeAdapter(getContext(), explorationGridModel.getEpicAttr());
            epicAdapterLinear.setAdapter(epicAdapter);
        }
        if (explorationGridModel.getLegAttr() != null && explorationGridModel.getLegAttr().size() > 0) {
            legLayout.setVisibility(View.VISIBLE);
            legAdapter = new GridAttributeAdapter(getContext(), explorationGridModel.getLegAttr());
            legAdapterLinear.setAdapter(legAdapter);
        }
        if(explorationGridModel.isIfActive()){                  // 格子是否有激活
            //激活按钮不显示
            activation_btn.setVisibility(View.GONE);
        } else {
            activation_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model means the cell is unexplored.
     */
    public void setGridAttributeInfo(final ExplorationGridModel gridModel, Tile tile) {
        curGridtile = tile;
        if (gridModel != null) {
            showKnowAttrLayout();
            setGridAttrInfo(gridModel);
        } else {
            showUnKnowAttrLayout(tile);
        }
    }

    /**
     * The explore button is visible only when the given tile equals the user's zoom-19 location
     * tile, matching kantan, which always explores the location tile; INVISIBLE keeps its space in
     * the layout.
     */
    public void showUnKnowAttrLayout(Tile tile){
        getBaseView().setVisibility(View.VISIBLE);
        knownLayout.setVisibility(View.GONE);
        activation_btn.setVisibility(View.GONE);
        unKnownLayout.setVisibility(View.VISIBLE);
        final Location l = LocationHelper.getLocation();
        if(l != null){
            Tile curTile = TileFactory.createTile(19, l.getLongitude(), l.getLatitude());
            long codeid = curTile.getId();
            if(codeid == tile.getId()){  // 如果当前位置等于点击位置
                 explore_btn.setVisibility(View.VISIBLE);
            }else{                           //否则隐藏勘探按钮
                explore_btn.setVisibility(View.INVISIBLE);
            }
        } else {                             // 如果当前位置是null也隐藏勘探按钮
            explore_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves the activation button alone; setGridAttrInfo decides it.
     */
    final void showKnowAttrLayout(){
        getBaseView().setVisibility(View.VISIBLE);
        unKnownLayout.setVisibility(View.GONE);
        knownLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the panel's layout space.
     */
    public void hide(){
        getBaseView().setVisibility(View.INVISIBLE);
    }
}
