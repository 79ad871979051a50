package com.android.igetu.tile.source;

import android.util.SparseArray;

import com.android.igetu.util.Bounds;
import com.android.igetu.util.RTree;
import com.android.igetu.core.graphic.Graphic;
import com.android.igetu.core.tile.TileFactory;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.ShapeStyle;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory spatial index.
 */
public class SpatialIndex {
    /**
     * Ids start at 1 and only grow, so a removed id is never handed out again.
     */
    private int lastId = 0;
    private RTree<Graphic> tree = new RTree<>();
    /**
     * Maps each id to its stored feature, because remove and update need it to find the entry
     * the tree holds.
     */
    private SparseArray<Graphic> items = new SparseArray<>();
    /**
     * Maps each id to the envelope its feature was indexed under in the tree.
     */
    private SparseArray<Bounds> envelopes = new SparseArray<>();

    private int nextId() {
        return ++lastId;
    }

    /**
     * A rotated point symbol covers its rotated width-by-height box around the point, so that
     * box's envelope is indexed instead of the bare point.
     */
    private Bounds envelopeOf(final Graphic f) {
        Envelope env;
        if (f.getStyle() instanceof ShapeStyle && f.getGeometry() instanceof Point) {
            ShapeStyle shapeStyle = (ShapeStyle) f.getStyle();
            if (shapeStyle.getRotation() != 0.0f) {
                Point p = (Point) f.getGeometry();
                // Add box
                env = TileFactory.transform(TileFactory.rotationMatrix(shapeStyle.getRotation()),
                        shapeStyle.getWidth(), shapeStyle.getHeight(), new Vec2(p.getX(), p.getY())).toEnvelope();
            } else {
                env = f.getGeometry().getEnvelopeInternal();
            }
        } else {
            env = f.getGeometry().getEnvelopeInternal();
        }
        return new Bounds(env);
    }

    /**
     * Insert feature.
     *
     * @param f Feature to insert
     * @return Id of the feature
     */
    public synchronized int insert(Graphic f) {
        // Insert feature
        Bounds bounds = envelopeOf(f);
        tree.insert(bounds, f);
        // Store feature for fast deletion
        int id = nextId();
        f.setId(id);
        // Ids always increase, so append always lands at the end of the sorted SparseArray.
        items.append(id, f);
        envelopes.append(id, bounds);
        return id;
    }

    /**
     * Returns null for an unknown or removed id.
     */
    public synchronized Graphic get(int id) {
        return items.get(id);
    }

    /**
     * Return all features stored.
     */
    public synchronized List<Graphic> getAll() {
        // Comes out in id order, because SparseArray keeps its keys sorted.
        List<Graphic> result = new ArrayList<Graphic>(items.size());
        for (int i = 0; i < items.size(); i++) {
            result.add(items.valueAt(i));
        }
        return result;
    }

    /**
     * Query all features whose envelope intersects the envelope parameter. Returned elements are ordered by
     * id.
     *
     * @param envelope Area to query
     * @return All features under the parameter envelope
     */
    public synchronized List<Graphic> query(Envelope envelope) {
        // SortedFeatures places each hit by id as the tree adds it, so the returned list is
        // id-ordered.
        SortedFeatures result = new SortedFeatures();
        return tree.query(new Bounds(envelope), result);
    }

    /**
     * Update feature.
     */
    public synchronized void update(int id, Graphic f) {
        // Remove old feature
        Graphic old = items.get(id);
        // The tree entry is found by the envelope stored when the feature was indexed.
        if (old != null) {
            tree.remove(envelopes.get(id), old);
        }
        // Add feature
        f.setId(id);
        items.put(id, f);
        Bounds bounds = envelopeOf(f);
        envelopes.put(id, bounds);
        tree.insert(bounds, f);
    }

    /**
     * Remove by id.
     */
    public synchronized void remove(int objId) {
        Graphic item = items.get(objId);
        // Unknown ids are ignored.
        if (item != null) {
            tree.remove(envelopes.get(objId), item);
            items.remove(objId);
            envelopes.remove(objId);
        }
    }
}
