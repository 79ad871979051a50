/*
 * Records one time value for a trail marker; Trail passes the emission time plus its lifetime.
 */
package com.android.igetu.core.g.trail;

import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ColoredStyle;

public class TrailMarker {
    private long startTime;

    public TrailMarker(Vec2 location, ColoredStyle stroke, long startTime) {
        this.startTime = startTime;
    }
}
