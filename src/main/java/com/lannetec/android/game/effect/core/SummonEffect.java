/*
 * A summon effect: each summon call creates one spawner through the monster factory and spends one
 * level.
 */
package com.lannetec.android.game.effect.core;

import com.lannetec.android.game.monster.MonsterFactory;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.rip.Rip;

public class SummonEffect extends Effect {
	private Rip target;
	private int summonCount;

	public void setTarget(Rip target) {
		this.target = target;
	}

	public MonsterSpawner summon(Rip target) {
		MonsterSpawner spawner = MonsterFactory.getInstance().createMonster(target);
		spawner.setLevel2(summonCount);
		// Lowering the level also restarts the countdown, so summons come one duration apart.
		setLevel(getLevel() - 1);
		return spawner;
	}
	
	public void setSummonCount(int summonCount) {
		this.summonCount = summonCount;
	}
}
