package com.android.igetu.core.h.pattern;

/**
 * Pattern of a given type, solid by default
 */
public class SolidPattern extends Texture {

    protected PatternType kind;

    public SolidPattern(int layer) {
        super(layer);
        // Starts SOLID, and this class has no setter for it.
        this.kind = PatternType.SOLID;
    }

    public PatternType getKind() { return kind; }
}
