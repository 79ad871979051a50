/*
 * Groups the Rip, item and monster pools, each given this holder as its owner; clearAll empties
 * all three and resets their ids.
 */
package com.lannetec.android.game.entity;

public class EntityPools {
	private EntityPool ripPool = new RipPool(this);
	private EntityPool itemPool = new ItemPool(this);
	private EntityPool monsterPool = new MonsterPool(this);

	public EntityPool getRipPool() {
		return ripPool;
	}

	public EntityPool getItemPool() {
		return itemPool;
	}

	public EntityPool getMonsterPool() {
		return monsterPool;
	}

	public void clearAll() {
		ripPool.clear();
		itemPool.clear();
		monsterPool.clear();
	}

}
