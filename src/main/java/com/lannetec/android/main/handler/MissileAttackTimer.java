/*
 * Timer for missile attacks owned by OutdoorGameHandler that acts only on finish. It removes the
 * event, which also clears its graphics. Unless the missile was intercepted, it sends event 3014
 * through OutdoorGamePresenter. It then posts a WarnMessageModel with isAddmessage false, as the
 * observers do for a finished attack.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.EventBusHolder;
import com.lannetec.android.main.OutdoorGamePresenter;
import com.lannetec.android.main.model.WarnMessageModel;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissileAttackEventModel;
import com.lannetec.android.main.timer.TimedEvent;

class MissileAttackTimer extends TimedEvent {
    final OutdoorGameHandler owner;

    MissileAttackTimer(OutdoorGameHandler outdoorGameHandler, AbstractEventModel abstractEventModel, long paramLong) {
        super(abstractEventModel, paramLong);
        owner = outdoorGameHandler;
    }

    @Override
    public void onFinish() {
        owner.removeEvent(event.getEventId());
        OutdoorGamePresenter okGamePresenter = (OutdoorGamePresenter) owner.getBaseActivity().getLocationManager().getModule(OutdoorGamePresenter.class);
        MissileAttackEventModel model = (MissileAttackEventModel) event;
        // Interception is read from the stored model; intercepted missiles skip the 3014 send but
        // still get the warning.
        if (!model.getIfIntercept())
            okGamePresenter.sendEvent(3014, 2, model.getEventId());
        WarnMessageModel warnMessageModel = new WarnMessageModel();
        warnMessageModel.setEvent(model);
        warnMessageModel.setIsAddmessage(false);
        EventBusHolder.getBus().post(warnMessageModel);
    }

    @Override
    public void onTick(long arg0, int i) {}
}
