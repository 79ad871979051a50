/*
 * Keeps Graphic objects in a SpatialIndex under the integer id that insert returns, and lets
 * callers add, look up, query by envelope, change and remove them by that id. Each change that
 * reaches the index is followed by invalidate so the layer is drawn again, while lookups and
 * queries never invalidate.
 */
package com.android.igetu.map.tile;

import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.style.Styleable;
import com.android.igetu.tile.source.SpatialIndex;
import com.android.igetu.map.Layer;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

/**
 * Grpahics layer
 */
@SuppressWarnings("FieldCanBeLocal")
public class GraphLayer extends Layer{

    private SpatialIndex graph = new SpatialIndex();

    public GraphLayer() {
        super();
        setName("graph_" + getId());
        setVisible(true);
    }

    /**
     * Add graphic
     * @param graphic
     */
    public int addElement(Graphic graphic) {
        // The returned id is the fid that the update, get and remove methods expect.
        int id = graph.insert(graphic);
        invalidate();
        return id;
    }

    /**
     * Query graph instances
     * @param bound
     */
    public List<Graphic> queryElements(Envelope bound) {
        return graph.query(bound);
    }

    /**
     * Update graphic geometry
     * @param fid
     * @param geometry
     */
    public void updateGeometry(int fid, Geometry geometry) {
        Graphic g = graph.get(fid);
        // An unknown fid changes nothing and skips invalidate.
        if(g != null) {
            // The entry leaves the index before its geometry changes and is stored again under the
            // same fid afterward, so the index holds it with the new geometry.
            graph.remove(fid);
            g.setGeometry(geometry);
            graph.update(fid, g);
            invalidate();
        }
    }

    /**
     * Update graphic geometry and labels
     * @param fid
     * @param geometry
     * @param label
     */
    public void updateElement(int fid, Geometry geometry, Styleable label) {
        Graphic g = graph.get(fid);
        if(g != null) {
            graph.remove(fid);
            g.setGeometry(geometry);
            g.setLabel(label);
            graph.update(fid, g);
            invalidate();
        }
    }

    public Graphic getElement(int fid) {
        return graph.get(fid);
    }

    /**
     * Remove Graphic
     * @param fid
     */
    public void removeElement(int fid) {
        graph.remove(fid);
        invalidate();
    }

    /**
     * Get all Graphics
     */
    public List<Graphic> getElements() {
        return graph.getAll();
    }
}
