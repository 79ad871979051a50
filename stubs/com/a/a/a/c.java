package com.a.a.a;

import android.content.Context;

/**
 * Stand-in for the outside multitouch library's rotate-gesture detector (obfuscated as
 * com.a.a.a.c), which is not served. It holds only what the map's gesture code uses: the
 * constructor and the listener base class c.b. The map never feeds it touch events, so it
 * detects nothing.
 */
public class c {
    public c(Context context, b listener) {
    }

    /**
     * Listener base with no-op callbacks; the map's listener extends it without overriding any.
     */
    public static class b {
    }
}
