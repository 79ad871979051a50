/*
 * Base provider that widens a tile's bounds by a page state's cell count; subclasses supply
 * getGridStyle.
 */
package com.android.igetu.core.grid.envelope;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.state.PageState;

public abstract class AbstractGridEnvelope implements GridEnvelopeProvider {
  /**
   * Masks applied to the level value in RangedGridStyle.getGridStyle.
   */
  public static final int WEN_Build = 0xFFFF;
  public static final int WEILAN = 0xFF0000;

  @Override
  public BoundingBox getEnvelope(BoundingBox base, PageState pageState) {

    // 个位为横向格数，十位为纵向格数
    if (pageState.getCount() != 11) {
      // Count 23 gives dx 3 and dy 2, so the box grows to include minX+3*width, maxY-2*height;
      // base is changed in place and returned.
      int dx = pageState.getCount() % 10;
      int dy = pageState.getCount() / 10;
      base.expandToInclude(base.getMinX() + dx * base.getWidth(), base.getMaxY() - dy
          * base.getHeight());
    }
    return base;
  }

}
