/*
 * Base for handlers that TouchDispatcher calls on down, move, up and click, each returning whether
 * it consumes the event. enabled starts false, so a handler receives nothing until
 * setEnabled(true) is called. map is set when the handler is added to a dispatcher.
 */
package com.lannetec.android.gesture;

import android.view.MotionEvent;

import com.android.igetu.map.MapLannetec;

/**
 * 手势操作的抽象类
 */
public abstract class TouchGesture {

    protected MapLannetec map;
    protected boolean enabled;

    protected void setMap(MapLannetec map) {
        this.map = map;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public abstract boolean onDown(MotionEvent motionEvent);

    public abstract boolean onMove(MotionEvent motionEvent);

    public abstract boolean onUp(MotionEvent motionEvent);

    public abstract boolean onClick(MotionEvent motionEvent);
}
