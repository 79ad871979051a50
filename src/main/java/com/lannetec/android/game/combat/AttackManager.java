/*
 * Resolves skill use between monsters and players and reports each outcome as an AttackEvent or
 * DamageEvent through EventDispatcher. Every public method first checks the skill's cooldown,
 * computed from its last-used time and cost. A resolved attack pushes that time forward with
 * startCooldown. autoAttack looks for the first living monster in range and facing and hands it to
 * attackTarget; otherwise it reports a miss at a random point ahead.
 */
package com.lannetec.android.game.combat;

import com.android.igetu.util.AngleUtils;
import com.android.igetu.core.ImageUtils;
import com.lannetec.android.game.entity.EntityPools;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.combat.event.AttackEvent;
import com.lannetec.android.game.combat.event.DamageEvent;
import com.lannetec.android.game.player.PlayerInventory;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.monster.MonsterTrack;
import com.lannetec.android.game.schedule.EventDispatcher;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Point;

import java.util.List;

/**
 * 攻防逻辑<br>
 * 事件类型：3 为伤害，4 为攻击
 */
public class AttackManager {

	private static AttackManager instance;

	public static AttackManager getInstance() {
		if (instance == null) {
			instance = new AttackManager();
		}
		return instance;
	}

	// 仇恨值计算的基础参照
	private void accumulateDamage(MonsterSpawner srcSpawner, Locatable victim,
			int damage) {
		// Finds the victim's track by id in the spawner. On the first hit a new track is created
		// with its spawn time and position set to the victim.
		MonsterTrack target = srcSpawner.findMonsterById(victim.getId());
		long time = System.currentTimeMillis();
		if (target == null) {
			target = new MonsterTrack();
			target.setSpawnTime(time);
			target.setPosition(victim);
			srcSpawner.addMonster(target);
		}

		target.setLastSeenTime(time);
		// The damage is added to the value returned by getId; attackTarget passes a fixed 100 per
		// hit, whatever the computed difference.
		target.setId(target.getId() + damage);
	}

	private boolean isCoolingDown(Skill skill) {
		// The skill is cooling while lastUsed + cost is still in the future. With lastUsed 1000,
		// cost 500 and now 1200, 300 ms remain, so this is true; at now 1500 it is false.
		long cdTime = skill.getLastUsed() + skill.getCost()
				- System.currentTimeMillis();
		return cdTime > 0;
	}

	private void startCooldown(Skill skill) {
		// A never-used skill (lastUsed 0) counts from now; otherwise it counts from the end of the
		// previous cooldown, not from now. With lastUsed 1000 and cost 500, the new lastUsed is
		// 1580 and the skill cools until 2080.
		long time = skill.getLastUsed() == 0 ? System.currentTimeMillis() : skill
				.getLastUsed() + skill.getCost();
		skill.setLastUsed(time + 80);
	}

	public void monsterAttack(MonsterSpawner source,
			PlayerInventory target, Skill skill) {
		if (isCoolingDown(skill)) {
			// 冷却时间未到
			AttackEvent evt = new AttackEvent(target, source, skill);
			evt.setMessage("冷却时间还没到");
			evt.setCode(1);
			EventDispatcher.dispatch(evt, 4);
		} else if (!target.isDead()) {// 未死的时候发动攻击
			DamageEvent damageEvent = new DamageEvent(source, target, skill);
			// The skill's damage minus the target's getMaxHp. A result of zero or less takes the
			// first branch, which fixes damage at 11 and blocked at 0.
			int damage = source.damageOf(skill) - target.getMaxHp();
			if (damage < 1) {
				damageEvent.setDamage(11);
				damageEvent.setBlocked(0);
			} else {
				damageEvent.setBlocked(damage);
				damageEvent.setDamage(10);
			}
			// 如果等级够就扣等级，否则等级变0
			int level = target.getLevel();
			// Negative differences count as 0 and the level is clamped at 0: level 5 with a
			// difference of 7 becomes 0, with a difference of 3 becomes 2.
			int lost = Math.max(damage, 0);
			level = level >= lost ? level - lost : 0;
			target.setLevel(level);

			// Only a landed attack starts the cooldown; a dead player gets neither a cooldown nor
			// an event.
			startCooldown(skill);

			EventDispatcher.dispatch(damageEvent, 3);
		}
	}

	public void attackTarget(PlayerInventory source,
			MonsterSpawner target, Skill skill, float angle) {
		AttackEvent evt ;
		if (isCoolingDown(skill)) {
			// 冷却时间未到
			evt = new AttackEvent(source, target, skill);
			evt.setMessage("冷却时间还没到");
			evt.setCode(1);
			EventDispatcher.dispatch(evt, 4);
		} else if (target.isDead()) {
			// 目标死亡
			evt = new AttackEvent(source, target, skill);
			evt.setMessage("怪物已经死掉，无法攻击");
			evt.setCode(2);
			EventDispatcher.dispatch(evt, 4);
		} else {
			int dhp = source.damageOf(skill) - target.getMaxHp();
			DamageEvent damageEvent = new DamageEvent(source, target, skill);
			if (dhp < 1) {
				damageEvent.setDamage(1);
				damageEvent.setBlocked(0);
			} else {
				damageEvent.setBlocked(dhp);
				damageEvent.setDamage(0);
			}
			accumulateDamage(target, source, 100);

			startCooldown(skill);

			EventDispatcher.dispatch(damageEvent, 3);
		}
	}

	public void autoAttack(PlayerInventory source, Skill skill,
			float angle, EntityPools ep) {
		AttackEvent event ;
		if (isCoolingDown(skill)) {
			event = new AttackEvent(source, null, skill);
			event.setMessage("冷却时间还没到");
			event.setCode(1);
			EventDispatcher.dispatch(event, 4);
			return;
		}
		// Every pool entry is cast to MonsterSpawner, so the item pool must hold only spawners.
		List<Entity> entities = ep.getItemPool().values();
		// 1. 查找范围内的第一个怪
		// 2. 命中直接打下去
		// 3. 未命中就给一个3-6米以外的随机点
		Point pos = source.getPosition();
		// The skill radius and the 3–6 m miss distance are converted from meters using the
		// source's Y coordinate.
		double range = ImageUtils.metersToDegrees(skill.getRadius(), pos.getY());
		double rMiss = Math.random() * 3d + 3d;//米随机数，取3-6米
		rMiss = ImageUtils.metersToDegrees(rMiss, pos.getY());//pixel
		for (int i=0; i<entities.size();i++) {
			MonsterSpawner target = (MonsterSpawner) entities.get(i);
			if(target.isDead()) continue;
			Point tp = target.getPosition();
			double[] rStr = GeoUtils.calcDistanceAndAngle(pos, tp); // 单位是像素

			float rotate = Math.abs(AngleUtils.difference(angle, (float)rStr[1]));
			// The first living monster that is closer than the radius and within 15 degrees of the
			// facing is attacked. attackTarget starts the cooldown itself, hence the early return.
			if (rStr[0] < range && rotate < 15) {
				// 指定距离和角度内的攻击
				attackTarget(source, target, skill, angle);
				return;
			}
		}
		event = new AttackEvent(source, null, skill);
		// 角度转换为弧度
		double radian = (450.0f - angle) * Math.PI / 180.0d;
		double x = Math.cos(radian) * rMiss;
		double y = Math.sin(radian) * rMiss;
		event.setPosition(GeoUtils.createPoint(x + pos.getX(),
				y + pos.getY()));
		event.setMessage("未击中");
		event.setCode(3);
		EventDispatcher.dispatch(event, 4);
		
		// A miss also starts the cooldown, after its event is sent.
		startCooldown(skill);
		return;
	}

}
