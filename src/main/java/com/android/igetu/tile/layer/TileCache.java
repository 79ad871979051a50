/*
 * Keeps parsed tile layers in an LRU cache keyed by resource path. requestTile either returns a
 * cached layer or schedules one TileLoadTask on the GL task executor and returns null. The task
 * later puts the finished layer into this cache. When an entry leaves the cache, its path is
 * dropped from the pending set and the layer is disposed.
 */
package com.android.igetu.tile.layer;

import android.util.LruCache;

import com.android.igetu.core.render.GlTaskExecutor;
import com.android.resource.file.Resource;

import java.util.HashMap;
import java.util.Map;

public class TileCache extends LruCache<String, TileLayer>
{
	/**
	 * Holds the paths that already have a load scheduled, so repeated requests for the same path
	 * do not queue duplicate tasks.
	 */
	private Map<String, Resource> pendingLoads = new HashMap<String, Resource>();
	
	public TileCache(int maxSize)
	{
		// sizeOf is not overridden, so LruCache counts each layer as 1 and maxSize is an entry
		// count.
		super(maxSize);
	}

	private Runnable createLoadTask(Resource request)
	{
		return new TileLoadTask(this, request);
	}
	
	/**
	 * A null return means the layer is still loading, and the caller has to ask again later.
	 */
	public TileLayer requestTile(Resource request)
	{
		TileLayer layer = get(request.getPath());
		if(layer == null)
		{
			if(!pendingLoads.containsKey(request.getPath()))
			{
				pendingLoads.put(request.getPath(), request);
				Runnable loadTask = createLoadTask(request);
				GlTaskExecutor.getInstance().execute(loadTask);
			}
			return null;
		}
		else
		{
			return layer;
		}
	}
	
	@Override
	protected void entryRemoved(boolean evicted, String key, TileLayer oldValue, TileLayer newValue)
	{
		super.entryRemoved(evicted, key, oldValue, newValue);
		// A path stays pending after its layer is stored, and is cleared only here, on eviction,
		// removal or replacement.
		pendingLoads.remove(key);
		if(oldValue != null)
		{
			oldValue.dispose();
		}
	}

	
}
