/*
 * Routes the attribute 5040 reply from the map module to a ProductionMissileObserver and runs each
 * in-progress production event as a ProductionMissileCountDown with interval 800. onDestory
 * unregisters the observer.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class ProductionMissileManager extends TimedEventHandler {
    String logTag = "Outdoor";

    /**
     * Created in a field initialiser, so it exists before the constructor registers it.
     */
    private Observer buildListener = new ProductionMissileObserver(this);
    private DrawRange dataManager;

    public ProductionMissileManager(BaseActivity activity) {
        super(activity);

        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(
                5040, buildListener);

        dataManager = (DrawRange) getBaseActivity()
                .getLocationManager().getChatModule().managerOf(
                        DrawRange.class);
    }

    public void addProductionMissileEvent(ProductionMissileEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        // The same 800 interval is used by the missile center and robot mining timers.
        return new ProductionMissileCountDown(this,
                event, 800);
    }

    @Override
    public void onDestory() {
        // Only the one listener registered in the constructor needs removing.
        getBaseActivity().getLocationManager().getMapModule()
                .removeAttrObserver(buildListener);
    }
}
