/*
 * Root of the style types. Each new style takes the next number from a shared static counter as
 * its id, and toString builds style_<id>, which DrawableFactory uses in cache keys. The copy
 * method clones the fields and keeps the id.
 */
package com.android.igetu.core.style;

public abstract class Style implements Styleable, Cloneable {

    private int id;
    private String name;

    public static int idCounter = 0;

    public Style setName(String value) {
        name = value;
        return this;
    }

    public Style() {
        // The counter is pre-incremented, so the first style gets id 1.
        id = ++idCounter;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public int getId() {
        return id;
    }

    public Style copy() {
        Style retval = null;
        try {
            retval = (Style) super.clone();
            retval.id = id;
        } catch (CloneNotSupportedException e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return retval;
    }

    @Override
    public String toString() {
        return "style_" + id;
    }

    protected void regenerateId() {
        this.id = ++idCounter;
    }
}
