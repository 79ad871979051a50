/*
 * Shape style with kind 0 that holds child shape styles in insertion order. The getChild method
 * throws for an index outside 0 to getChildCount() minus one.
 */
package com.android.igetu.core.style;

import java.util.ArrayList;
import java.util.List;

public class CompositeStyle extends ShapeStyle {
    private List<ShapeStyle> children;

    public CompositeStyle(float width, float height) {
        super(0, width, height);
        children = new ArrayList<ShapeStyle>();
    }

    public int getChildCount() {
        return children.size();
    }

    public ShapeStyle getChild(int i) {
        return children.get(i);
    }

    public void addChild(ShapeStyle child) {
        children.add(child);
    }
}
