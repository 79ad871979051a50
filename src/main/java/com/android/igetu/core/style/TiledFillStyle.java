/*
 * Path style that tiles an array of element resources with a spacing and a repeat mode. It also
 * has an optional int fill pattern track that resetRepeat restarts.
 */
package com.android.igetu.core.style;

import com.android.resource.file.Resource;
import com.android.igetu.core.h.interpolator.IntInterpolator;

public class TiledFillStyle extends PathStyle {


    public enum RepeatMode {
        REPEAT,
        TOEDGE
    }

    /**
     * Stays null until setFillPattern is called, and resetRepeat does nothing while it is null.
     */
    private IntInterpolator fillPattern;

    private Resource[] elements;
    private float repeatSpacing;
    private RepeatMode repeatMode;

    /**
     * The scale argument goes to the colored style's scale, and the color is fixed at 0, which is
     * fully transparent as an Android color int.
     */
    public TiledFillStyle(Resource[] elements, float scale, float spacing, RepeatMode repeatMode) {
        super(0, scale);
        this.elements = elements;
        this.repeatSpacing = spacing;
        this.repeatMode = repeatMode;
    }

    public void setFillPattern(IntInterpolator track) {
        this.fillPattern = track;
    }

    public Resource[] getElements() {
        return elements;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }


    public float getRepeatSpacing() {
        return repeatSpacing;
    }

    public IntInterpolator getFillPattern() {
        return fillPattern;
    }

    /**
     * Restarts the fill pattern (the frame selector), so a mesh built from this style starts at
     * its first frame.
     */
    public void resetRepeat() {
        if (fillPattern != null)
            fillPattern.reset();
    }
}
