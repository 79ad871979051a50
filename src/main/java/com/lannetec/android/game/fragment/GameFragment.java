/*
 * Runs the Wi-Fi game screen. It shows a radar and a list of scanned Wi-Fi networks. Choosing a
 * network asks the server (message type 4000) for that network's rip, builds the rip at the map
 * centre and shows the top, equipment and energy panels. While the fragment is showing, the step
 * navigation service feeds both the scan list, through wifiListener, and sensor updates, through
 * onSensorChanged. The fields mac, wifiName and gridid are shared state: they are set when a
 * network is joined and reused by power collection, the shaking attack (type 4005) and the leave
 * message. loadUi must run first, because the listeners and handlers read the views and managers
 * it sets up, and backPressed undoes that setup when the screen is left.
 */
package com.lannetec.android.game.fragment;

import android.app.ProgressDialog;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.tile.Tile;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.MapLannetec;
import com.android.igetu.map.listener.ResultCallback;
import com.android.lannetec.locate.LocationFix;
import com.android.lannetec.locate.fingerprint.FingerprintManager;
import com.android.lannetec.locate.wifi.LocationListener;
import com.android.lannetec.locate.wifi.WifiSample;
import com.android.lannetec.locate.wifi.model.ap.ApNode;
import com.android.igetu.util.AngleUtils;
import com.android.igetu.util.DebugLog;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.fragment.adapter.WifiScanAdapter;
import com.lannetec.android.game.fragment.subfrag.EquipFragment;
import com.lannetec.android.game.fragment.subfrag.MatrixOwnerView;
import com.lannetec.android.game.fragment.subfrag.OnLinearAccelEventListener;
import com.lannetec.android.game.fragment.subfrag.PlayerEnergyView;
import com.lannetec.android.game.fragment.subfrag.RipBottomFragment;
import com.lannetec.android.game.fragment.subfrag.RipTopFragment;
import com.lannetec.android.game.model.PlayerEnergyChangeModel;
import com.lannetec.android.game.model.RipDetailInfoModel;
import com.lannetec.android.game.model.RipPlayersBroadcastModel;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.rip.RipFactory;
import com.lannetec.android.game.service.GameService;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.dialog.TipDialog;
import com.lannetec.android.main.model.GirdInfoModel;
import com.lannetec.android.main.dispatch.MainDataManager;
import com.lannetec.android.main.dispatch.StepNavigationHolder;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.sensor.stepnavi.StepNavigationService;
import com.widget.widgetcollection.MyProgressBar;
import com.widget.widgetcollection.RadarView;

import java.util.List;

public class GameFragment extends BaseFragment implements StepNavigationService.StepListener {
    /**
     * Map centre captured once in loadUi; the rip is placed here and the position sink is reset to
     * it on each resume.
     */
    private Vec2 mMapCenter;
    private MapLannetec mMap;
    private StepNavigationHolder mStepService;
    private RipTopFragment mTopFrag;
    RipBottomFragment mBottomFrag;
    private PlayerEnergyView mPlayerEnergyView;
    RadarView mRadarView;
    GameObserManager mGameObserMangr;
    MainDataManager mServer;
    WifiScanAdapter mWifiAdpater;
    EquipFragment mEquipFrag;
    /**
     * Colon-stripped, lower-case BSSID of the joined network; it stays null until the first join,
     * and onResume checks it to decide whether to restart power collection.
     */
    String mac;
    String wifiName;
    /**
     * Starts as the "gridid" fragment argument and is replaced after each successful join by the
     * id of the zoom-19 tile at the last known location.
     */
    long gridid;
    /**
     * Enter button; it is disabled in loadUi and enabled on the first network selection, and
     * clicking it opens the equipment panel.
     */
    View enter;
    private ListView mListView;
    private MapRaderStateOber mapStater;
    MatrixOwnerView mMatrixOwnerView;
    private MyProgressBar collectTimeProgressBar;
    private long currentTime;

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    String TAG = "Monster";
    /**
     * Runs ten seconds after loadUi; if the radar is still visible then, because no network was
     * chosen, it shows a tip dialog and closes the fragment. backPressed removes it so it cannot
     * fire after leaving.
     */
    private Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            if (mRadarView != null && mRadarView.isShown()) {
                new TipDialog(getBaseActivity(), 1).show();
                dismiss();
            }
        }
    };

    @Override
    public int getFramentResId() {
        return R.layout.game_radar_fragment;
    }

    /**
     * Only passes the tapped position to the adapter as its selected index.
     */
    private AdapterView.OnItemClickListener mListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mWifiAdpater.setSelectIndex(position);
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            show(mEquipFrag);
        }
    };

    /**
     * Each scan result list replaces the adapter's contents; the listener is attached to the
     * position sink in loadUi and on every resume, and detached on pause.
     */
    private LocationListener wifiListener = new LocationListener() {
        @Override
        public void onWifiScanListener(List<WifiSample> scanResultEx) {
            mWifiAdpater.setListWifiResult(scanResultEx);
        }

        @Override
        public void onWifiLocation(LocationFix route, ApNode floor, FingerprintManager wifif) {
        }
    };

    private WifiScanAdapter.OnWifiChangedListener wifiChangListener = new WifiScanAdapter.OnWifiChangedListener() {

        // Receives the new and previous selections; when switching networks, both the leave step
        // and the join step run in the same call.
        @Override
        public void onChange(WifiSample newSelect, WifiSample oldSelect) {
            //首次选中wifi时隐藏雷达
            if (oldSelect == null && newSelect != null) {
                mRadarView.setVisibility(View.GONE);
                enter.setEnabled(true);
            }
            //退出旧wifi地图
            if (oldSelect != null) {
                // The build for the old wifi is removed under the key it was stored with: its
                // colon-stripped, lower-case BSSID followed by its SSID.
                String type1 = oldSelect.getBssid().replace(":", "").toLowerCase();//mac地址
                String wifiName = oldSelect.getSsid();
                mGameObserMangr.getGameManager().removeWifiBuild(type1 + wifiName);
                // Tells the server the old network was left, sending the BSSID with its colons and
                // the gridid held at that moment.
                mGameObserMangr.sendLeaveWifi(1, oldSelect.getBssid(), oldSelect.getSsid(), gridid);
            }
            //进入新wifi地图
            if (newSelect != null) {
                // Stored stripped and lower-cased, e.g. AA:BB:CC:DD:EE:FF becomes aabbccddeeff, so
                // mac + wifiName matches the key used when the build is removed on leaving.
                mac = newSelect.getBssid().replace(":", "").toLowerCase();//mac地址
                wifiName = newSelect.getSsid();//wifi名字
                JSONObject json = new JSONObject();
                json.put("type", 4000);
                json.put("mac", mac);
                json.put("wifiName", wifiName);
                // The request carries the gridid held at send time; gridid is only replaced after
                // the reply arrives.
                json.put("gridid", gridid);
                // Without an activity no request is sent, although mac and wifiName have already
                // been updated.
                if (getBaseActivity() != null) {
                    final ProgressDialog dialog = GeoUtils.showProgressDialog(getBaseActivity(),
                            getBaseActivity().getResources().getString(R.string.rip_switch), getBaseActivity()
                                    .getResources().getString(R.string.please_wait));
                    // The reply may arrive off the main thread, so all handling, including
                    // dismissing the progress dialog, is posted to the main thread.
                    mServer.sendQueuedMessage(4000, new ResultCallback<Object>() {

                        @Override
                        public void onBack(final Object result, final int statuesCode) {
                            getBaseActivity().postToMain(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // A status of -1 means the server did not answer; the user
                                    // gets a toast and no rip is built.
                                    if (statuesCode == -1) {
                                        GeoUtils.showToast(
                                                getActivity(),
                                                getBaseActivity().getResources().getString(R.string.service_no_back));
                                    } else {
                                        // Any result that is not a byte array is ignored once the
                                        // dialog has closed.
                                        if (result instanceof byte[]) {
                                            byte[] datas = (byte[]) result;
                                            String json = PacketStringCodec.decodeString(datas);
                                            initializeRip(json);
                                            getBaseActivity().getSettings().setStep("setp_radar_1");
                                            Location l = LocationHelper.getLastLocation();
                                            if (l != null) {
                                                // The zoom-19 tile id for the last known longitude
                                                // and latitude becomes the new gridid and is passed
                                                // as both id arguments of the fence query.
                                                Tile t = TileFactory.createTile(19, l.getLongitude(), l.getLatitude());
                                                gridid = t.getId();
                                                mGameObserMangr.getEnergyBarrierInfo(3, gridid, gridid,
                                                        createCallBack());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, json.toJSONString());
                }
            }
        }
    };
    /**
     * A linear-acceleration event from the top panel triggers the shaking attack, but only while
     * the adapter reports a currently selected network.
     */
    private OnLinearAccelEventListener mLinearAccelListener = new OnLinearAccelEventListener() {

        @Override
        public void onLinearAccel(int value) {
            //是否在wifi地图上
            if (mWifiAdpater.getCurScanWifiInfo() != null) {
                initiateShakingAttack();
            }
        }
    };
    private Rip build;

    //获取围栏信息
    final ResultCallback<GirdInfoModel> createCallBack() {
        return new ResultCallback<GirdInfoModel>() {

            @Override
            public void onBack(final GirdInfoModel result, int statuesCode) {
                if (statuesCode != -1) {
                    getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getFenceInfo() != null) {
                                // If the current user owns the fence, the owner view shows the
                                // owner captions with the user's own organization. Otherwise it
                                // shows the owner's nickname and a sentence built from
                                // rip_location, that nickname and fence_range.
                                if (UserIdProvider.getUserId().equals(result.getFenceInfo().getOwnerId())) {
                                    GmUser user = getBaseActivity().getLocationManager().getMapModule().getUser();
                                    mMatrixOwnerView.setTextStyle(getBaseActivity().getResources().getString(
                                            R.string.ower), getBaseActivity().getResources()
                                            .getString(R.string.ower_fence), user.getOrganization());
                                    mMatrixOwnerView.show();
                                } else {
                                    String str = getBaseActivity().getResources().getString(R.string.rip_location);
                                    str += result.getFenceInfo().getPlayerNickname();
                                    str += getBaseActivity().getResources().getString(R.string.fence_range);
                                    mMatrixOwnerView.setTextStyle(result.getFenceInfo().getPlayerNickname(), str,
                                            result.getFenceInfo().getOrganization());
                                    mMatrixOwnerView.show();
                                }
                            } else {
                                // No fence information hides the owner view.
                                mMatrixOwnerView.hide();
                            }
                        }
                    });
                }
            }
        };
    }

    @Override
    protected void loadUi() {
        // Order matters: mMap, mServer and mStepService must be set before the adapter, listeners
        // and child fragments that use them. The three child panels and both custom views start
        // hidden and are only shown once a rip is loaded.
        gridid = getArguments().getLong("gridid");
        mRadarView = (RadarView) findViewById(R.id.radarView);
        mRadarView.setSearching(true);
        mMap = getBaseActivity().getMap();
        mServer = (MainDataManager) getBaseActivity().getLocationManager().getModule(MainDataManager.class);
        mGameObserMangr = new GameObserManager(getBaseActivity(), this);
        mStepService = (StepNavigationHolder) getBaseActivity().getLocationManager().getModule(StepNavigationHolder.class);
        mapStater = new MapRaderStateOber(getBaseActivity());
        // GameService is registered as a location-manager module here and removed again in
        // backPressed.
        getBaseActivity().getLocationManager().addModule(new GameService(getBaseActivity()));
        mListView = (ListView) findViewById(R.id.listView1);
        mWifiAdpater = new WifiScanAdapter(getActivity());
        mListView.setAdapter(mWifiAdpater);
        mListView.setOnItemClickListener(mListItemClick);
        mMapCenter = mMap.getCenter();
        // The navigation service's position starts at the map centre.
        mStepService.getNavigationService().updateLocation(mMapCenter.getX(), mMapCenter.getY());
        mStepService.getNavigationService().getPositionSink().setListener(wifiListener);
        mWifiAdpater.setWifiChangedListener(wifiChangListener);

        // initial top fragment
        mTopFrag = new RipTopFragment();
        addSubFrament(R.id.rip_top_frame, mTopFrag);
        mTopFrag.setGameFragment(this);
        mTopFrag.setOnLinearAccelEventListener(mLinearAccelListener);

        // initial bottom fragment
        mBottomFrag = new RipBottomFragment();
        addSubFrament(R.id.rip_bottom_frame, mBottomFrag);
        mEquipFrag = new EquipFragment();
        addSubFrament(R.id.equip_frame, mEquipFrag);
        mEquipFrag.setGameFragment(this);
        hide(mTopFrag);
        hide(mBottomFrag);
        hide(mEquipFrag);

        mPlayerEnergyView = new PlayerEnergyView(getActivity(), findViewById(R.id.player_energy));
        mPlayerEnergyView.hide();
        //围栏信息
        mMatrixOwnerView = new MatrixOwnerView(getBaseActivity(), findViewById(R.id.fence_owner), getBaseActivity());
        mMatrixOwnerView.hide();
        enter = findViewById(R.id.rip_enter);
        enter.setEnabled(false);
        // The equipment panel and the observer manager hold references to each other, so both
        // links are set before any rip can be loaded.
        mEquipFrag.setServiceManger(mServer);
        mEquipFrag.setGameObserManager(mGameObserMangr);
        mGameObserMangr.setEquipFragment(mEquipFrag);
        enter.setOnClickListener(mClickListener);
        collectTimeProgressBar = (MyProgressBar) findViewById(R.id.collect_time_progressBar);
        // 10 * 1000 ms gives the user ten seconds to pick a network before mRunable closes the
        // screen.
        getBaseActivity().postToMainDelayed(mRunable, 10 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts while the fragment is showing; it detaches the sensor listener, the position
        // sink and power collection, and onResume reverses each step.
        if (isShowing()) {
            mStepService.getNavigationService().removeListener(this);
            mStepService.getNavigationService().getPositionSink().setEnabled(false);
            mStepService.getNavigationService().getPositionSink().setListener(null);
            mGameObserMangr.stopCollectPower();
            mapStater.onDestory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowing()) {
            mStepService.getNavigationService().getPositionSink().setEnabled(true);
            mStepService.getNavigationService().getPositionSink().updateLocation(mMapCenter.getX(), mMapCenter.getY());
            // Registers for sensor types 1, 2 and 10; onSensorChanged handles 2 and 10, and type 1
            // falls to the default branch.
            mStepService.getNavigationService().addListener(this, 1);
            mStepService.getNavigationService().addListener(this, 2);
            mStepService.getNavigationService().addListener(this, 10);
            mStepService.getNavigationService().getPositionSink().setListener(wifiListener);

            mapStater.onCreate();
            // Power collection restarts only if a network was joined earlier, since mac is null
            // until then.
            if (mac != null) {
                mGameObserMangr.startCollectPower(mac, wifiName, gridid);
            }
        }
    }

    /**
     * Parses the type 4000 reply into a RipDetailInfoModel, builds the rip at the map centre and
     * registers it, with its monster list, under mac + wifiName, the key that wifiChangListener
     * removes on leaving. It then shows the top panel, sets up equipment, starts power collection
     * and shows the energy view, in that order.
     */
    final void initializeRip(String json) {
        DebugLog.log(TAG, "json4000 = " + json);
        RipDetailInfoModel model = JSON.parseObject(json, RipDetailInfoModel.class);
        build = RipFactory.getInstance().createRip(GeoUtils.createPointFromCoord(mMapCenter), model);
        mGameObserMangr.getGameManager()
                .addWifiBuild(build, mac + wifiName, model.getMonsterInfoList());
        show(mTopFrag);
        mTopFrag.setTopFragInfo(build);
        mEquipFrag.setEquip();
        mGameObserMangr.startCollectPower(mac, wifiName, gridid);
        mPlayerEnergyView.show();
        updatePowerProgress();
    }

    @Override
    public boolean backPressed() {
        // Leaves the current network on the server if one is selected. It then tears down what
        // loadUi and onResume set up, whether or not the fragment is showing, before the base
        // class handles the key.
        if (mWifiAdpater.getCurScanWifiInfo() != null) {
            mGameObserMangr.sendLeaveWifi(1, mWifiAdpater.getCurScanWifiInfo().getBssid(), mWifiAdpater
                    .getCurScanWifiInfo().getSsid(), gridid);
        }
        mStepService.getNavigationService().removeListener(this);
        mStepService.getNavigationService().getPositionSink().setEnabled(false);
        mGameObserMangr.stopCollectPower();
        mapStater.onDestory();
        mGameObserMangr.onDestory();
        // Cancels the pending ten-second tip so it cannot close the fragment after leaving.
        getBaseActivity().removeMainCallback(mRunable);
        getBaseActivity().getLocationManager().removeModule(GameService.class);
        return super.backPressed();

    }

    @Override
    public void onSensorChanged(int sensor, double[] values) {
        switch (sensor) {
            case 10:
                // Sensor type 10 passes its raw values to the top panel.
                mTopFrag.refresh(values);
                break;
            case 2:
                // The heading is 360 minus the first value, so 90 becomes 270.
                float heading = (float) (360.0 - values[0]);
                double diff = AngleUtils.difference(mMap.getRotationAngle(), heading);
                if (diff > 0.15) {
                }
                break;
            default:
                break;
        }
    }

    private void setCollectTimeProgressBar(int value, int currentValue) {
        // The maximum is set before the progress so the current value is measured against the new
        // range.
        collectTimeProgressBar.setMax(value);
        collectTimeProgressBar.setProgress(currentValue);
    }

    public void updatePowerProgress() {
        // The user object is read now, on the calling thread, and that same instance is displayed
        // when the posted task runs.
        final GmUser gmUser = mServer.getUser();
        // Replies and the bus call this off the main thread, so the view is updated there.
        getBaseActivity().postToMain(new Runnable() {
            @Override
            public void run() {
                mPlayerEnergyView.updatePlayerEnergy(gmUser);
            }
        });
    }

    public void updateRipStrPropInfo(Rip rip) {
        mEquipFrag.updateStrPropInfo(rip);
    }

    public void updateRipPropBoxInfo(Rip rip) {
        mEquipFrag.updateRipPropBoxInfo(rip);
    }

    public RipTopFragment getTopFrag() {
        return mTopFrag;
    }

    public long getGridId() {
        return gridid;
    }

    public MapRaderStateOber getMapStater() {
        return mapStater;
    }

    public String getMac() {
        return mac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public EquipFragment getmEquipFrag() {
        return mEquipFrag;
    }

    public void setmEquipFrag(EquipFragment mEquipFrag) {
        this.mEquipFrag = mEquipFrag;
    }

    public void cancelTreasureIcon() {
        // A background resource of 0 removes the treasure icon from the enter button.
        enter.setBackgroundResource(0);
    }

    public void showTreasureIcon() {
        enter.setBackgroundResource(R.drawable.rip_box1);
    }

    //震动攻击
    public void initiateShakingAttack() {
        GmUser gmUser = mServer.getUser();
        // Sends a type 4005 attack only if carried power is at least one hundredth of the maximum,
        // e.g. at least 5 when the maximum is 500; otherwise the user gets an energy-insufficient
        // toast.
        if (gmUser.getCarryPower() >= (gmUser.getCarryMaxPower() / 100)) {
            JSONObject json = new JSONObject();
            json.put("type", 4005);
            json.put("gridid", gridid);
            json.put("mac", mac);
            json.put("wifiName", wifiName);
            mServer.sendQueuedMessage(4005, new ResultCallback<Object>() {

                @Override
                public void onBack(Object result, int statuesCode) {
                    // Only a reply with status 4005 and a byte-array payload is used. It is
                    // decoded, parsed into a PlayerEnergyChangeModel and passed to the observer
                    // manager on the thread the callback runs on.
                    if (statuesCode != -1) {
                        switch (statuesCode) {
                            case 4005:
                                if (result instanceof byte[]) {
                                    byte[] datas = (byte[]) result;
                                    String sss = PacketStringCodec.decodeString(datas);
                                    DebugLog.log(TAG, "json4005 = " + sss);
                                    PlayerEnergyChangeModel model = JSON.parseObject(sss, PlayerEnergyChangeModel.class);
                                    mGameObserMangr.onGameMessage(model);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }, json.toJSONString());
        } else {
            GeoUtils.showToast(getActivity(), getBaseActivity().getResources().getString(R.string.energy_insufficient));
        }
    }

    public void updateRipPlayersList(final RipPlayersBroadcastModel model) {
        // The bottom panel is shown on the calling thread, while its player list is set in a task
        // posted to the main thread.
        show(mBottomFrag);
        getBaseActivity().postToMain(new Runnable() {

            @Override
            public void run() {
                mBottomFrag.setBottomFragInfo(model.getPlayerList());
            }
        });
    }

    public Vec2 getmMapCenter() {
        return mMapCenter;
    }
}
