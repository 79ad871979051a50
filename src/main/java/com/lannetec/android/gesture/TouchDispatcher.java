/*
 * Routes single-finger touch events from a view to a list of TouchGesture handlers. Each enabled
 * handler gets every event in the order it was added. Their boolean results are ORed, so one true
 * does not stop later handlers from running. A release counts as a click only when it comes within
 * the long-press timeout of the down and within 40 pixels of it. Events with two or more pointers
 * reach no handler and return false.
 */
package com.lannetec.android.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.igetu.map.MapLannetec;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势分发
 */
public class TouchDispatcher implements View.OnTouchListener {
    private MapLannetec map;
    private List<TouchGesture> handlers;
    private float downX;
    private float downY;
    private int touchSlop;
    private int tapTimeout;

    public TouchDispatcher(MapLannetec map) {
        this.map = map;
        this.handlers = new ArrayList();
        // Compared against a squared distance, so this allows up to 40 pixels.
        this.touchSlop = 1600;  // 40 * 40
        this.tapTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public void addHandler(TouchGesture gesture){
        if(!this.handlers.contains(gesture)){
            // A handler added twice is kept once, and adding it gives it the map.
            gesture.setMap(this.map);
            this.handlers.add(gesture);
        }
    }

    /**
     * 事件分发
     * @param event MotionEvent
     * @return 是否拦截事件传递
     */
    public boolean dispatchTouch(MotionEvent event){

        boolean fallthrough = false;
        int what = (event.getAction() & MotionEvent.ACTION_MASK);

        if (event.getPointerCount() > 1) {
            // 多点触控
        } else {
            // 单点触控
            switch (what) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX(0);
                    this.downY = event.getY(0);
                    for(int i = 0; i < this.handlers.size(); i++){
                        TouchGesture gesture = this.handlers.get(i);
                        if(gesture.getEnabled()){
                            fallthrough |= gesture.onDown(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    for(int i = 0; i < this.handlers.size(); i++){
                        TouchGesture gesture = this.handlers.get(i);
                        if(gesture.getEnabled()){
                            fallthrough |= gesture.onUp(event);
                        }
                    }
                    // onUp runs for all handlers before onClick, and the click test measures from
                    // the position stored at ACTION_DOWN.
                    if(event.getEventTime() - event.getDownTime() < this.tapTimeout){
                        float dx = event.getX(0) - this.downX;
                        float dy = event.getY(0) - this.downY;
                        if ((dx*dx + dy*dy) < this.touchSlop) {
                            for(int i = 0; i < this.handlers.size(); i++){
                                TouchGesture gesture = this.handlers.get(i);
                                if(gesture.getEnabled()){
                                    fallthrough |= gesture.onClick(event);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    for(int i = 0; i < this.handlers.size(); i++){
                        TouchGesture gesture = this.handlers.get(i);
                        if(gesture.getEnabled()){
                            fallthrough |= gesture.onMove(event);
                        }
                    }
                    break;
            }
        }

        return fallthrough;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true tells Android that the event is consumed.
        return dispatchTouch(event);
    }
}
