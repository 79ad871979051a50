/*
 * Exposes the Emitter throttle through emit and carries a ColoredStyle, starting with a count and
 * lifespan of zero.
 */
package com.android.igetu.core.h.emitter;

import com.android.igetu.core.style.ColoredStyle;

/**
 * Emitter that carries a style
 */
public class Burst extends Emitter {

    private ColoredStyle style;

    protected Burst() { super(0, 0); }

    public ColoredStyle getStyle() {
        return style;
    }

    public boolean emit(long time) {
        return tryEmit(time);
    }
}
