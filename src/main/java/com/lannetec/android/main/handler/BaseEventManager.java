/*
 * Tracks active event models by event id and starts one TimedTask per added event. The subclass
 * builds the task through createTimer, and the task is handed to the Scheduler fetched in the
 * constructor.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.event.AbstractEventModel;
import com.lannetec.android.main.timer.TimedTask;
import com.lannetec.android.main.tilelayer.BaseModule;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEventManager extends BaseModule {
    private Map<String, AbstractEventModel> events = new HashMap<>();

    private Scheduler scheduler;

    protected abstract TimedTask createTimer(AbstractEventModel event);

    public BaseEventManager(BaseActivity activity) {
        super(activity);

        scheduler = Scheduler.getInstance();
    }

    /**
     * add a event uniformly
     */
    public void addEvent(AbstractEventModel event) {
        // HashMap.put replaces any model already stored under the same id, but a new timer is
        // still created and scheduled on every call.
        events.put(event.getEventId(), event);
        TimedTask timer = createTimer(event);
        scheduler.addTask(timer);
    }

    /**
     * remove a event uniformly
     */
    public void removeEvent(String eventId) {
        // Only the map entry is dropped. An id that is not present leaves the map unchanged.
        events.remove(eventId);
    }
}
