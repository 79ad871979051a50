package com.a.a.a;

import android.content.Context;

/**
 * Stand-in for the outside multitouch library's shove (two-finger tilt) detector (obfuscated as
 * com.a.a.a.b), which is not served. It holds only what the map's gesture code uses: the
 * constructor and the listener base class b.b_2. The map never feeds it touch events, so it
 * detects nothing.
 */
public class b {
    public b(Context context, b_2 listener) {
    }

    /**
     * Listener base with no-op callbacks; the map's listener extends it without overriding any.
     */
    public static class b_2 {
    }
}
