/*
 * Line kinds, each tied to a text label that toString returns.
 */
package com.android.igetu.core.style;

public enum LineType {
    DASH("DASH"),
    DASHDOT("DASHDOT"),
    DASHDOTDOT("DASHDOTDOT"),
    DOT("DOT"),
    SOLID("SOLID"),
    ARROW("Arrow"),
    NULL("null"),
    ROAD("road");

    private String label;

    LineType(String label) {
        this.label = label;
    }

    /**
     * Matching ignores case, so arrow and ARROW both give ARROW. A null or unknown label falls
     * back to SOLID.
     */
    public static LineType fromLabel(String label) {

        for (LineType type : LineType.values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return SOLID;
    }

    @Override
    public String toString() {
        return label;
    }
}
