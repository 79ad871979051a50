/*
 * Builds line styles from JSON and later retimes their animations. lineStyleFromJson dispatches on
 * a wrapper key to four builders: flash lines become MarkerStyle, simple lines SolidLineStyle,
 * picture lines TiledFillStyle and multi lines a StyleGroup built recursively. Optional animations
 * are parsed by AnimatorIO into fixed slots of each style, and setLineStyleTime later walks the
 * same slots under a separate set of keys to reset start time, duration and values.
 */
package com.lannetec.android.main.style;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.LineType;
import com.android.igetu.core.style.MarkerStyle;
import com.android.igetu.core.style.PathStyle;
import com.android.igetu.core.style.SolidLineStyle;
import com.android.igetu.core.style.StyleGroup;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.resource.file.Resource;

public class LineStyleIo {

	/**
	 * Created eagerly when the class loads, so getIntance never returns null.
	 */
	private static LineStyleIo intance = new LineStyleIo();

	public static LineStyleIo getIntance() {
		return intance;
	}

	/**
	 * Returns one resource per path in the array's order; an empty array gives an empty result.
	 */
	private Resource[] pictureReaderFromArray(JSONArray array, OnFileHanderReader reader) {
		String bmp;
		Resource[] bitmaps = new Resource[array.size()];
		for (int i = 0, l = bitmaps.length; i < l; i++) {
			bmp = array.getString(i);
			bitmaps[i] = reader.onRead(bmp);
		}
		return bitmaps;
	}

	/**
	 * 流光样式
	 */
	public ColoredStyle flashLineFromJson(JSONObject json, OnFileHanderReader reader) {
		String name = json.getString("name");
		// Parsed as a long then cast, so eight hex digits above 7fffffff still fit: "ffffffff"
		// becomes -1.
		int color = (int) Long.parseLong(json.getString("color"), 16);
		MarkerStyle style = new MarkerStyle(reader.onRead(json.getString("bmp")));
		style.setColor(color);
		style.setName(name);
		if (json.containsKey("width")) {
			style.setScale(json.getFloatValue("width"));
		}
		// alphaanim fills the fill slot, widthanim the outline slot and fanim the highlight slot;
		// the MarkerStyle overload of setStyleTime reads them back under keys alpha, width and
		// fanim.
		if (json.containsKey("alphaanim")) {
			style.setFill(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("alphaanim")));
		}
		if (json.containsKey("widthanim")) {
			style.setOutline(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("widthanim")));
		}
		if (json.containsKey("fanim")) {
			style.setHighlight(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("fanim")));
		}
		return style;
	}

	/**
	 * 通用样式
	 */
	public ColoredStyle lineStyleFromJson(JSONObject json, OnFileHanderReader reader) {
		// Checked in this order, so an object holding several keys builds only the first match,
		// and an object with none of them yields null.
		if (json.containsKey("multiline")) {
			return multiLineFromJson(json.getJSONObject("multiline"), reader);
		}
		if (json.containsKey("flashline")) {
			return flashLineFromJson(json.getJSONObject("flashline"), reader);
		}
		if (json.containsKey("simpleline")) {
			return simpleLineFromJson(json.getJSONObject("simpleline"), reader);
		}
		if (json.containsKey("picline")) {
			return picLineFromJson(json.getJSONObject("picline"), reader);
		}
		return null;
	}

	/**
	 * 组合样式
	 */
	public ColoredStyle multiLineFromJson(JSONObject json, OnFileHanderReader reader) {
		StyleGroup mutiline = new StyleGroup();
		mutiline.setName(json.getString("name"));
		JSONObject jo;
		JSONArray array = json.getJSONArray("styles");
		ColoredStyle style;
		// Each entry is itself a wrapper object passed back through lineStyleFromJson, so groups
		// can nest; entries that produce null are left out.
		for (int i = 0; i < array.size(); i++) {
			jo = array.getJSONObject(i);
			style = lineStyleFromJson(jo, reader);
			if (style != null) {
				mutiline.addItem(style);
			}
		}
		return mutiline;
	}

	/**
	 * 纹理样式
	 */
	public ColoredStyle picLineFromJson(JSONObject json, OnFileHanderReader reader) {
		Resource[] bitmaps = pictureReaderFromArray(json.getJSONArray("bmps"), reader);
		TiledFillStyle.RepeatMode type = TiledFillStyle.RepeatMode.REPEAT;
		// Only "edge" selects TOEDGE; a missing or any other wrap value keeps REPEAT.
		if ("edge".equalsIgnoreCase(json.getString("wrap"))) {
			type = TiledFillStyle.RepeatMode.TOEDGE;
		}
		TiledFillStyle fstyle = new TiledFillStyle(bitmaps, json.getFloatValue("width"), json.getFloatValue("height"),
				type);
		fstyle.setName(json.getString("name"));
		fstyle.setStrokeWidth(json.getFloatValue("level"));
		// Animations go to the cap slots, alpha to start, width to end and text to mid; the
		// PathStyle overload of setStyleTime reads these getters under keys alpha, width and
		// textc.
		if (json.containsKey("alphaanim")) {
			fstyle.setStartCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("alphaanim")));
		}
		if (json.containsKey("widthanim")) {
			fstyle.setEndCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("widthanim")));
		}
		if (json.containsKey("textanim")) {
			fstyle.setMidCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("textanim")));
		}
		// An integer interpolator from AnimatorIO.fromJson, so it gets a wrap mode but no spacing
		// mode, and no setStyleTime overload reads the fill pattern.
		if (json.containsKey("bmpanim")) {
			fstyle.setFillPattern(AnimatorIO.getIntance().fromJson(json.getJSONObject("bmpanim")));
		}
		return fstyle;
	}

	/**
	 * values is a JSON object of durations and valuea a JSON object of value arrays, both keyed by
	 * animation name; when startTime is not positive and both strings are empty, nothing is parsed
	 * or changed.
	 */
	public void setLineStyleTime(long startTime, ColoredStyle style, String values, String valuea) {
		if (startTime > 0 || !TextUtils.isEmpty(values) || !TextUtils.isEmpty(valuea)) {
			JSONObject valuearray = null;
			JSONObject valueobject = null;
			if (!TextUtils.isEmpty(valuea)) {
				valuearray = JSON.parseObject(valuea);
			}
			if (!TextUtils.isEmpty(values)) {
				valueobject = JSON.parseObject(values);
			}
			// Resolves to the ColoredStyle overload because style is declared as ColoredStyle, and
			// that overload then picks a branch by runtime type.
			setStyleTime(startTime, style, valueobject, valuearray);
		}
	}

	/**
	 * fastjson getInteger returns null for an absent key, which tells setFloatTime to keep the
	 * current duration.
	 */
	protected void setStyleTime(long startTime, PathStyle style, JSONObject valueobject, JSONObject valuearray) {
		if (style.getStartCap() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getStartCap(),
					valueobject == null ? null : valueobject.getInteger(AnimatorIO.ALPHA_KEY),
					valuearray == null ? null : valuearray.getJSONArray(AnimatorIO.ALPHA_KEY));
		}
		if (style.getMidCap() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getMidCap(),
					valueobject == null ? null : valueobject.getInteger("textc"),
					valuearray == null ? null : valuearray.getJSONArray("textc"));
		}
		if (style.getEndCap() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getEndCap(),
					valueobject == null ? null : valueobject.getInteger("width"),
					valuearray == null ? null : valuearray.getJSONArray("width"));
		}
	}

	protected void setStyleTime(long startTime, MarkerStyle style, JSONObject valueobject, JSONObject valuearray) {
		if (style.getFill() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getFill(),
					valueobject == null ? null : valueobject.getInteger(AnimatorIO.ALPHA_KEY),
					valuearray == null ? null : valuearray.getJSONArray(AnimatorIO.ALPHA_KEY));
		}
		if (style.getHighlight() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getHighlight(),
					valueobject == null ? null : valueobject.getInteger("fanim"),
					valuearray == null ? null : valuearray.getJSONArray("fanim"));
		}
		if (style.getOutline() != null) {
			AnimatorIO.getIntance().setFloatTime(startTime, style.getOutline(),
					valueobject == null ? null : valueobject.getInteger("width"),
					valuearray == null ? null : valuearray.getJSONArray("width"));
		}
	}

	/**
	 * MarkerStyle is tested first, groups recurse into each item, and styles matching none of the
	 * three types are left untouched.
	 */
	protected void setStyleTime(long startTime, ColoredStyle style, JSONObject valueobject, JSONObject valuearray) {
		if (style instanceof MarkerStyle) {
			setStyleTime(startTime, (MarkerStyle) style, valueobject, valuearray);
		} else if (style instanceof StyleGroup) {
			StyleGroup sg = (StyleGroup) style;
			for (int i = 0; i < sg.getCount(); i++) {
				setStyleTime(startTime, sg.getItem(i), valueobject, valuearray);
			}
		} else if (style instanceof PathStyle) {
			setStyleTime(startTime, (PathStyle) style, valueobject, valuearray);
		}
	}

	/**
	 * 普通样式
	 */
	public ColoredStyle simpleLineFromJson(JSONObject json, OnFileHanderReader reader) {
		String name = json.getString("name");
		// Same hex color handling as flash lines; litype is resolved through LineType.fromLabel.
		int color = (int) Long.parseLong(json.getString("color"), 16);
		SolidLineStyle style = new SolidLineStyle(color, json.getFloatValue("width"),
				LineType.fromLabel(json.getString("litype")));
		style.setName(name);
		style.setStrokeWidth(json.getFloatValue("level"));
		// Same cap-slot mapping as picture lines, without the bitmap animation.
		if (json.containsKey("alphaanim")) {
			style.setStartCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("alphaanim")));
		}
		if (json.containsKey("widthanim")) {
			style.setEndCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("widthanim")));
		}
		if (json.containsKey("textanim")) {
			style.setMidCap(AnimatorIO.getIntance().floatAniFromJson(json.getJSONObject("textanim")));
		}
		return style;
	}

}
