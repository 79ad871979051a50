/*
 * Runs the timer for one missile production event on behalf of ProductionMissileHandler. On finish
 * it removes the event from the handler and reports code 3014 with 2 and the event id to
 * OutdoorGamePresenter. On tick it passes the time left and the percent to scheduleTick, but only
 * while the handler's timer shows the event's grid.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.ProductionMissileEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class ProductionMissileCountdown extends TimedEvent {
    final ProductionMissileHandler owner;

    ProductionMissileCountdown(ProductionMissileHandler owner, AbstractEventModel event, long millisInFuture) {
        super(event, millisInFuture);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // Removal runs first so the handler's event set is already updated when the finish notice
        // goes out.
        owner.removeEvent(event.getEventId());
        ((OutdoorGamePresenter) owner.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class)).sendEvent(3014,
                2, ((ProductionMissileEventModel) event).getEventId());
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        if (owner.timer != null) {
            ProductionMissileEventModel model = (ProductionMissileEventModel) event;
            // Comparing grid ids keeps ticks from other grids' production out of the displayed
            // progress.
            if (model.getGridId() == owner.timer.getGridId())
                owner.scheduleTick(millisUntilFinished, percent, model);
        }
    }
}
