/*
 * Solid line style that stores its filled argument in the inherited visible field.
 */
package com.android.igetu.core.style;

public class BorderedShapeStyle extends SolidLineStyle {
    public BorderedShapeStyle(int col, float lineWidth, boolean filled) {
        super(col, lineWidth);
        this.visible = filled;
    }
}
