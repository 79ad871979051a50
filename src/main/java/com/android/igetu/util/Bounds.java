package com.android.igetu.util;

import com.vividsolutions.jts.geom.Envelope;

/**
 * Axis-aligned box that RTree indexes and queries by.
 */
public class Bounds {
    final Envelope envelope;

    public Bounds(Envelope envelope) {
        this.envelope = new Envelope(envelope);
    }
}
