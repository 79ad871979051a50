/*
 * Reads the clusters array into two parallel arrays, where index i pairs each entry's weight with
 * the point style built from its pointstyle object, then wraps them in a LevelStyleSet carrying a
 * text style of size 24.
 */
package com.lannetec.android.main.style;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.grid.level.LevelSelector;
import com.android.igetu.core.grid.level.LevelStyleSet;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TextStyle;

public class ClusterStyleIO {

	public static LevelSelector clusterStyleFromJson(JSONObject json, OnFileHanderReader reader) {
		JSONArray jsonArray = json.getJSONArray("clusters");
		int[] levels = new int[jsonArray.size()];
		ShapeStyle[] styles = new ShapeStyle[levels.length];
		JSONObject jo;
		for (int i = 0; i < jsonArray.size(); i++) {
			jo = jsonArray.getJSONObject(i);
			// An absent weight reads as 0 through getIntValue.
			levels[i] = jo.getIntValue("weight");
			styles[i] = PointStyleIO.getIntance().pointStyleFromJson(jo.getJSONObject("pointstyle"), reader);
		}
		LevelStyleSet stylesel = new LevelStyleSet(styles, levels);
		TextStyle text=new TextStyle(-1, -1.0F, -1.0F);
		text.setTextSize(24.0F);
		stylesel.withSource(text);
		return stylesel;
	}

}
