package com.android.igetu.core.h.shape;

import com.android.igetu.core.style.Style;

/**
 * Abstract shape style
 */
public abstract class Shape extends Style {

}
