/*
 * Turns each 6012 payload into speech bubbles: the bytes are decoded and parsed to a
 * BuildingLanguageModel, and a bubble view is created for each listed grid not found fresh in the
 * handler's cache. The collected views are then handed to postToMain to be shown together.
 */
package com.lannetec.android.main.handler;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lannetec.android.game.PacketStringCodec;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.BuildingLanguageItemModel;
import com.lannetec.android.main.model.BuildingLanguageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

class BuildingLanguageObserver implements Observer {
	final BuildingLanguageHandler p;

	BuildingLanguageObserver(BuildingLanguageHandler owner) {
		this.p = owner;
	}

	@Override
	public void update(Observable observable, Object obj) {
		if (obj instanceof byte[]) {
			byte[] bytes = (byte[]) obj;
			String json = PacketStringCodec.decodeString(bytes);


			final BuildingLanguageModel model = JSON.parseObject(json, BuildingLanguageModel.class);
			// A payload that parses to nothing or has no list is dropped without posting anything.
			if (model == null || model.getBuildingLanguageList() == null)
				return;

			DrawRange drawRange = (DrawRange) p.getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);

			long nowTime =System.currentTimeMillis();
			BuildingLanguageItemModel itemModel;
			List<View> bubbles = new ArrayList<View>();
			for (int i = 0; i < model.getBuildingLanguageList().size(); i++) {
				itemModel = model.getBuildingLanguageList().get(i);
				// 同一网格的气泡在缓存有效期内不重复显示
				Long time = (Long) p.cache.getIfFresh(itemModel.getGridId(), nowTime);
				if(time == null){
					int color = p.getBaseActivity().getLocationManager().getDataModule().getGridColor(itemModel.getGridId());
					bubbles.add(drawRange.createBubble(itemModel.getGridId(), color, itemModel.getLanguage(), 5000));

					// The entry expires 5500 ms after now, which is 500 beyond the bubble's 5000;
					// with now at 10000 the expiry is 15500. Only whether getIfFresh returns null
					// is checked, so the stored value is just the grid id again.
					p.cache.putWithExpiry(itemModel.getGridId(), itemModel.getGridId(), (nowTime + 5500l));
				}
			}

			p.getBaseActivity().postToMain(new BuildingLanguageBubbleRunnable(this, bubbles, drawRange));
		}
	}
}
