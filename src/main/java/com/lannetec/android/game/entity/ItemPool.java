/*
 * Entity pool for items that keeps a reference to its holding EntityPools.
 */
package com.lannetec.android.game.entity;

class ItemPool extends EntityPool {
	final EntityPools owner;

	ItemPool(EntityPools owner) {
		this.owner = owner;
	}
}
