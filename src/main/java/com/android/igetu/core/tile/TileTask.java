package com.android.igetu.core.tile;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.grid.GridLayer;
import com.android.igetu.core.opengl.ViewState;
import com.android.igetu.core.render.MapItem;
import com.android.igetu.map.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * The map layers one render layer loads in the background for one frame, with the frame's
 * visible bounds, visible tiles and view state. A loader handles the layers one index at a time
 * and may keep its work in the user data or the target grid between indices.
 */
public class TileTask {
    private final BoundingBox bounds;
    private final MapItem[] items;
    private final ViewState viewState;
    private final List<Layer> layers = new ArrayList<Layer>();
    private Object[] userData;
    private GridLayer target;

    public TileTask(BoundingBox bounds, MapItem[] items, ViewState viewState) {
        this.bounds = bounds;
        this.items = items;
        this.viewState = viewState;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public int getCount() {
        return layers.size();
    }

    public Layer getLayer(int index) {
        return layers.get(index);
    }

    public MapItem[] getItems() {
        return items;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public Object[] getUserData() {
        return userData;
    }

    public void setUserData(Object[] userData) {
        this.userData = userData;
    }

    public GridLayer getTarget() {
        return target;
    }

    public void setTarget(GridLayer target) {
        this.target = target;
    }
}
