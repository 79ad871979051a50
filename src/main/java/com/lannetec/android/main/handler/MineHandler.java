/*
 * Tracks mine events through TimedEventHandler. handleMine queues an event, and createTimer gives
 * each event a BuildCountDown with 800 as its last argument. Two observers feed updates in. The
 * constructor registers them on the map module under attribute keys 5052 and 5053, and onDestory
 * unregisters both.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.MapLayers;
import com.lannetec.android.main.effect.DrawRange;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.model.event.MineEventModel;
import com.lannetec.android.main.timer.TimedTask;

import java.util.Observer;

public class MineHandler extends TimedEventHandler {
    String logTag = "Outdoor";
    /**
     * Both observers are built during field initialization and receive this before the constructor
     * body runs, so they must not rely on state that the constructor sets later.
     */
    private Observer statusObserver = new BuildObserver(this);
    private Observer resultObserver = new BuildUpgradeObserver(this);

    /**
     * Field initializers run after super(mBaseObserver) has stored the activity, which is why
     * getBaseActivity already works here.
     */
    MapLayers buildModule = (MapLayers) getBaseActivity().getLocationManager().getModule(MapLayers.class);
    private DrawRange mineModule=(DrawRange)getBaseActivity().getLocationManager().getChatModule().managerOf(DrawRange.class);

    public MineHandler(BaseActivity mBaseObserver) {
        super(mBaseObserver);
        // Registration happens once per instance, so each handler must reach onDestory or its
        // observers stay attached to the map module.
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5052, statusObserver);
        getBaseActivity().getLocationManager().getMapModule().addAttrObserver(5053, resultObserver);
    }

    public void handleMine(MineEventModel event) {
        super.addEvent(event);
    }

    @Override
    public void removeEvent(String eventId) {
        super.removeEvent(eventId);
    }

    @Override
    protected TimedTask createTimer(AbstractEventModel event) {
        // Called by the base handler for every queued event, so each mine event gets its own
        // countdown object bound to this handler.
        return new BuildCountDown(this, event, 800);
    }

    @Override
    public void onDestory() {
        // Each observer is removed by the same instance that was registered, matching the two add
        // calls in the constructor.
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(statusObserver);
        getBaseActivity().getLocationManager().getMapModule().removeAttrObserver(resultObserver);
    }

}
