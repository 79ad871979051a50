/*
 * Timer for energy-barrier events owned by EnergyBarrierManager. Ticks and the finish are passed
 * on only while the owner's timer listener is set and watches the same grid as the event. The
 * finish always removes the event and sends event 3014 with the event id through
 * OutdoorGamePresenter.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class EnergyBarrierTimer extends TimedEvent {
    final EnergyBarrierManager owner;

    EnergyBarrierTimer(EnergyBarrierManager energyBarrierManager, AbstractEventModel abstractEventModel, long paramLong) {
        super(abstractEventModel, paramLong);
        owner = energyBarrierManager;
    }

    @Override
    public void onFinish() {
        owner.removeEvent(event.getEventId());
        if (owner.timer != null) {
            if (((EnergyBarrierEventModel) event).getGridId() == owner.timer.getGridId())
                owner.postEventAction((EnergyBarrierEventModel) event);
        }
        OutdoorGamePresenter localOutdoorGamePresenter = (OutdoorGamePresenter) owner.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
        // Runs whether or not a listener matched above, so every finished barrier event is
        // reported.
        localOutdoorGamePresenter.sendEvent(3014, 2, ((EnergyBarrierEventModel) event).getEventId());
    }

    @Override
    public void onTick(long timeleft, int m) {
        if (owner.timer != null && ((EnergyBarrierEventModel) event).getGridId() == owner.timer.getGridId())
            owner.scheduleTick(timeleft, m, (EnergyBarrierEventModel) event);
    }
}
