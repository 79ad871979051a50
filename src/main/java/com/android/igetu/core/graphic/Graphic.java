package com.android.igetu.core.graphic;

import com.android.igetu.core.style.Styleable;
import com.vividsolutions.jts.geom.Geometry;

import java.util.HashMap;

/**
 * A map feature: a geometry in lon/lat, the style it is drawn with, and its attributes. The id is
 * given by the layer the feature is added to.
 */
public class Graphic {
    private int id;
    private Geometry geometry;
    private Styleable style;
    private HashMap<String, Object> attributes;

    /**
     * The style and the attributes may be null.
     */
    public Graphic(Geometry geometry, Styleable style, HashMap<String, Object> attributes) {
        this.geometry = geometry;
        this.style = style;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Styleable getStyle() {
        return style;
    }

    /**
     * Replaces the style the feature is drawn with.
     */
    public void setLabel(Styleable style) {
        this.style = style;
    }

    /**
     * The attribute's value, or null when the feature has no such attribute.
     */
    public Object getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }
}
