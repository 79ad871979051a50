/*
 * A cache item that carries either a solid colour, turned into a FloatBuffer by GlUtil, or a
 * bitmap together with its width and height. attach records a cache id and a listener.
 * releaseTexture passes that id to the listener once and then clears both, and finalize calls it
 * when the object is collected.
 */
package com.android.igetu.tile.layer;

import android.graphics.Bitmap;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.map.listener.ZoomListener;

import java.nio.FloatBuffer;

public class TileTexture extends CacheItem
{
	private ZoomListener zoomListener;
	protected float width;
	protected float height;
	
	protected FloatBuffer vertices;
	
	/**
	 * Colour-only textures leave the bitmap unset and the width and height at 0.
	 */
	public TileTexture(String id, int color)
	{
		key = id;
		vertices = GlUtil.colorToBuffer(color);
	}

	public TileTexture(String id, Bitmap bitmap, float width, float height)
	{
		key = id;
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}
	
	public void attach(int cacheId, ZoomListener engine)
	{
		super.setCacheId(cacheId);
		zoomListener = engine;
	}
	
	public FloatBuffer getVertices()
	{
		return vertices;
	}
	
	protected void releaseTexture()
	{
	    // Clearing the listener and setting the id to -1 afterwards means a second call does
	    // nothing until attach is called again.
	    if(zoomListener != null && cacheId != -1)
		{
			zoomListener.onZoom(cacheId);
			zoomListener = null;
			cacheId = -1;
		}
	}

	@Override
	protected void finalize()
	{
		releaseTexture();
	}
}
