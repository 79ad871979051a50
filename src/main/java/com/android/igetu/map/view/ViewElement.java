/*
 * AnimatedEntity for a map view sprite whose position ignores time: positionAt returns the stored
 * position for any millisecond value.
 */
package com.android.igetu.map.view;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.e.texture.BufferedDrawable;
import com.android.igetu.core.g.animation.AnimatedEntity;
import com.android.igetu.core.style.ShapeStyle;

public class ViewElement extends AnimatedEntity {

    public ViewElement(Vec2 position, ShapeStyle style, BufferedDrawable[] buffer) {
        super(position, style, buffer);
    }

    @Override
    public Vec2 positionAt(long millis) {
        return this.getPosition();
    }
}
