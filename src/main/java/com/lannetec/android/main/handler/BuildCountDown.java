/*
 * Countdown task for one MineEventModel owned by a MineHandler. On finish it drops the event from
 * the handler and reports its id through OutdoorGamePresenter.sendEvent. On each tick it forwards
 * progress only when the handler's shown timer is on the same grid.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class BuildCountDown extends TimedEvent {
    final MineHandler owner;

    BuildCountDown(MineHandler owner, AbstractEventModel event,
                          long tickInterval) {
        super(event, tickInterval);
        this.owner = owner;
    }

    /**
     * when event finished, remove it and report it to the server
     */
    @Override
    public void onFinish() {
        owner.removeEvent(event.getEventId());
        OutdoorGamePresenter facade = (OutdoorGamePresenter) owner
                .getBaseActivity().getLocationManager().getModule(
                        OutdoorGamePresenter.class);
        // The cast needs the event to be a MineEventModel, otherwise a ClassCastException is
        // thrown after the event has already been removed.
        facade.sendEvent(3014, 2,
                ((MineEventModel) event).getEventId());
    }

    /**
     * forward the remaining time of the currently shown mine
     */
    @Override
    public void onTick(long remainingTime, int progress) {
        if (owner.timer != null) {
            MineEventModel buildEventModel = ((MineEventModel) event);
            if (buildEventModel.getGridId() == owner.timer
                    .getGridId()) {
                owner.scheduleTick(remainingTime, progress, buildEventModel);
            }
        }
    }

}
