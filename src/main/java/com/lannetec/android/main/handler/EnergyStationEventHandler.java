/*
 * Tracks timed energy station events. The constructor resolves the map layer and DrawRange modules
 * and registers two observers on the map module: an EnergyStationObserver for 5054 and an
 * EnergyStationUpgradeObserver for 5055. The observers call back into startEvent, removeEvent and
 * the shared cityManager and tag fields. createTimer gives each added event an
 * EnergyStationCountdown, and onDestory unregisters both observers.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.EnergyStationEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class EnergyStationEventHandler extends TimedEventHandler {

    String tag = "Outdoor";

    /**
     * Both observers are built in field initializers, which run after super(baseActivity), so they
     * exist before the constructor registers them.
     */
    private Observer stationObserver = new EnergyStationObserver(this);
    private Observer upgradeObserver = new EnergyStationUpgradeObserver(this);

    MapLayers cityManager;
    private DrawRange eventManager;

    public EnergyStationEventHandler(BaseActivity baseActivity) {
        super(baseActivity);
        cityManager = (MapLayers) getBaseActivity()
                .getLocationManager().getModule(MapLayers.class);

        eventManager = (DrawRange) getBaseActivity()
                .getLocationManager().getChatModule()
                .managerOf(DrawRange.class);
        // 监听此消息
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5054, stationObserver);
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5055, upgradeObserver);

    }

    public void startEvent(EnergyStationEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        // Every event gets the same 800L, passed along with the owner and the event.
        return new EnergyStationCountdown(this, event, 800L);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(stationObserver);
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(upgradeObserver);
    }
}
