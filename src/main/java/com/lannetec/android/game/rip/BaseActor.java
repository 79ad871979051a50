/*
 * A Character usable as a Locatable, adding a rank that can only be read; the effect updater works
 * on this type.
 */
package com.lannetec.android.game.rip;

import com.lannetec.android.game.entity.Character;
import com.lannetec.android.game.entity.Locatable;

public abstract class BaseActor extends Character implements Locatable {
	private int rank;
	
	public int getRank() {
		return rank;
	}
	
}
