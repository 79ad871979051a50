package com.android.igetu.core.h.pattern;

import com.android.resource.file.Resource;

/**
 * Pattern with a color resource
 */
public class ColorPattern extends Pattern2 {

    /**
     * Inherits layer 0 from Pattern2.
     */
    private Resource color;

    public Resource getColor() { return color; }
}
