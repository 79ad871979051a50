/*
 * A player-side actor that holds its summoned monster spawners, two item lists, and resource,
 * power and experience counters, mostly as plain fields with accessors. In EffectFactory, the size
 * of the spawner list decides how many summons a new effect grants.
 */
package com.lannetec.android.game.rip;

import com.lannetec.android.game.monster.MonsterSpawner;
import com.lannetec.android.game.prop.Prop;

import java.util.ArrayList;
import java.util.List;

public class Rip extends BaseActor {
	private List<MonsterSpawner> monsters = new ArrayList<MonsterSpawner>();

	private int particleNum;
	private int powerNum;
	private int maxPowerNum;
	private int upgradeExp;
	private int currentExp;
	private boolean mobileWifi;
	private List<Prop> refreshItems = new ArrayList<Prop>();
	private List<Prop> items = new ArrayList<Prop>();

	/**
	 * Appends without a cap or a duplicate check; the summon limit comes from EffectFactory
	 * comparing this list's size with the stack count.
	 */
	public void addMonster(MonsterSpawner monster) {
		monsters.add(monster);
	}

	/**
	 * Stores the caller's list reference, so the caller's later changes show up here.
	 */
	public void setRefreshItems(List<Prop> refreshItems) {
		this.refreshItems = refreshItems;
	}

	public void setMobileWifi(boolean mobileWifi) {
		this.mobileWifi = mobileWifi;
	}

	public void setItems(List<Prop> items) {
		this.items = items;
	}

	public void setParticleNum(int particleNum) {
		this.particleNum = particleNum;
	}

	public void setPowerNum(int powerNum) {
		this.powerNum = powerNum;
	}

	public void setMaxPowerNum(int maxPowerNum) {
		this.maxPowerNum = maxPowerNum;
	}

	public void setUpgradeExp(int upgradeExp) {
		this.upgradeExp = upgradeExp;
	}

	public void setCurrentExp(int currentExp) {
		this.currentExp = currentExp;
	}

	public List<Prop> getRefreshItems() {
		return refreshItems;
	}

	public List<Prop> getItems() {
		return items;
	}

	/**
	 * Returns the live list, not a copy, so its size reflects every addMonster call.
	 */
	public List<MonsterSpawner> getMonsters() {
		return monsters;
	}

	public int getParticleNum() {
		return particleNum;
	}

	public int getPowerNum() {
		return powerNum;
	}

	public int getUpgradeExp() {
		return upgradeExp;
	}

	public int getCurrentExp() {
		return currentExp;
	}

	public boolean isMobileWifi() {
		return mobileWifi;
	}
}
