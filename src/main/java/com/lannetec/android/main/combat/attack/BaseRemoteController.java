/*
 * Base module that, on construction, prepares an empty map of ObeliskNetwork values keyed by
 * string and keeps the Scheduler singleton.
 */
package com.lannetec.android.main.combat.attack;

import com.lannetec.android.game.schedule.Scheduler;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;
import com.lannetec.igetuandroidc.location.net.decoder.model.ObeliskNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程控制类
 */

public abstract class BaseRemoteController extends BaseModule {

    /**
     * Starts empty; nothing in this class adds entries.
     */
    private Map<String,ObeliskNetwork> networks;

    private Scheduler gameManager;

    public BaseRemoteController(BaseActivity activity) {
        super(activity);
        networks = new HashMap<>();
        // Taken from the singleton, so every instance shares the same Scheduler.
        gameManager = Scheduler.getInstance();
    }
}
