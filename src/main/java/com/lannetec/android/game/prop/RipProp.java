/*
 * Prop with a locked flag whose unlock time lives in its own field; both accessors are overridden
 * so reads and writes meet there.
 */
package com.lannetec.android.game.prop;

public class RipProp extends Prop{
	private boolean locked;
	private long unlockTime2;
	@Override
	public void setUnlockTime(long unlockTime) {
		this.unlockTime2 = unlockTime;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	@Override
	public long getUnlockTime() {
		return unlockTime2;
	}
}
