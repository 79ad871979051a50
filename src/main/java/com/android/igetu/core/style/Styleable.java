/*
 * Marker interface with no methods, implemented by Style.
 */
package com.android.igetu.core.style;

public interface Styleable {

}
