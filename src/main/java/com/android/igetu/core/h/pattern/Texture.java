/*
 * Base Style for patterns, holding a layer fixed at construction and a ColoredStyle that setStyle
 * replaces and subclasses may read directly.
 */
package com.android.igetu.core.h.pattern;

import com.android.igetu.core.style.ColoredStyle;
import com.android.igetu.core.style.Style;

/**
 * Abstract pattern style on a layer
 */
public abstract class Texture extends Style {

    private int layer;
    /**
     * Null until setStyle is called.
     */
    protected ColoredStyle style;

    public Texture(int layer) {
        this.layer = layer;
    }

    public void setStyle(ColoredStyle style) {
        this.style = style;
    }

    public int getLayer() {
        return layer;
    }

    public ColoredStyle getStyle() {
        return style;
    }
}
