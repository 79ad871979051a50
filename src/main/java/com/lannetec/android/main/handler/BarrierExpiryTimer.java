/*
 * Timer for EnergyBarrierHandler events that only acts at the end: when it finishes it removes the
 * event from the owner by id, and each tick does nothing.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class BarrierExpiryTimer extends TimedEvent {
    final EnergyBarrierHandler owner;
    private final AbstractEventModel model;

    BarrierExpiryTimer(EnergyBarrierHandler energyBarrierHandler, AbstractEventModel abstractEventModel, long time, AbstractEventModel abstractEventModel1) {
        super(abstractEventModel, time);
        owner = energyBarrierHandler;
        // The id comes from this second model; EnergyBarrierHandler passes the same model for both
        // arguments.
        model = abstractEventModel1;
    }

    @Override
    public void onFinish() {
        owner.removeEvent(model.getEventId());
    }

    @Override
    public void onTick(long arg0, int time) {}
}
