/*
 * Periodic combat step with no limit on repeats. Each living monster with a tracked target attacks
 * it, then every actor in the rip pool has its triggers checked. It works on the pools of one
 * EntityPools and uses the shared managers fetched at construction.
 */
package com.lannetec.android.game.combat.task;

import com.lannetec.android.game.entity.EntityPools;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.game.combat.AttackManager;
import com.lannetec.android.game.combat.TriggerManager;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.monster.MonsterTrack;
import com.lannetec.android.game.schedule.Task;

import java.util.List;

public class AttackTask extends Task {

	private AttackManager attackManager;
	private TriggerManager triggerManager;
	private EntityPools battle;

	public AttackTask(EntityPools battle) {
		// -1 repeats forever. The 600 ms interval is rounded up to the scheduler's 220 ms tick, so
		// runs come about 660 ms apart.
		super(-1, 600);
		this.battle = battle;
		attackManager = AttackManager.getInstance();
		triggerManager = TriggerManager.getInstance();
	}

	@Override
	public void action() {
		List<Entity> monsters = battle.getItemPool().values();
		for (int i=0; i<monsters.size();i++) {
			MonsterSpawner m = (MonsterSpawner) monsters.get(i);
			// The track's position must be a PlayerInventory for the cast below; accumulateDamage
			// stores the hitting player there.
			MonsterTrack tm = m.findNearest();
			// 存活的怪攻击其追踪的目标
			if (tm != null && !m.isDead()) {
				PlayerInventory pi = (PlayerInventory) tm.getPosition();
				// The monster's getTarget() serves as the skill, so monsterAttack's cooldown check
				// governs how often it hits.
				attackManager.monsterAttack(m, pi, m.getTarget());
				// Refreshed even when monsterAttack only reported a cooldown.
				tm.setLastSeenTime(System.currentTimeMillis());
			}
		}
		
		List<Entity> traps = battle.getRipPool().values();
		for (int i=0;i<traps.size();i++) {
			triggerManager.checkAll((BaseActor) traps.get(i));
		}
		
	}

}
