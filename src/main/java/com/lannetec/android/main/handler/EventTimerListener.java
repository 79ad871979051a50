/*
 * Callback contract for event timers: per-tick progress with the event's grid, completion with the
 * event, and the grid the listener watches.
 */
package com.lannetec.android.main.handler;

import com.lannetec.android.main.model.event.AbstractEventModel;

/**
 * 事件计时器监听器
 */
public interface EventTimerListener {

    /**
     * 计时过程。
     *
     * @param tickProgress 第几次
     */
    void onTick(long grid_id, int tickProgress, AbstractEventModel event);

    /**
     * 计时结束
     */
    void onFinish(AbstractEventModel event);

    long getGridId();


}
