/*
 * Timer for one outdoor event. Ticks reach the handler's scheduleTick only while the handler's
 * timer is set and reports the event's grid. When it finishes, the event is removed and the
 * presenter is sent 3014 with 2 and the event id.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.BaseEventModel;
import com.lannetec.android.main.timer.TimedEvent;

/**
 * 建造事件计时器
 *
 */
class OutdoorEventTimer extends TimedEvent {

    final OutdoorEventHandler p;

    OutdoorEventTimer(OutdoorEventHandler owner, AbstractEventModel event, long timeMillis) {
        super(event, timeMillis);
        this.p = owner;
    }

    @Override
    public void onTick(long tickProgress, int all) {
        if (p.timer != null) {
            BaseEventModel baseEventModel = (BaseEventModel) event;
            if (baseEventModel.getGridId() == p.timer.getGridId()) {
                p.scheduleTick(tickProgress, all, baseEventModel);
            }
        }
    }

    @Override
    public void onFinish() {
        // 移除事件
        p.removeEvent(event.getEventId());
        // The presenter is looked up by class on each finish instead of being held by the timer.
        OutdoorGamePresenter presenter = (OutdoorGamePresenter) p.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
        presenter.sendEvent(3014, 2, ((BaseEventModel) event).getEventId());
    }

}
