/*
 * Base of the pooled game objects, carrying an id that stays -1 until a pool registers it, and a
 * name.
 */
package com.lannetec.android.game.entity;

public abstract class Entity {
	private int id = -1;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
