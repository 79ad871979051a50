/*
 * Shared helpers for the builders. applyStyle copies a RenderStyle's values onto an animated
 * entity, and decode reads a Resource into a Bitmap. The two loaders turn an image array into
 * cached textures, decoding only on a miss. loadBitmaps keys by path and sizes items by bitmap
 * pixels, while loadSizedBitmaps adds the style's width and height to the key, so one image at two
 * sizes gets two entries.
 */
package com.android.igetu.core.drawing.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.igetu.core.cache.CacheItem;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.cache.SizedCacheItem;
import com.android.igetu.core.e.texture.BitmapSprite;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.opengl.GlUtil;
import com.android.igetu.core.style.RenderStyle;
import com.android.igetu.core.style.ShapeStyle;
import com.android.igetu.core.style.TiledFillStyle;
import com.android.igetu.util.IoUtils;
import com.android.resource.file.Resource;

import java.io.InputStream;

public abstract class FeatureBuilderBase {

	/**
	 * Maps each style getter onto an entity setter exactly as written, with the kind converted to
	 * a colour buffer.
	 */
	protected void applyStyle(AnimatedEntity entity, RenderStyle style){
		entity.setDelay(style.getOffsetX());
		entity.setDuration(style.getOffsetY());
		entity.setLooping(style.isFilled());
		entity.setVertexBuffer2(GlUtil.colorToBuffer(style.getKind()));
		entity.setScaleTrack(style.getFillColor());
		entity.setAlphaTrack(style.getLineColor());
		entity.setPosition(style.getDashPattern());
		entity.setYTrack(style.getInnerColor());
		entity.setRotationTrack(style.getGlowColor());
		entity.setTransform(style.getOuterColor());
		entity.setTintTrack(style.getTextColor());
	}
	
	/**
	 * Decodes the resource and closes the stream it opened.
	 */
	public static Bitmap decode(Resource image){
		InputStream stream = image.openStream();
		try {
			// The finally block closes the stream whether decodeStream returns or throws.
			return BitmapFactory.decodeStream(stream);
		} finally {
			IoUtils.closeQuietly(stream);
		}
	}

	/**
	 * The result keeps the order of images, and repeated paths resolve to the same cached item. An
	 * empty array gives an empty result.
	 */
	protected CacheItem[] loadBitmaps(TiledFillStyle style, ReleasingLruCache cache, Resource[] images){
		CacheItem[] elements = new CacheItem[images.length];
		for (int i = 0;i<images.length;i++){
			String key = ""+images[i].getPath();
			CacheItem cacheItem = (CacheItem) cache.get(key);
			if (cacheItem==null){
				Bitmap decompressed = decode(images[i]);
				cacheItem = new SizedCacheItem(decompressed, key, decompressed.getWidth(), decompressed.getHeight());
				cache.put(key,cacheItem);
			}
			elements[i] = cacheItem;
		}
		return elements;
	}
	
	protected BufferedDrawable[] loadSizedBitmaps(ShapeStyle style, ReleasingLruCache cache, Resource[] images){
		BufferedDrawable[] elements = new BufferedDrawable[images.length];
		for (int i = 0;i<images.length;i++){
			// cached per image and per style size
			String hash = ""+images[i].getPath()+
					"_"+style.getWidth()+"_"+style.getHeight();
			CacheItem cacheItem = (CacheItem) cache.get(hash);
			if (cacheItem==null){
				Bitmap decompressed = decode(images[i]);
				cacheItem = new BitmapSprite(hash, 
						decompressed, 
						style.getWidth(), 
						style.getHeight());
				cache.put(hash,cacheItem);
			}
			// The cast expects every entry under this key form to be a BitmapSprite, as created
			// just above.
			elements[i] = (BufferedDrawable) cacheItem;
		}
		return elements;
	}
	
	
}
