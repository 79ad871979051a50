/*
 * Colored style that groups other colored styles in a list, read back by index in insertion order.
 * An index out of range throws.
 */
package com.android.igetu.core.style;

import java.util.ArrayList;
import java.util.List;

public class StyleGroup extends ColoredStyle {
    private List<ColoredStyle> items;

    public StyleGroup() {
        items = new ArrayList<ColoredStyle>();
    }

    public int getCount() {
        return items.size();
    }

    public void addItem(ColoredStyle style) {
        items.add(style);
    }

    public ColoredStyle getItem(int i) {
        return items.get(i);
    }
}
