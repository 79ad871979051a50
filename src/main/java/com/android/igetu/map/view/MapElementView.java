/*
 * ViewGroup that hosts Android views placed on the map; it stays GONE and never measures, lays out
 * or draws its children. It keeps a synchronized list that mirrors its children in order, readable
 * through getSynchonizedChildsView, and turns every invalidation into map.refresh(), so the map
 * repaints instead of this view.
 */
package com.android.igetu.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.igetu.map.MapLannetec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class MapElementView extends ViewGroup {

    private ViewSnapshotter elements;
    private MapLannetec map;
    private List<View> childViews = Collections.synchronizedList(new ArrayList<View>());

    public MapElementView(Context context, MapLannetec map) {
        super(context);
        this.map = map;
        elements = new ViewSnapshotter(map);
        setVisibility(View.GONE);
        map.addView(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return false;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // A negative index, which ViewGroup's shorter addView overloads pass, appends; the mirror
        // list is updated before the real child list so both keep the same order.
        childViews.add(index < 0 ? childViews.size() : index, child);
        super.addView(child, index, params);
        invalidate();
    }

    @Override
    public void removeViewAt(int index) {
        // Each removal path clears the mirror list together with the real children, so the two
        // stay in step.
        childViews.remove(index);
        super.removeViewAt(index);
        invalidate();
    }

    @Override
    public void removeView(View view) {
        childViews.remove(view);
        super.removeView(view);
        invalidate();
    }

    @Override
    public void removeAllViews() {
        childViews.clear();
        super.removeAllViews();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void invalidate() {
        // All invalidate variants ignore the dirty area and refresh the whole map.
        map.refresh();
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        map.refresh();
    }

    @Override
    public void invalidate(Rect dirty) {
        map.refresh();
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        map.refresh();
        // Returning null stops the invalidation walk up the parent chain after the map refresh.
        return null;
    }

    /**
     * Measuring is left out here because ViewDrawer.drawView measures and lays out each view it
     * draws.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
                                           int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
    }

    public ViewSnapshotter getMapElements() {
        return elements;
    }

    public List<View> getSynchonizedChildsView() {
        return childViews;
    }
}
