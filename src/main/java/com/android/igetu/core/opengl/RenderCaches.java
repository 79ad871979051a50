/*
 * Creates and owns the renderer's caches and GL resource pools. The path, tile, bitmap and label
 * caches are each given vertexPool as their listener. applyUpdate sets up the GL-side resources
 * sized to the renderer's view, and clearAll empties every cache and releases those resources.
 * Both reach GLES20 calls through IdPool, so they need a current GL context.
 */
package com.android.igetu.core.opengl;

import com.android.igetu.core.cache.IdBoundedMap;
import com.android.igetu.core.cache.ReleasingLruCache;
import com.android.igetu.core.cache.RenderTaskCache;
import com.android.igetu.tile.layer.TileCache;

import java.nio.ShortBuffer;

public class RenderCaches {
	private IdPool bufferPool;

	private RenderTaskCache tileCache;

	private IdBoundedMap pathCache;

	private TexturePool vertexPool;

	private TileGrid vertexBuffers;

	private ReleasingLruCache bitmapCache;

	private ReleasingLruCache labelCache;

	private TileCache markerCache;

	/**
	 * Two triangles over four quad corners given in strip order.
	 */
	private ShortBuffer indexBuffer = GlUtil.toShortBuffer(new short[] { 0, 1, 2, 2, 1, 3 });

	
	public RenderCaches() {
		this.pathCache = new IdBoundedMap(200);
		this.tileCache = new RenderTaskCache(300);
		this.vertexBuffers = new TileGrid();
		// Sized at twice the tile cache's maximum plus 512; if maxSize() reports the 300 passed
		// above, that is 1112.
		this.vertexPool = new TexturePool(this.tileCache.maxSize() * 2 + 512);
		this.bufferPool = new IdPool(1556);
		this.bitmapCache = new ReleasingLruCache(200);
		this.labelCache = new ReleasingLruCache(250);
		this.pathCache.setListener(vertexPool);
		this.tileCache.setListener(vertexPool);
		this.bitmapCache.setListener(vertexPool);
		this.labelCache.setListener(vertexPool);
		this.markerCache = new TileCache(40);
	}

	public void clearAll() {
		// The caches are emptied before the pools are released. bufferPool.deleteTextures drops
		// its stack, so the next applyUpdate generates fresh buffer names.
		this.pathCache.clear();
		this.tileCache.evictAll();
		this.bitmapCache.evictAll();
		this.markerCache.evictAll();
		this.labelCache.evictAll();
		this.vertexBuffers.release();
		this.vertexPool.destroy();
		this.bufferPool.deleteTextures();
	}

	public void applyUpdate(MapRenderer renderer) {
		// The buffer pool's allocate only generates names on the first call after construction or
		// clearAll.
		this.vertexBuffers.createBuffers(renderer.getViewWidth(), renderer.getViewHeight());
		this.vertexPool.init();
		this.bufferPool.allocate();
	}

	/**
	 * The indices that draw a quad of four strip-ordered corners as triangles.
	 */
	public ShortBuffer getIndexBuffer() {
		return this.indexBuffer;
	}

	public TexturePool getVertexPool() {
		return this.vertexPool;
	}

	public TileGrid getVertexBuffers() {
		return this.vertexBuffers;
	}

	public IdPool getBufferPool() {
		return this.bufferPool;
	}

	public RenderTaskCache getTileCache() {
		return this.tileCache;
	}

	public ReleasingLruCache getBitmapCache() {
		return this.bitmapCache;
	}

	public ReleasingLruCache getLabelCache() {
		return this.labelCache;
	}

	public TileCache getMarkerCache() {
		return this.markerCache;
	}
}
