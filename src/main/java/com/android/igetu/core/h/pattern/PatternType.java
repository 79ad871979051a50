/*
 * Pattern kinds a SolidPattern can report, with SOLID as its default.
 */
package com.android.igetu.core.h.pattern;

/**
 * Available pattern types
 */
public enum PatternType {
    SOLID,
    HORIZONTAL,
    VERTICAL,
    FORWARD_DIAGONAL,
    BACKWARD_DIAGONAL,
    CROSS,
    DIAGONAL_CROSS
}
