/*
 * Carries a spawner made by a summon effect and the Rip it was summoned for, from the effect
 * updater to the event dispatcher.
 */
package com.lannetec.android.game.effect.event;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.schedule.Event;

public class SpawnEvent extends Event {
	
	private MonsterSpawner spawnedUnit;
	private Rip owner;
	@SuppressWarnings("unused")
	private Effect effect;

	/**
	 * The effect updater builds one of these for each summon whose countdown has run out.
	 */
	public SpawnEvent(MonsterSpawner spawnedUnit, Rip owner, Effect effect) {
		this.spawnedUnit = spawnedUnit;
		this.owner = owner;
		this.effect = effect;
	}

	public MonsterSpawner getSpawnedUnit() {
		return spawnedUnit;
	}

	public Rip getOwner() {
		return owner;
	}
}
