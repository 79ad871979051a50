/*
 * Maps ids to entities in an Android SparseArray, handing out new ids and reusing freed ones;
 * register, values, clear, remove and size are synchronized on the pool.
 */
package com.lannetec.android.game.entity;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityPool {
	private int lastId;
	private SparseArray<Entity> entities;
	private ArrayList<Integer> freeIds;

	public EntityPool() {
		entities = new SparseArray<Entity>();
		freeIds = new ArrayList<Integer>();
	}

	public synchronized int register(Entity entity) {
		int id;
		// Reuse the most recently freed id before allocating a new one
		if (freeIds.size() > 0) {
			id = freeIds.remove(freeIds.size() - 1);
		} else {
			// New ids start at 1 because lastId begins at 0: three registrations give 1, 2 and 3,
			// and after remove(2) the next register gets 2 again.
			id = ++lastId;
		}
		entity.setId(id);
		entities.append(id, entity);

		return id;
	}
	
	public Entity get(int id) {
		return entities.get(id);
	}

	public synchronized List<Entity> values() {
		final int size = entities.size();
		List<Entity> values = new ArrayList<Entity>(size);
		for (int i = 0; i < size; i++) {
			Entity entity = entities.valueAt(i);
			values.add(entity);
		}
		return values;
	}

	public synchronized void clear() {
		entities.clear();
		freeIds.clear();
		// Resetting lastId along with freeIds makes numbering start again from 1.
		lastId = 0;
	}

	public synchronized void remove(int id) {
		entities.delete(id);
		freeIds.add(id);
	}

	public synchronized int size() {
		return entities.size();
	}
}
