/*
 * Selects whether a paint filter matches the listed codes or the codes outside the list.
 */
package com.android.igetu.tile.source;

public enum Operator {
    EQUAL,
    NOTEQUAL
}
