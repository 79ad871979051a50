/*
 * Keeps countdowns for missile production. ProductionMissileObserver2, registered on the map
 * module under attribute key 5048, turns server updates into calls to handleProductionMissile or
 * removeEvent. Each queued event gets a ProductionMissileCountdown from createTimer.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class ProductionMissileHandler extends TimedEventHandler {
    String logTag = "Outdoor";
    private Observer productionObserver = new ProductionMissileObserver2(this);

    public ProductionMissileHandler(BaseActivity mBaseObserver) {
        super(mBaseObserver);
        // Registered in the constructor and removed only in onDestory, so the observer lives as
        // long as the handler does.
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5048,
                productionObserver);
    }

    public void handleProductionMissile(ProductionMissileEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        // The base handler calls this once per added event, and 800 becomes the countdown's
        // millisInFuture.
        return new ProductionMissileCountdown(this, event, 800);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(productionObserver);
    }
}
