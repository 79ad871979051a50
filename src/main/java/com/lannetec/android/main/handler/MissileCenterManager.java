/*
 * Routes missile center build and upgrade replies, attributes 5041 and 5042 on the map module, to
 * two observers. Each in-progress event gets a MissileCenterCountDown with interval 800. It also
 * looks up the MapLayers module that the observers use to recolour grids, and onDestory removes
 * both observers.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MissleCenterEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class MissileCenterManager extends TimedEventHandler {
    String logTag = "Outdoor";

    /**
     * Both observers are created in field initialisers, before the constructor body runs, and hold
     * this manager as their owner.
     */
    private Observer buildListener = new MissileCenterBuildObserver(this);
    private Observer upgradeListener = new MissileCenterUpgradeObserver(this);

    private DrawRange dataManager;

    MapLayers gridManager;

    public MissileCenterManager(BaseActivity activity) {
        super(activity);

        // Set before the observers are registered, since their finished branches call
        // gridManager.setGridLevel.
        gridManager = (MapLayers) getBaseActivity().getLocationManager().getModule(
                MapLayers.class);

        dataManager = (DrawRange) getBaseActivity()
                .getLocationManager().getChatModule().managerOf(
                        DrawRange.class);

        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(
                5041, buildListener);

        // The second attribute is routed to a separate observer that posts UPGRADE instead of
        // BUILD results.
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(
                5042, upgradeListener);
    }

    public void addMissileCenterEvent(MissleCenterEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        return new MissileCenterCountDown(this,
                event, 800);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule()
                .removeAttrObserver(buildListener);
        getBaseActivity().getLocationManager().getMapModule()
                .removeAttrObserver(upgradeListener);
    }

}
