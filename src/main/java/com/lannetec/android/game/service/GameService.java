package com.lannetec.android.game.service;

import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.tilelayer.BaseModule;

/**
 * Module that GameFragment registers while the radar screen is open and removes on leaving. It
 * keeps BaseModule's empty lifecycle.
 */
public class GameService extends BaseModule {

    public GameService(BaseActivity activity) {
        super(activity);
    }
}
