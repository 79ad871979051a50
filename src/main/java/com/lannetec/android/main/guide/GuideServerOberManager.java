/*
 * Listens to map attribute 1027 from onCreate to onDestory. Each byte-array update is decoded into
 * a JSON array, and every element becomes a MapGuideData queued in mLinked on the main thread.
 * Only when nothing is queued or showing does a new popup chain start. Each step moves the map to
 * the entry's point and level before its popup opens, and a click advances to the next queued
 * entry.
 */
package com.lannetec.android.main.guide;

import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.geometry.Vec2;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.GeoUtils;
import com.lannetec.android.main.guide.view.GuideBasePopWindow;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class GuideServerOberManager extends BaseModule {
    LinkedList<MapGuideData> mLinked = new LinkedList<MapGuideData>();
    /**
     * This is true from the first step until a click finds the queue empty, even while mLinked is
     * already empty.
     */
    private boolean mShowing = false;
	public GuideServerOberManager(BaseActivity base) {
		super(base);
	}

	private Observer mServerGuidObserver = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			if(data instanceof byte[]){
				final byte[] buffer = (byte[])data;
				// Decoding and parsing run on the observer's thread. Only the queue update and the
				// UI work run inside postToMain.
				final JSONArray array = JSON.parseArray(PacketStringCodec.decodeString(buffer));
				getBaseActivity().postToMain(new Runnable() {
					
					@Override
					public void run() {
						boolean needShow;
						// A queued entry or an open popup means a dialog chain is still running
						// and will reach the new entries.
						if(mLinked.isEmpty() && !mShowing){
							needShow = true;
						}else{
							needShow = false;
						}
						for(int i = 0;i < array.size(); i++){
							JSONObject obj = array.getJSONObject(i);
							MapGuideData data = fromJsonObj(obj);
							mLinked.add(data);
						}
						// An empty array adds nothing, so no chain starts even when idle.
						if(needShow && !mLinked.isEmpty()){
							showDialog(mLinked);
						}
					}
				});
			}
		}
	};
    final MapGuideData fromJsonObj(JSONObject obj){
    	long girckey = obj.getLongValue("gridId");
    	// The map target is the centre of the cell found from gridId.
    	Vec2 v = GeoUtils.getCoordinate(girckey).getCentre();
    	float lv = obj.getFloatValue("lv");
    	String msg = obj.getString("msg");
    	MapGuideData data = new MapGuideData(v,lv,msg);
    	return data;
    }
    final void showDialog(final LinkedList<MapGuideData> list){
		//添加引导层
    	final MapGuideData data = list.removeFirst();
    	// Example: with one queued entry, removeFirst empties mLinked, but mShowing stays true. An
    	// update arriving before the click is only queued, and the click then continues the chain
    	// with it.
    	mShowing = true;
    	getBaseActivity().getMap().moveCenter(data.getPoint(), true);
    	getBaseActivity().getMap().setLevel(data.getLevel());
		final GuideBasePopWindow window = GuideFragmentFactory.getIntance().createGuideDialog(getBaseActivity(),data);
		window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.getGuideType() == GuideData.GUIDE_BUTTON){
					getBaseActivity().setBackPressEnabled(true);
					v.performClick();
				}
				window.dismiss();
				if(list.isEmpty()){
					// The flag is cleared only when a click finds nothing left, which lets the
					// next update start a new chain.
					mShowing = false;
					getBaseActivity().setBackPressEnabled(true);
				}else{
					showDialog(list);
				}
			}
		});
		getBaseActivity().setBackPressEnabled(false);
		window.show();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		getBaseActivity().getLocationManager().getMapModule().addAttrObserver(1027, mServerGuidObserver);
	}
	@Override
	public void onDestory() {
		getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(mServerGuidObserver);
		super.onDestory();
	}

}
