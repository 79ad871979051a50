/*
 * Represents a monster that can carry a path, a skill and an origin rip, and keeps a list of
 * MonsterTrack records for monsters seen nearby. addMonster, findNearest and findMonsterById all
 * reach the list only inside the same lock, and findNearest prunes distant or stale tracks as it
 * scans.
 */
package com.lannetec.android.game.monster;

import com.android.igetu.core.ImageUtils;
import com.lannetec.android.game.entity.Character;
import com.lannetec.android.game.entity.Locatable;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.skill.model.DamageSkill;
import com.lannetec.android.game.skill.model.Skill;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 怪物，可带路线，并记录附近的怪物轨迹
 */
public class MonsterSpawner extends Character implements Locatable{
	private List<MonsterTrack> monsters = new ArrayList<MonsterTrack>();
	/**
	 * Guards every access to monsters; the list itself is a plain ArrayList.
	 */
	private Object lock = new Object();
	private LineString path2;
	private Skill target; //技能
	private Rip origin;
	private String name3;
	private int size;
	private int level2;
	
	/**
	 * Only a DamageSkill gives damage, its power cut to int (12.9 becomes 12); any other skill, or
	 * null, gives 0.
	 */
	public int damageOf(Skill skill){
		if(skill instanceof DamageSkill){
			DamageSkill s = (DamageSkill)skill;
			return  (int)s.getPower();
		}
		return 0;
	}
	
	public void setOrigin(Rip rip){
		this.origin = rip;
	}
	
	public void addMonster(MonsterTrack monsterTrack){
		synchronized(lock){
			monsters.add(monsterTrack);
		}
	}
	
	public void setPath(LineString path) {
		this.path2 = path;
	}
	
	private double distanceTo(MonsterTrack monsterTrack){
		// The track's Locatable supplies the point, and both points are passed with Y before X.
		Point monsterLocale = monsterTrack.getPosition().getPosition();
		Point thisLocale = this.getPosition();
		return ImageUtils.distance(monsterLocale.getY(), monsterLocale.getX(), thisLocale.getY(), thisLocale.getX());
	}
	
	
	public Skill getTarget() {
		return target;
	}

	public void setTarget(Skill target) {
		this.target = target;
	}

	public LineString getPath() {
		return path2;
	}
	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public MonsterSpawner(){
		
	}
	
	/**
	 * 移除超过20米或30秒未出现的怪物，在其余怪物中取id最大的一个
	 */
	public MonsterTrack findNearest(){
		MonsterTrack nearest = null;
		long currentTime =  System.currentTimeMillis();
		synchronized(lock){
			Iterator<MonsterTrack> iterator = monsters.iterator();
			while(iterator.hasNext()){
				MonsterTrack monsterTrack = iterator.next();
				double distance = distanceTo(monsterTrack);
				// Removal goes through the iterator so the list can shrink during the scan; a
				// track last seen 31000 ms ago is dropped even if it is close.
				if(distance > 20 || currentTime - monsterTrack.getLastSeenTime() > 30000){
					iterator.remove();
					continue;
				}
				// On equal ids the first track found stays; an empty or fully pruned list returns
				// null.
				if(nearest ==  null || nearest.getId() < monsterTrack.getId()){
					nearest = monsterTrack;
				}
			}
		}
		return nearest;
	}
	
	/**
	 * 按id找怪物
	 */
	public MonsterTrack findMonsterById(int id){
		MonsterTrack result = null;
		synchronized(lock){
			for( int i = 0; i < monsters.size(); i++){
				result = monsters.get(i);
				// Matches on the id of the track's Locatable, not on MonsterTrack.getId(); result
				// is reset after each miss, so no match returns null.
				if( result.getPosition().getId() == id ){
					break;
				}
				result = null;
			}
		}
		return result;	
	}

	public int getLevel2() {
		return level2;
	}

	public void setLevel2(int level2) {
		this.level2 = level2;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
