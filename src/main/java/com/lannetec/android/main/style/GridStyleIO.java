/*
 * Turns JSON grid descriptions into PageState objects, each wrapping a point style, and gathers
 * them in a SparseArray keyed by the entry name parsed as hexadecimal. The shared instance is
 * created on first use.
 */
package com.lannetec.android.main.style;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.state.PageState;

import java.util.Iterator;
import java.util.Map;

public class GridStyleIO {

	private static GridStyleIO intance;

	public static GridStyleIO getIntance() {
		if (intance == null) {
			intance = new GridStyleIO();
		}
		return intance;
	}

	public PageState gridstyleFromJson(JSONObject jo, OnFileHanderReader reader) {
		String name = jo.getString("name");
		// Hex parse, so "1a" gives 26; a missing or non-hex gridcolor throws NumberFormatException
		// before any style is built.
		int index = Integer.parseInt(jo.getString("gridcolor"), 16);
		PageState gp = null;
		ShapeStyle style = PointStyleIO.getIntance().pointStyleFromJson(jo.getJSONObject("pointstyle"), reader);
		// Without a point style the method returns null and the caller drops the entry; buildtype
		// is applied only when present.
		if (style != null) {
			gp = new PageState(style);
			gp.setIndex(index);
			gp.setName(name);
			gp.setCount(jo.getIntValue("gridtype"));
			if (jo.containsKey("buildtype")) {
				gp.setTotal(jo.getIntValue("buildtype"));
			}
		}
		return gp;
	}

	public SparseArray<PageState> textureStyleFromJson(JSONObject json, OnFileHanderReader reader) {
		Iterator<Map.Entry<String, Object>> it = json.entrySet().iterator();
		SparseArray<PageState> result = new SparseArray<PageState>();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			if (entry.getValue() instanceof JSONObject) {
				PageState style = gridstyleFromJson((JSONObject) entry.getValue(), reader);
				if (style != null) {
					// Key "ff" becomes 255.
					result.append(Integer.parseInt(entry.getKey(), 16), style);
				}
			}
		}
		return result;
	}
}
