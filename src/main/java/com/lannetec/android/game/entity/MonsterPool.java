/*
 * Entity pool for monsters that keeps a reference to its holding EntityPools.
 */
package com.lannetec.android.game.entity;

class MonsterPool extends EntityPool {
	final EntityPools owner;

	MonsterPool(EntityPools owner) {
		this.owner = owner;
	}
}
