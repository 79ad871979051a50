/*
 * Runs effects for one living actor per call, returning at once for dead ones. Each summon effect
 * whose countdown has passed summons once and queues a spawn event, and any effect at level 0
 * queues an expire event. The buff list is walked by index and not changed here.
 */
package com.lannetec.android.game.effect.service;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.effect.core.SummonEffect;
import com.lannetec.android.game.effect.event.ExpireEvent;
import com.lannetec.android.game.effect.event.SpawnEvent;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.schedule.EventDispatcher;

import java.util.List;

public class EffectUpdater {
	private static EffectUpdater instance;

	public static EffectUpdater getInstance() {
		if (instance == null) {
			instance = new EffectUpdater();
		}
		return instance;
	}

	private void processEffects(BaseActor actor) {
		List<Effect> effects = actor.getBuffs();
		for (int i = 0; i < effects.size(); i++) {
			Effect effect = effects.get(i);
			if (effect instanceof SummonEffect) {
				// Summon lowers the level and restarts the countdown, so the level-0 check below
				// can fire in the same pass right after the last summon.
				if (effect.getRemaining() < 0) {
					MonsterSpawner spawner = ((SummonEffect) effect)
							.summon((Rip) actor);
					if (spawner != null) {
						EventDispatcher.dispatch(new SpawnEvent(spawner,
								(Rip) actor, effect),
								1);
					}
				}
			}
			// This check applies to every effect type, not only summons.
			if (effect.getLevel() == 0) {
				EventDispatcher.dispatch(new ExpireEvent(effect, actor),
						2);
			}
		}
	}

	public void update(BaseActor actor) {
		if (actor.isDead()) {
			return;
		}
		processEffects(actor);
	}
}
