/*
 * Builds MonsterSpawner objects placed at a random offset around a Rip's position. Each method
 * draws a distance in meters and an angle, converts the distance to degrees with the rip's Y
 * coordinate, and adds the resulting x and y offsets to the rip's coordinates. createMonster and
 * createMonsterFromInfo also attach a fresh monster skill, and the latter copies values from a
 * MonsterInfoModel. createPolygonMonster instead gives the monster a random three-point line path.
 */
package com.lannetec.android.game.monster;

import com.android.igetu.core.ImageUtils;
import com.lannetec.android.game.rip.Rip;
import com.lannetec.android.game.skill.model.Skill;
import com.lannetec.android.game.skill.factory.SkillFactory;
import com.lannetec.android.game.model.MonsterInfoModel;
import com.lannetec.android.main.GeoUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.util.Random;

public class MonsterFactory {

	/**
	 * Created on the first getInstance call and returned from then on.
	 */
	private static MonsterFactory instance;
	
	public static MonsterFactory getInstance(){
		if(instance == null){
			instance = new MonsterFactory();
		}
		return instance;
	}
	
	public MonsterSpawner createMonster(Rip rip) {
		MonsterSpawner mon = new MonsterSpawner();
		Point point = rip.getPosition();
		Random random = new Random();
		// nextDouble lies in [0,1), so radius lies in [3,6) meters; for example 0.5 gives 4.5 m
		// before conversion.
		double radius = random.nextDouble() * 3 + 3;// 3m-6m
		// The meter distance is turned into degrees with the rip's Y coordinate so the offsets
		// below can be added straight onto the point's coordinates.
		radius = ImageUtils.metersToDegrees(radius, point.getY());
		double angle = random.nextDouble() * 2 * Math.PI;
		// Polar to Cartesian: angle 0 puts the whole radius on x, angle π/2 puts it all on y.
		double x = radius * Math.cos(angle);
		double y = radius * Math.sin(angle);
        // The same skill object is stored as the target and added to the debuff list.
        Skill skill = SkillFactory.getInstance().createMonsterSkill();
        mon.setShield(200);
        mon.setOrigin(rip);
        mon.setTarget(skill);
		mon.getDebuffs().add(skill);
		mon.setSpeed(1000);
		mon.setLevel(1000);
		mon.setPosition(GeoUtils.createPoint(point.getX() + x, point.getY() + y));
		return mon;
	}
	
	
	public  MonsterSpawner createMonsterFromInfo(Rip rip,MonsterInfoModel monsterInfoModel){
		MonsterSpawner mon = new MonsterSpawner();
		Point point = rip.getPosition();
		Random random = new Random();
		double radius = random.nextDouble() * 3 + 3;// 3m-6m
		radius = ImageUtils.metersToDegrees(radius, point.getY());
		double angle = random.nextDouble() * 2 * Math.PI;
		double x = radius * Math.cos(angle);
		double y = radius * Math.sin(angle);
        Skill skill = SkillFactory.getInstance().createMonsterSkill();
        mon.setShield(200);
        mon.setOrigin(rip);
        mon.setTarget(skill);
		mon.getDebuffs().add(skill);
		// Model values are mapped as they stand: max life goes to speed, life to level, monster id
		// to name, quality to size, level to hp and draw id to name3.
		mon.setSpeed(monsterInfoModel.getMaxLifeNum());
		mon.setLevel(monsterInfoModel.getLifeNum());
		mon.setName(monsterInfoModel.getMonsterId());
		mon.setAlias(monsterInfoModel.getName());
		mon.setSize(monsterInfoModel.getQuality());
		mon.setHp(monsterInfoModel.getLevel());
		mon.setName3(monsterInfoModel.getDrawId());
		mon.setPosition(GeoUtils.createPoint(point.getX() + x, point.getY() + y));
		return mon;
	} 
	
	public MonsterSpawner createPolygonMonster(Rip rip){
		MonsterSpawner mon = new MonsterSpawner();
		Point point = rip.getPosition();
		Random random = new Random();
		// Here the start radius lies in [3,7) meters, wider than in the other two methods.
		double radius = random.nextDouble() * 4 + 3;// 3m-7m
		radius = ImageUtils.metersToDegrees(radius, point.getY());
		double angle = random.nextDouble() * Math.PI * 2;
		double x = radius * Math.cos(angle);
		double y = radius * Math.sin(angle);
        // Three slots: the loop fills indexes 1 and 2 with points 3 to 10 m from the rip, then
        // index 0 copies index 2, so the line starts and ends at the same point.
        Coordinate[] coordinates = new Coordinate[3];
        for(int i = 1; i < coordinates.length; i++){
        	radius = random.nextDouble() * 7 + 3;// 3m-10m
    		radius = ImageUtils.metersToDegrees(radius, point.getY());
    		angle = random.nextDouble() * Math.PI * 2;
    		x = radius * Math.cos(angle);
    		y = radius * Math.sin(angle);
    		Coordinate coordinate = new Coordinate(point.getX() + x, point.getY() + y );
    		coordinates[i] = coordinate;
        }
		coordinates[0] = coordinates[coordinates.length - 1];
        mon.setPath(GeoUtils.createLineString(coordinates));
    
		mon.setSpeed(1200);
		mon.setLevel(1200);
		// x and y here are the values left by the loop's last pass, so the monster sits on the
		// same spot as coordinates[2].
		mon.setPosition(GeoUtils.createPoint(x + point.getX(), y + point.getY()));
		return mon;
	}

}
