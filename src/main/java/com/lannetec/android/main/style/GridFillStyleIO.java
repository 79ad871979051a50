/*
 * Parses a JSON string whose values describe tile fills, ignoring the keys, and collects one Tile
 * per object value in a SparseArray keyed by the tile's getStart value; each tile loads its bitmap
 * through the supplied reader.
 */
package com.lannetec.android.main.style;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.h.shape.Tile;
import com.android.resource.file.Resource;

import java.util.Iterator;

public class GridFillStyleIO {

	public static SparseArray<Tile> gridFillStylesFromJson(String json, OnFileHanderReader reader) {
		JSONObject jo = JSON.parseObject(json);
		Iterator<Object> it = jo.values().iterator();
		Tile style;
		Object obj;
		SparseArray<Tile> result = new SparseArray<Tile>();
		while (it.hasNext()) {
			obj = it.next();
			// Non-object values are skipped; when two tiles share a start key, append falls back
			// to put and the later tile replaces the earlier.
			if (obj instanceof JSONObject) {
				style = gridFillStyleFromJson((JSONObject) obj, reader);
				if (style != null)
					result.append(style.getStart(), style);

			}
		}
		return result;
	}

	protected static Tile gridFillStyleFromJson(JSONObject jo, OnFileHanderReader reader) {
		Resource resource = reader.onRead(jo.getString("bmpfile"));
		Tile result = new Tile(jo.getIntValue("level"), jo.getIntValue("size"), resource);
		return (Tile) result.setName(jo.getString("name"));
	}
}
