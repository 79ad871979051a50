/*
 * Fires trigger effects for actors. checkAll walks the actor's debuff list, checkEntry passes on
 * only TriggerCooldown skills, and tryTrigger creates the effect and dispatches a TriggerEvent. A
 * trigger fires only when it is ready, off cooldown and not suppressed by a buff.
 */
package com.lannetec.android.game.combat;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.effect.service.EffectFactory;
import com.lannetec.android.game.rip.BaseActor;
import com.lannetec.android.game.combat.event.TriggerEvent;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.skill.model.TriggerCooldown;
import com.lannetec.android.game.schedule.EventDispatcher;

import java.util.List;

/**
 * 触发器检查，事件类型 5 为触发
 */
public class TriggerManager {

	private static TriggerManager instance;

	public static TriggerManager getInstance() {
		if (instance == null) {
			instance = new TriggerManager();
		}
		return instance;
	}

	private void tryTrigger(BaseActor entity, TriggerCooldown se) {
		if (se.isReady() && !isCoolingDown(se)) {
			// 查看是否有Buff覆盖
			boolean covered = false;
			for (Effect buff : entity.getBuffs()) {
				// A buff suppresses the trigger when its type equals the trigger's level; one
				// match is enough.
				if (buff.getType() == se.getLevel()) {
					covered = true;
					break;
				}
			}
			if (covered) {
				// 被Buff覆盖后不允许触发
				return;
			}
			// 产生触发物
			Effect trigger = EffectFactory.getInstance().create(entity, se);
			// If the factory returns null, nothing is dispatched and lastUsed stays unchanged, so
			// the next check tries again.
			if (trigger != null) {
				// 产生事件
				TriggerEvent arrow = new TriggerEvent(entity, trigger, se);
				// 将技能置冷卻
				se.setLastUsed(System.currentTimeMillis());
				EventDispatcher.dispatch(arrow, 5);
			}
		}

	}

	/**
	 * Same test as in AttackManager. Here lastUsed is set to the firing time, so the cooldown
	 * lasts exactly cost ms.
	 */
	private boolean isCoolingDown(Skill skill) {
		long cdTime = skill.getLastUsed() + skill.getCost()
				- System.currentTimeMillis();
		return cdTime > 0;
	}

	public void checkAll(BaseActor actor) {
		List<Skill> triggers = actor.getDebuffs();
		for (int i =0; i<triggers.size();i++  ) {
			Skill t = triggers.get(i);
			checkEntry(actor, t);
		}
	}
	
	public void checkEntry(BaseActor actor, Skill skill) {
		if (skill instanceof TriggerCooldown) {
			tryTrigger(actor, (TriggerCooldown) skill);
		}
	}

}
