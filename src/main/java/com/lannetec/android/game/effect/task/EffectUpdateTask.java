/*
 * A repeating task that takes the entities in the Rip pool and hands each one to the effect
 * updater.
 */
package com.lannetec.android.game.effect.task;

import com.lannetec.android.game.effect.service.EffectUpdater;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.entity.EntityPools;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.game.schedule.Task;

import java.util.List;

public class EffectUpdateTask extends Task {
	private EntityPools pool;
	private EffectUpdater updater;

	public EffectUpdateTask(EntityPools pool) {
		super(-1, 1000L);
		this.pool = pool;
		this.updater = EffectUpdater.getInstance();
	}

	@Override
	public void action() {
		// values() builds a fresh list, so entities registered or removed during the loop do not
		// disturb it.
		List<Entity> rips = pool.getRipPool().values();
		for (int i = 0; i < rips.size(); i++) {
			updater.update((BaseActor) rips.get(i));
		}
	}

}
