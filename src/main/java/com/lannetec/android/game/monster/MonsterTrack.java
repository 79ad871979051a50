/*
 * Record of one monster sighting, holding an id, a Locatable position, spawn time and last-seen
 * time, and ordered through compareTo by id.
 */
package com.lannetec.android.game.monster;

import com.lannetec.android.game.entity.Locatable;

public class MonsterTrack implements Comparable {
	private int id;
	
	private Locatable position;
	/**
	 * 出现时间
	 */
	private long spawnTime;
	
	private long lastSeenTime;
	public int getId(){
		return id;
	}
	
	public int compareById(MonsterTrack monsterTrack){
		// Subtracts this id from the other's, so sorting puts higher ids first: this 5 against
		// other 3 gives 3 - 5 = -2.
		return monsterTrack.getId() - this.getId();
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setSpawnTime(long spawnTime) {
		this.spawnTime = spawnTime;
	}
	public void setPosition(Locatable position) {
		this.position = position;
	}
	
	public Locatable getPosition() {
		return position;
	}
	
	public void setLastSeenTime(long lastSeenTime) {
		this.lastSeenTime = lastSeenTime;
	}
	public long getLastSeenTime() {
		return lastSeenTime;
	}

	@Override
	public int compareTo(Object another) {
		// The argument is cast, so comparing with anything but a MonsterTrack throws
		// ClassCastException.
		return this.compareById((MonsterTrack) another);
	}
 
}
