/*
 * Lazily creates one shared EventBus on the first request; the synchronized getter stops
 * concurrent first calls from creating two buses.
 */
package com.lannetec.android.main;

import org.greenrobot.eventbus.EventBus;

public class EventBusHolder {
    private static EventBus bus;

    public static synchronized EventBus getBus() {
        if(bus == null) {
            bus = new EventBus();
        }

        return bus;
    }
}
