/*
 * Read-only view of a label: its name and the text style it is drawn with.
 */
package com.android.igetu.core.grid.label;

import com.android.igetu.core.style.TextStyle;

public interface Label {
  public String getName();

  public TextStyle getStyle();
}
