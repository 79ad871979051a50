/*
 * Registers a RobotMiningObserver for attribute 5047 on the map module and runs each in-progress
 * mining event as a RobotMiningCountDown with interval 800. It extends BaseEventManager directly.
 * It keeps the home fragment and the MapLayers module for the observer, which uses them to update
 * the player's crystals and grid colours.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.RobotMiningEventModel;
import com.lannetec.android.main.subfragment.MainHomeFragment;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class RobotMiningManager extends BaseEventManager {
    String logTag = "Outdoor";

    /**
     * Read by RobotMiningObserver to reach the user manager when mining finishes.
     */
    MainHomeFragment homeFragment;

    private Observer listener = new RobotMiningObserver(this);
    MapLayers gridManager;

    public RobotMiningManager(BaseActivity activity,
                              MainHomeFragment homeFragment) {
        super(activity);
        this.homeFragment = homeFragment;

        // Assigned before the listener is registered, because the observer calls setGridLevel on
        // any reply that carries a colour.
        gridManager = (MapLayers) getBaseActivity().getLocationManager().getModule(
                MapLayers.class);

        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(
                5047, listener);
    }

    public void addRobotMiningEvent(RobotMiningEventModel event) {
        super.addEvent(event);

    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);

    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        return new RobotMiningCountDown(this,
                event, 800);
    }

    @Override
    public void onDestory() {
        getBaseActivity().getLocationManager().getMapModule()
                .removeAttrObserver(listener);
    }
}
