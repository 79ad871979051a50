/*
 * Drives a hold-to-charge collect-energy button with a round progress bar. Pressing starts a tick
 * loop that fills the bar by 100 ms per tick up to MaxTime; releasing sets isFruesh so the loop
 * stops, and currentTime keeps its value for the next press. A full bar resets to zero and calls
 * collectEnergyRequest, which sends a 4004 message and posts the decoded reply on the default
 * EventBus as a PlayerEnergyChangeModel. currentTime, isFruesh and tickPending are shared by the
 * touch listener, the request and the Runnable, all meant to run on the main thread.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.content.Context;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.util.DebugLog;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.game.fragment.GameFragment;
import com.lannetec.android.game.model.PlayerEnergyChangeModel;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;

import org.greenrobot.eventbus.EventBus;

public class CollectEnergyButtonView extends BaseViewHolder {

    /**
     * The same view gets both the touch listener and the click listener.
     */
    View view;
    private RoundProgressBar collect_cd;
    GameFragment mGameFragment;
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN starts the fill loop. ACTION_UP or ACTION_CANCEL sets the stop flag, so the loop ends at
            // its next tick and currentTime stays where it was.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isFruesh = false;
                startRefrush();
                DebugLog.log("Monster", "here1");
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isFruesh = true;
                DebugLog.log("Monster", "here2");
            }
            return true;
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.view) {
                view.setEnabled(false);
                collectEnergyRequest();
            }
        }

    };

    /**
     * 请求收集能量
     */
    final void collectEnergyRequest() {
        Location location = LocationHelper.getLastLocation();
        // Without a last location or a user, nothing is sent and the loop is not restarted.
        if (location != null) {
            GmUser gmuser = mGameFragment.getBaseActivity().getLocationManager().getMapModule().getUser();
            if (gmuser != null) {
                // The grid id is the id of the zoom-19 tile holding the current position.
                long key = TileFactory.createTile(19, location.getLongitude(), location.getLatitude()).getId();
                // Only sends when carried power is below the maximum; otherwise no message goes
                // out, but the loop still restarts below.
                if (gmuser.getCarryPower() < gmuser.getCarryMaxPower()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", 4004);
                    jsonObject.put("mac", mGameFragment.getMac());
                    jsonObject.put("wifiName", mGameFragment.getWifiName());
                    jsonObject.put("gridid", key);
                    mGameFragment.getBaseActivity().getLocationManager().getMapModule().sendQueuedMessage(4004,
                            new ResultCallback<Object>() {
                                @Override
                                public void onBack(Object result, int id) {
                                    // Replies with id -1, or that are not byte arrays, are dropped
                                    // without a post.
                                    if (id != -1) {
                                        if (result instanceof byte[]) {
                                            String json = PacketStringCodec.decodeString((byte[]) result);
                                            DebugLog.log("Outdoor", "json4004" + json);
                                            if (json != null) {
                                                PlayerEnergyChangeModel playerEnergyChangeModel = JSON.parseObject(
                                                        json, PlayerEnergyChangeModel.class);
                                                EventBus.getDefault().post(playerEnergyChangeModel);
                                            }
                                        }
                                    }
                                }
                            }, jsonObject.toJSONString());
                }
                // startRefrush clears the stop flag, so this restarts filling even if the button
                // is no longer held.
                mGameFragment.getBaseActivity().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        startRefrush();
                    }
                });
            }
        }
    }

    public CollectEnergyButtonView(Context context, View view, GameFragment instance) {
        super(context, view);
        mGameFragment = instance;
        loadUi();
    }

    /**
     * Stop flag; when true, the next tick returns without drawing or scheduling.
     */
    boolean isFruesh = false;

    /**
     * 设置进度
     */
    final void setProgressBar(int Max, int Current) {
        collect_cd.setMax(Max);
        collect_cd.setProgress(Current);
    }

    /**
     * Length of one fill in milliseconds; each tick adds 100, so 50 steps fill it.
     */
    int MaxTime = 5000;

    int currentTime = 0;

    /**
     * Keeps a second ACTION_DOWN from starting a second tick chain while one is scheduled.
     */
    boolean tickPending = false;

    final void startRefrush() {
        // Clears the stop flag and runs one tick now unless one is already scheduled. Each tick
        // schedules the next.
        isFruesh = false;
        if (!tickPending) {
            run.run();
        }
    }

    Runnable run = new Runnable() {

        @Override
        public void run() {
            // Cleared first because this run is the scheduled tick.
            tickPending = false;
            if (!isFruesh) {
                setProgressBar(MaxTime, currentTime);
                // Progress is drawn before adding, so the bar shows 0, 100, ... 4900 and then
                // 5000, at which point the else branch runs; about 5 s per fill.
                if (MaxTime > currentTime) {
                    currentTime += 100;
                    tickPending = true;
                    mGameFragment.getBaseActivity().postToMainDelayed(run, 100);
                } else {
                    // Reset before the request; the request posts startRefrush, which continues
                    // the cycle from zero.
                    currentTime = 0;
                    collectEnergyRequest();
                    setProgressBar(MaxTime, currentTime);
                }
            }
        }
    };

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void hide() {
        getBaseView().setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadUi() {
        view = findViewById(R.id.view);
        collect_cd = (RoundProgressBar) findViewById(R.id.collect_cd);
        view.setOnClickListener(mOnClickListener);
        view.setOnTouchListener(mOnTouchListener);
    }

    public void resetCollectButton() {
        // Does not stop a running loop; ticks carry on from zero.
        currentTime = 0;
        setProgressBar(MaxTime, currentTime);
    }

    public void show() {
        getBaseView().setVisibility(View.VISIBLE);
    }
}
