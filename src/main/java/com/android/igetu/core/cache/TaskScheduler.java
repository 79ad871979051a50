/*
 * Schedules tile decoding. getOrCreate reuses a cached tile at the same level or creates a
 * DecodeTask, caches it and adds it to batch. submitBatch passes the batch to the batch executor,
 * which hands each task to the tile executor and then calls cancelStale. Each DecodeTask decodes
 * its bitmap on a background thread, checks currentLevel before and after decoding, and on success
 * adds itself to pending. Tiles whose index no longer matches currentLevel are dropped from the
 * cache or from pending.
 */
package com.android.igetu.core.cache;

import android.graphics.Bitmap;
import android.os.Process;

import com.android.igetu.core.render.GlTaskExecutor;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;
import com.android.igetu.map.TileBitmapSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务调度
 */
public class TaskScheduler {
	private List<AbstractTile> batch;
	private LinkedList<AbstractTile> pending;
	/**
	 * Guards pending, which decode threads add to while cancelStale iterates it.
	 */
	private Object lock = new Object();
	private RenderTaskCache cache;

	public TaskScheduler(RenderTaskCache cache) {
		this.cache = cache;
		this.pending = new LinkedList<AbstractTile>();
		this.batch = new ArrayList<AbstractTile>(12);
	}

	class BatchTask implements Runnable {
		private final List tasks;

		BatchTask(List tasks) {
			this.tasks = tasks;
		}

		@Override
		public void run() {
			int len = tasks.size();
			for (int i = 0; i < len; i++) {
				Runnable task = (Runnable) tasks.get(i);
				GlTaskExecutor.getTileExecutor().execute((Runnable) task);
			}
			// Runs once the tasks are handed off, not once they finish, so it only prunes tiles
			// already decoded.
			cancelStale();
		}


	}

	private Runnable newBatchTask(List l) {
		return new BatchTask(l);
	}

	private void removeCached(long i) {
		cache.remove(i);
	}

	private void addPending(AbstractTile p) {
		synchronized (lock) {
			pending.add(p);
		}

	}

	class DecodeTask extends AbstractTile {
		DecodeTask(int index, long key, int level, Layer source, MapItem request) {
			super(index, key, level);
			this.owner = TaskScheduler.this;
			this.source = source;
			this.request = request;
		}

	
		final TaskScheduler owner;

	
		private final Layer source;


		private final MapItem request;

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		
			// A tile queued for an older level is removed from the cache so a later request
			// creates it again.
			if (getIndex()!=owner.currentLevel){
				owner.removeCached(getKey());
				return;
			}
			
			Bitmap b = decodeBitmap(source, request.getX(),
					request.getY(), request.getZoom());
			
			if (b != null) {
				// The level may have changed during the decode, so it is checked again before the
				// bitmap is kept.
				if (getIndex()!=owner.currentLevel){
					b.recycle();
					owner.removeCached(getKey());
					return;
				}
				
				// A bitmap with no known config is copied to ARGB_8888 and the original is
				// recycled.
				if (b.getConfig() == null) {
					Bitmap bmp = b.copy(Bitmap.Config.ARGB_8888, false);
					b.recycle();
					b = bmp;
				}
				this.setBitmap(b);
				owner.addPending(this);
			} else {
				// A failed decode removes the entry, so the next getOrCreate for this key creates
				// a fresh task.
				owner.removeCached(getKey());
			}
		}
	}

	private AbstractTile newTask(Layer layer, MapItem p,int index, int level) {

		return new DecodeTask(index, p.getKey(), level, layer, p);
	}

	protected Bitmap decodeBitmap(Layer layer, int x, int y, int l) {
		Bitmap b = null;
		if (layer instanceof TileBitmapSource) {
			// Arguments are passed as level, y, x.
			b = ((TileBitmapSource) layer).createBitmap(l, y, x);
		}
		return b;
	}

	

	public AbstractTile getOrCreate(Layer layer, MapItem p,int index, int level) {
		AbstractTile res = null;
		long key = p.getKey();
		res = cache.get(key);
		
		// A cached tile at another level is replaced, and the put releases the old tile through
		// the cache.
		if (res != null && res.getLevel()==level) {
			res.setIndex(index);
		} else {
			res = newTask(layer, p, index, level);
			cache.put(key, res);
			batch.add(res);
		}
		return res;
	}

	public void submitBatch() {
		// It also submits when only pending has entries, so cancelStale still runs. A new list
		// replaces batch because the old one now belongs to the submitted task.
		if (batch.size() != 0 || pending.size() != 0) {
			GlTaskExecutor.getBatchExecutor().execute(newBatchTask(batch));
			batch = new ArrayList<AbstractTile>(12);
		}

	}

	/**
	 * Volatile so decode threads see level changes made elsewhere.
	 */
	volatile int currentLevel;

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;

	}

	public void cancelStale() {
		synchronized (lock) {
			Iterator<AbstractTile> it = pending.iterator();
			while (it.hasNext()) {
				AbstractTile t = it.next();
				if (t.getIndex()!=this.currentLevel) {
					// Only tiles with no cache id yet are removed from the cache; tiles already
					// bound stay cached.
					if (t.getCacheId() == -1) {
						removeCached(t.getKey());
					}
					it.remove();
				}
			}
		}

	}
}
