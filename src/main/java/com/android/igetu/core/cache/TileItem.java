/*
 * A drawable tile holding its bitmap, a key, its x and y position in a float buffer, and a size.
 */
package com.android.igetu.core.cache;

import android.graphics.Bitmap;

import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.opengl.GlUtil;

/**
 * 瓦片图
 */
public class TileItem extends BufferedDrawable {

	private float size;

	public TileItem(String key, Bitmap image, float x, float y, float size) {

		this.key = key;
		this.bitmap = image;
		// The buffer holds just the two position values.
		buffer = GlUtil.toFloatBuffer(new float[] { x, y });
		this.size = size;
	}

	public float getSize() {
		return size;
	}
}
