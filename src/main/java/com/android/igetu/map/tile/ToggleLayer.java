/*
 * GraphLayer that also implements Presentable with a settable Label style and an enabled flag; the
 * flag starts false and the style stays null until set.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.grid.label.Label;

@SuppressWarnings("FieldCanBeLocal")
public class ToggleLayer extends GraphLayer implements Presentable {

    /**
     * 标注样式
     */
    private Label style;

    /**
     * 启用标识
     */
    private boolean enabled;

    public void setStyle(Label style) {
        this.style = style;
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Label getStyle() {
        return style;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
