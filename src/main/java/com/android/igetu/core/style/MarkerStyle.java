/*
 * Colored style for a marker drawn from a source resource. It has three optional float tracks,
 * highlight, outline and fill, and each stays null until set.
 */
package com.android.igetu.core.style;

import com.android.resource.file.Resource;
import com.android.igetu.core.h.interpolator.FloatInterpolator;

public class MarkerStyle extends ColoredStyle {
    private Resource source;
    private FloatInterpolator highlight;
    protected FloatInterpolator outline;
    protected FloatInterpolator fill;

    public MarkerStyle(Resource src) {
        super();
        this.source = src;
        // This goes through setScale rather than setting the field, so the marker takes a second
        // id after the one that Style's constructor assigned.
        setScale(40);
    }

    public Resource getSource() {
        return source;
    }

    public void setHighlight(FloatInterpolator highlight) {
        this.highlight = highlight;
    }


    public FloatInterpolator getHighlight() {
        return highlight;
    }

    public void setOutline(FloatInterpolator outline) {
        this.outline = outline;
    }

    public FloatInterpolator getOutline() {
        return outline;
    }

    public void setFill(FloatInterpolator fill) {
        this.fill = fill;
    }

    public FloatInterpolator getFill() {
        return fill;
    }
}
