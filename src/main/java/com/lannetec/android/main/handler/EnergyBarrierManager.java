/*
 * Listens for attribute 5043 on the map module through an EnergyBarrierObserver and runs each
 * energy barrier event as an EnergyBarrierTimer. onDestory unregisters the same listener.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyBarrierEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class EnergyBarrierManager extends TimedEventHandler {
    String logTag = "Outdoor";

    /**
     * Field initialisers run after super() and before the rest of the constructor body, so
     * listener is already set when it is registered below.
     */
    private Observer listener = new EnergyBarrierObserver(this);

    public EnergyBarrierManager(BaseActivity activity) {
        super(activity);

        /** hook */
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(
                5043, listener);
    }

    public void addEnergyBarrierEvent(EnergyBarrierEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        // Passes 80 as the tick interval, where the other managers here pass 800.
        return new EnergyBarrierTimer(this,
                event, 80);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule()
                .removeAttrObserver(listener);
    }

}
