/*
 * Entity pool for Rips that keeps a reference to its holding EntityPools.
 */
package com.lannetec.android.game.entity;

class RipPool extends EntityPool {
	final EntityPools owner;

	RipPool(EntityPools owner) {
		this.owner = owner;
	}
}
