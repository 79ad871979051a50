/*
 * Carries an effect whose level has reached zero, together with the entity it belongs to, as
 * dispatched by the effect updater.
 */
package com.lannetec.android.game.effect.event;

import com.lannetec.android.game.effect.core.Effect;
import com.lannetec.android.game.entity.Entity;
import com.lannetec.android.game.schedule.Event;

public class ExpireEvent extends Event {
	private Effect effect;
	private Entity target;

	public ExpireEvent(Effect effect, Entity target) { 
		this.effect = effect;
		this.target = target;
	}

	public Effect getEffect() {
		return effect;
	}

	public Entity getTarget() {
		return target;
	}

}
