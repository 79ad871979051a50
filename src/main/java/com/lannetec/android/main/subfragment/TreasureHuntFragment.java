/*
 * Shows one treasure tied to a Wi-Fi access point and turns live signal readings into an unlock
 * step before the treasure can be claimed. loadUi reads the treasure model from the
 * "refreshTreasureInfo" JSON argument and fills the views. It starts the background flicker, then
 * starts a WifiMagic scanner keyed by the mac joined with the Wi-Fi name. Each signal message
 * updates the strength ring, distance text, colour and flicker speed, and adds to an unlock
 * counter; at 100 the box becomes clickable. A click asks the presenter for the prop, and four
 * lost-signal messages in a row, or a successful claim, close the fragment.
 */
package com.lannetec.android.main.subfragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.map.listener.ResultCallback;
import com.eva.views.RoundProgressBar;
import com.lannetec.android.R;
import com.lannetec.android.game.model.PropGainModel;
import com.lannetec.android.main.BaseFragment;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.RefreshTreasureModel;
import com.lannetec.android.service.WifiMagic;
import com.lannetec.igetuandroidc.location.helper.LocationHelper;
import com.widget.widgetcollection.MyProgressBar;

import java.io.Serializable;

public class TreasureHuntFragment extends BaseFragment {
    @Override
    public int getFramentResId() {
        return R.layout.treasure_hunt_layout;
    }


    OutdoorGamePresenter mOutdoorServiceManage;
    @Override
    protected void loadUi() {
        // The order matters: treasureInfo is parsed first because setInterfaceInfo, setInfo and
        // the click handler read it, and startFlick runs before setInfo because the signal handler
        // changes the duration of alphaAnimation.
        treasureInfo=JSON.parseObject(getArguments().getString("refreshTreasureInfo"), RefreshTreasureModel.class);
        mOutdoorServiceManage=(OutdoorGamePresenter) getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
        ripBox=findViewById(R.id.rip_box);
        ripBoxName= (TextView) findViewById(R.id.box_name);
        ripName= (TextView) findViewById(R.id.wifi_name);
        back=findViewById(R.id.back);
        lock=findViewById(R.id.lock);
        box=findViewById(R.id.box);
        background=findViewById(R.id.color_background);
        signalStrengthProgressBar= (RoundProgressBar) findViewById(R.id.signal_strength__progressBar);
        treasureName= (TextView) findViewById(R.id.treasure_name);
        treasureDescribe= (TextView) findViewById(R.id.treasure_describe);
        distanceDescribe= (TextView) findViewById(R.id.describe);
        unlockProgressbar= (MyProgressBar) findViewById(R.id.unlock_progressbar);
        back.setOnClickListener(mOnclickListener);
        box.setOnClickListener(mOnclickListener);
        // The box stays disabled until the unlock counter in the signal handler reaches 100.
        box.setEnabled(false);
        setInterfaceInfo(treasureInfo);
        startFlick(background);
        setInfo(treasureInfo.getMac()+treasureInfo.getWifiName());
        getBaseActivity().getSettings().setStep("step_xunbao");
    }

    private View.OnClickListener mOnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()== R.id.box){
            Location tempLocation=LocationHelper.getLastLocation();
            if (tempLocation!=null){
            // The tile is built at level 19 from the last known longitude and latitude, and its id
            // goes with the claim request.
            long mTid=TileFactory.createTile(19,tempLocation.getLongitude(),tempLocation.getLatitude()).getId();
            mOutdoorServiceManage.requestPropGain(treasureInfo.getMac(),treasureInfo.getWifiName(),mTid,gainTreasureCallBack());
            // Disabling the box stops repeat requests while one is pending; the callback enables
            // it again only when the result is null.
            box.setEnabled(false);
           }else {
                    // Without a location no request is sent and the box stays enabled, so the user
                    // can tap again.
                    GeoUtils.showToast(getBaseActivity(), getResources().getString(R.string.nolocation));
                }
            } else {
                if (view.getId()== R.id.back){
                    dismiss();
                }
            }
        }
    };
    final ResultCallback<PropGainModel> gainTreasureCallBack() {
        return new ResultCallback<PropGainModel>() {

            @Override
            public void onBack(PropGainModel result, int what) {
                // A null activity means the fragment is no longer attached, so the result is
                // dropped without touching any view.
                if (getBaseActivity()==null){
                    return;
                }
                // A null result counts as a failure. Both branches are posted so the views are
                // changed on the main thread, whatever thread delivers the callback.
                if (result!=null){
                    getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            box.setBackgroundResource(0);
                            dismiss();
                        }
                    });
                }else {
                    getBaseActivity().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            box.setEnabled(true);
                            GeoUtils.showToast(getBaseActivity(),getBaseActivity().getResources().getString(R.string.net_can_use));
                        }
                    });
                }
            }
        };
    }


    public static interface getTreasureListener extends Serializable {

        public void getTreasure();
    }
private     View ripBox;
  private   TextView ripBoxName;
   private  TextView ripName;
 private    View back;
    View box;
      View lock;
    View background;
    private TextView treasureName;
    private  TextView treasureDescribe;
    RoundProgressBar signalStrengthProgressBar;
    TextView distanceDescribe;
    MyProgressBar unlockProgressbar;
 private WifiMagic mWifiMagic;

    /**
     * count holds the lost-signal messages received in a row, defaultTime is the base flicker
     * period in ms, and oldUnlockProgress is the unlock counter shown on unlockProgressbar.
     */
    int count = 0;
    int defaultTime=1000;
    int oldUnlockProgress=0;

    private void setInfo(String mac) {
        mWifiMagic = new WifiMagic(getBaseActivity(), mac, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                if (what == 1) {
                    // A good reading resets the lost-signal run, so only four failures in a row
                    // end the hunt.
                    count=0;
                    int temp = msg.arg2;
                    // arg1 is read as hundredths of a metre: 1234 becomes 12.34 and is shown as
                    // "12.3".
                    float temData=(float)msg.arg1/100;
                    final String  describeText =   getBaseActivity().getResources().getString(R.string.leave_crates) + String.format("%.1f", temData) + getBaseActivity().getResources().getString(R.string.mi);
                    signalStrengthProgressBar.setProgress(temp);
                    distanceDescribe.setText(describeText);
                    // A strength of 50 or more gives the blue background; anything below gives the
                    // red one.
                    if (temp>=50){
                        background.setBackgroundResource(R.drawable.blue_background);
                    }else {
                        background.setBackgroundResource(R.drawable.red_background);
                    }
                    // The period shrinks as strength moves away from 50: 50 gives 1000 ms, 80
                    // gives 400 ms, and 0 or 100 gives 0 ms. The first message replaces the 10000
                    // ms set in startFlick.
                    alphaAnimation.setDuration(defaultTime-(Math.abs(temp-50)*20));
                    // Below 50 nothing is added; 50–69 adds 1, 70–89 adds 2, 90–99 adds 6 and 100
                    // adds 10. A steady 75 takes 50 messages to unlock and a steady 95 takes 17,
                    // since 17 × 6 = 102.
                    if (oldUnlockProgress<100) {
                        if (temp >= 50 && temp < 70) {
                            oldUnlockProgress++;
                        } else if (temp >= 70 && temp < 90) {
                            oldUnlockProgress += 2;
                        } else if (temp >= 90 && temp < 100) {
                            oldUnlockProgress += 6;
                        } else if (temp==100) {
                            oldUnlockProgress +=10;
                        }
                    }
                    if (oldUnlockProgress<100){
                        unlockProgressbar.setProgress(oldUnlockProgress);
                    }else {
                        unlockProgressbar.setProgress(100);
                        oldUnlockProgress=0;
                        stopFlick(background);
                        unlockProgressbar.setVisibility(View.INVISIBLE);
                        background.setVisibility(View.INVISIBLE);
                        signalStrengthProgressBar.setVisibility(View.INVISIBLE);
                        lock.setVisibility(View.INVISIBLE);
                        box.setVisibility(View.VISIBLE);
                        box.setEnabled(true);
                    }
                } else if(what ==0){
                    count++;
                    if(count>=4){
                        stopFlick(background);
                       GeoUtils.showToast(getBaseActivity(), getBaseActivity().getResources().getString(R.string.re_hunt));
                          dismiss();
                    }
                }
                // Returning false lets the Handler run its own handleMessage after this callback.
                return false;
            }
        });
        mWifiMagic.start();

    }
    final private void setInterfaceInfo(RefreshTreasureModel refreshTreasureModel) {
        // The icon is loaded from "propsicon/<icons>.png", and one drawable serves both the ripple
        // box and the claimable box.
        Bitmap icon5 = getBaseActivity().loadBitmap("propsicon/" + refreshTreasureModel.getIcons() + ".png");
        BitmapDrawable db5 = new BitmapDrawable(icon5);
        ripBox.setBackgroundDrawable(db5);
        box.setBackgroundDrawable(db5);
        ripBoxName.setText(refreshTreasureModel.getName());
        ripName.setText(refreshTreasureModel.getWifiName());
        treasureName.setText(refreshTreasureModel.getName());
        treasureDescribe.setText(refreshTreasureModel.getDescription());
    }
    Animation alphaAnimation;
    /**
     * 开始闪烁
     */
    private void startFlick( View view ) {
        if ( null == view ) {
            return;
        }
        // The view fades linearly from full to 2% opacity and back, repeating with no end.
        alphaAnimation = new AlphaAnimation( 1 , 0.02f);
        alphaAnimation.setDuration( 10000 );
        alphaAnimation.setInterpolator( new LinearInterpolator() );
        alphaAnimation.setRepeatCount( Animation.INFINITE );
        alphaAnimation.setRepeatMode( Animation.REVERSE );
        view.startAnimation( alphaAnimation );
    }

    /**
     * 停止闪烁
     */
    final void stopFlick( View view ) {
        if ( null == view ) {
            return;
        }
        view.clearAnimation();
    }
    @Override
    public boolean backPressed() {
        return super.backPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        stopFlick(background);
        // mWifiMagic stays null until setInfo runs, so it is checked before the scanner is
        // stopped.
        if (mWifiMagic!=null) {
            mWifiMagic.stop();
        }
        super.onStop();
    }
    RefreshTreasureModel treasureInfo;
}
