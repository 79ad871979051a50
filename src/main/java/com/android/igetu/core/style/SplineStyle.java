package com.android.igetu.core.style;

import com.android.resource.file.Resource;
import com.android.igetu.core.h.interpolator.IntInterpolator;

/**
 * Keeps the elements array as given, not a copy. The dash pattern stays null until set.
 */
public class SplineStyle extends RenderStyle {

    private Resource[] elements;
    private IntInterpolator dashPattern;

    public SplineStyle(Resource[] elements, int kind, float width, float height) {
        super(kind, width, height);
        this.elements = elements;
    }

    public void setDashPattern(IntInterpolator dashPattern) {
        this.dashPattern = dashPattern;
    }

    /**
     * Supplies the position track that DrawableFactory.applyStyle copies to the entity.
     */
    @Override
    public IntInterpolator getDashPattern() {
        return dashPattern;
    }

    public Resource[] getElements() {
        return elements;
    }

}
