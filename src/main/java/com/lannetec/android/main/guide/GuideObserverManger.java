/*
 * Loads guide steps from the bundled asset config/guidedata.json into a map keyed by each entry's
 * name, then shows the current city's steps when a GuideData event arrives on the event bus.
 * showGuide records the city in the guide.json store before showing, so a city's steps appear at
 * most once. Steps are shown one at a time, and each click removes the next entry from the same
 * list. Back press is disabled while a step is up. It is re-enabled when the list runs out or a
 * button-type step is clicked. The constructor registers with the bus and onDestory unregisters.
 */
package com.lannetec.android.main.guide;

import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.guide.view.GuideBaseFragment;
import com.lannetec.android.main.guide.view.GuideBasePopWindow;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideObserverManger extends BaseModule {
	private JsonPerValue mJsonPer;
	/**
	 * Maps the name from each top-level JSON entry to its ordered steps. showDialog removes
	 * entries from these lists, so a shown list ends up empty.
	 */
	private HashMap<String, LinkedList<GuideData>> mGuideData = new HashMap<String, LinkedList<GuideData>>();

	public GuideObserverManger(BaseActivity base) {
		super(base);
		EventBusHolder.getBus().register(this);
		mJsonPer = new JsonPerValue(base.getSettings().getDataDir() + "/guide.json");
		try {
			loadData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	private void loadData() throws IOException {
		InputStream inputStream = getBaseActivity().getAssets().open("config/guidedata.json");
		byte[] buff;
		try {
			buff = new byte[inputStream.available()];
			inputStream.read(buff);
		} finally {
			inputStream.close();
		}
		JSONObject json = JSON.parseObject(new String(buff));
		// Every top-level value is treated as an object holding "name" and "values". A duplicate
		// name keeps whichever entry comes last in iteration.
		Collection<JSONObject> col = (Collection<JSONObject>) (Collection) json.values();
		for (JSONObject obj : col) {
			String name = obj.getString("name");
			JSONArray arr = obj.getJSONArray("values");
			mGuideData.put(name, parse(arr));
		}
	}

	private LinkedList<GuideData> parse(JSONArray arr) {
		LinkedList<GuideData> lineString = new LinkedList<GuideData>();
		for (int i = 0; i < arr.size(); i++) {
			// Each array element is turned back into its JSON text and bound to a new GuideData.
			// Keys that match its setters fill the fields.
			GuideData guideData = JSON.parseObject(arr.getString(i), GuideData.class);
			lineString.add(guideData);
		}
		return lineString;
	}
	final void show(final LinkedList<GuideData> list){
		//添加引导层
		final GuideData data = list.removeFirst();
		GuideBaseFragment fragment = GuideFragmentFactory.getIntance().createGuideFragment(data);
		fragment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.getGuideType() == GuideData.GUIDE_BUTTON){
					getBaseActivity().setBackPressEnabled(true);
					v.performClick();
				}
				// After the last step, the animation fragment is shown in place of the guide
				// fragment.
				if(list.isEmpty()){
					getBaseActivity().setBackPressEnabled(true);
					getBaseActivity().showFragment(getBaseActivity().getAnimaFragment());
				}else{
					show(list);
				}
			}
		});
		// Back press is disabled before the step appears, so the user cannot leave the chain
		// except by clicking through it.
		getBaseActivity().setBackPressEnabled(false);
		getBaseActivity().showFragment(fragment);
	}
	final void showDialog(final LinkedList<GuideData> list){
		//添加引导层
		final GuideData data = list.removeFirst();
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
	}
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventGuide(GuideData data) {
		// The event's payload is ignored. POSTING delivers on the sender's thread, so the work is
		// handed to postToMain.
		getBaseActivity().postToMain(new Runnable() {
			
			@Override
			public void run() {
				showGuide();
			}
		});;
	}
	public void showGuide() {
		String mapName = getBaseActivity().getSettings().getCurrentCity();
		LinkedList<GuideData> list = null;
		list = mGuideData.get(mapName);
		// the guide of a city is shown only once
		if(list == null || list.isEmpty() || mJsonPer.contac(mapName)){
			return;
		}
		// The city is marked before the first popup, so leaving partway still counts as shown.
		mJsonPer.put(mapName, true).commit();
		showDialog(list);
	}
	@Override
	public void onDestory() {
		EventBusHolder.getBus().unregister(this);
		super.onDestory();
	}

}
