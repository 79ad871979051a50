/*
 * Holds what one cached map tile shows: the zoom and origin it was built for, plus marker and
 * label mesh lists. The lists start empty and grow through addPoint and addLabel. getPoints and
 * getLabels return the live lists, so changes made through them show up in the entry.
 */
package com.android.igetu.core.e.texture;

import com.android.igetu.core.marker.Marker;
import com.android.igetu.core.scene.ColoredMesh;
import com.android.igetu.core.geometry.Vec2;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图瓦片缓存项
 */
public class TileEntry {
    private double zoom;
    private Vec2 origin;

    //标记
    private List<Marker> points;
    private List<ColoredMesh> labels;

    public TileEntry(double zoom, Vec2 origin) {
        this.zoom = zoom;
        this.origin = origin;

        this.labels = new ArrayList<ColoredMesh>();
        this.points = new ArrayList<Marker>();
    }

    public double getZoom() {
        return zoom;
    }

    public void addPoint(Marker marker) {
        this.points.add(marker);
    }

    public void addLabel(ColoredMesh label) {
        this.labels.add(label);
    }

    public Vec2 getOrigin() {
        return origin;
    }

    public List<ColoredMesh> getLabels() {
        return labels;
    }

    public List<Marker> getPoints() {
        return points;
    }
}
