/*
 * Minimal data holder carrying a single experience change value through one getter and one setter.
 */
package com.lannetec.android.game.model;

/**
 * 经验改变 model
 * 
 * 
 */
public class RipExpChangeModel {
	
	private int expChange;

	public int getExpChange() {
		return expChange;
	}

	public void setExpChange(int expChange) {
		this.expChange = expChange;
	}
	
	

}
