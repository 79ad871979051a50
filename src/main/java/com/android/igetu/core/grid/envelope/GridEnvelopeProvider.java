/*
 * GridLayer calls getGridStyle to get page states for a tile, then getEnvelope with the first one
 * to size a new cell.
 */
package com.android.igetu.core.grid.envelope;

import com.android.igetu.core.geometry.BoundingBox;
import com.android.igetu.core.state.PageState;

public interface GridEnvelopeProvider {
  PageState[] getGridStyle(long key, int zoom, int level, boolean animated);

  BoundingBox getEnvelope(BoundingBox base, PageState gridStyle);
}
