package com.android.igetu.util;

import android.util.Log;

/**
 * The engine's and the game's debug log: one line with a tag, to Android's log.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
