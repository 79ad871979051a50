/*
 * Loads one tile layer as a Runnable that TileCache schedules. It parses the resource, builds a
 * TileLayer with TileLayerLoader, and stores the layer in the cache under the resource path, so
 * later requestTile calls find it.
 */
package com.android.igetu.tile.layer;

import com.android.a.b.a.b.a.StyleGroup;
import com.android.resource.data.style.parser.StyleParser;
import com.android.resource.file.Resource;

class TileLoadTask implements Runnable
{
	final TileCache cache;
	private final Resource request;

	TileLoadTask(TileCache cache, Resource request)
	{
		this.cache = cache;
		this.request = request;
	}

	@Override
	public void run()
	{
		StyleGroup styleFile = new StyleParser().parse(request, null);
		TileLayer layer = TileLayerLoader.getInstance().load(styleFile);
		cache.put(request.getPath(), layer);
	}
}
