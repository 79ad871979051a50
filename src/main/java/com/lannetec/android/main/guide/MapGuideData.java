/*
 * GuideData step that also carries a map point and zoom level, which a popup chain moves the map
 * to before showing the text.
 */
package com.lannetec.android.main.guide;

import com.android.igetu.core.geometry.Vec2;

public class MapGuideData extends GuideData {
	private Vec2 mPoint;
	private float mLevel;

	public MapGuideData(Vec2 point, float level) {
		mPoint = point;
		mLevel = level;
	}
	public MapGuideData(Vec2 point, float level,String msg) {
		mPoint = point;
		mLevel = level;
		mText = msg;
		// 1 equals GUIDE_READ. The popup position is set to the middle, 0.5 on both axes.
		mGuideType = 1;
		mX = 0.5f;
		mY = 0.5f;
	}
	/**
	 * @return the level
	 */
	public float getLevel() {
		return mLevel;
	}
	/**
	 * @return the mPoint
	 */
	public Vec2 getPoint() {
		return mPoint;
	}
	
}
