/*
 * Base label holding a name, a text style and a template parsed from the name; index stays 0.
 */
package com.android.igetu.core.grid.label;

import com.android.igetu.core.style.TextStyle;

public abstract class AbstractLabel implements Label {

  private int index;
  private String name;
  private TextStyle style;
  private TemplateParser pattern;

  public AbstractLabel() {
    index = 0;
  }

  @Override
  public String getName() {
    return name;
  }

  public void setStyle(TextStyle style) {
    this.style = style;
  }

  public void setName(String format) {
    name = format;
    // Brackets make the whole name one field: name road becomes [road], parsed as a single FIELD
    // part road.
    pattern = new TemplateParser("[" + name + "]");
  }

  @Override
  public TextStyle getStyle() {
    return style;
  }

}
