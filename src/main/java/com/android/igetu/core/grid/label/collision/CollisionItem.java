/*
 * A label rectangle that can be tried at several offset positions and tested against other items.
 * setBaseBounds stores the unshifted box, setIndex shifts it by the chosen offset into bounds, and
 * overlaps compares bounds. When an item is not visible, overlaps uses its neighbor rectangles
 * instead of its bounds.
 */
package com.android.igetu.core.grid.label.collision;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class CollisionItem {
  /**
   * Single zero offset shared by every item that never calls setOffsets.
   */
  private static Point[] defaultOffsets = new Point[] { new Point(0, 0) };

  protected Point[] offsets;
  protected int index;
  protected Rect bounds;
  protected boolean visible;
  protected List<Rect> neighbors;

  private Rect baseBounds;

  public CollisionItem() {
    // Starting at -1 makes the first setIndex(0) compute bounds.
    this.index = -1;
    this.offsets = defaultOffsets;
    this.visible = true;
    this.bounds = new Rect();
    this.baseBounds = new Rect();
    this.neighbors = new ArrayList<Rect>();
  }

  private boolean intersectsAny(Rect r, List<Rect> rects) {
    for (Rect a : rects) {
      // Rect.intersects treats rectangles that only touch edges as apart, unlike the inclusive
      // quick check in overlaps.
      if (Rect.intersects(r, a)) {
        return true;
      }
    }

    return false;
  }

  private boolean intersectsAnyPair(List<Rect> a, List<Rect> b) {
    for (int i = 0; i < a.size(); i++) {
      Rect r = a.get(i);
      for (int j = 0; j < b.size(); j++) {
        if (Rect.intersects(r, b.get(j))) {
          return true;
        }
      }
    }

    return false;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    // Bounds are recomputed only on an index change, so a later setBaseBounds or setOffsets takes
    // effect at the next index change.
    if (this.index != index) {
      this.index = index;

      // Base left 10, right 50 with offset (5,-3) gives left 15, right 55, and top and bottom
      // shifted by -3.
      bounds.left = baseBounds.left + offsets[index].x;
      bounds.right = baseBounds.right + offsets[index].x;

      bounds.top = baseBounds.top + offsets[index].y;
      bounds.bottom = baseBounds.bottom + offsets[index].y;
    }
  }

  public void setBaseBounds(Rect bb) {
    // Top and bottom are swapped if reversed: top 40, bottom 20 is stored as 20, 40.
    int yMin = bb.top;
    int yMax = bb.bottom;
    if (yMin > yMax) {
      yMin = yMax;
      yMax = bb.top;
    }

    baseBounds.left = bb.left;
    baseBounds.top = yMin;
    baseBounds.right = bb.right;
    baseBounds.bottom = yMax;
  }

  public void setOffsets(Point[] offsets) {
    this.offsets = offsets;
  }

  public boolean overlaps(CollisionItem o) {
    // Quick reject with inclusive edges, so boxes sharing an edge go on to the detailed test.
    if (bounds.left > o.bounds.right || bounds.right < o.bounds.left || bounds.bottom < o.bounds.top
        || bounds.top > o.bounds.bottom) {
      return false;
    }

    // Two visible items collide on bounds alone; a hidden item is tested through its neighbors,
    // and two hidden items through any pair of neighbors.
    if (visible) {
      return o.visible ? true : intersectsAny(bounds, o.neighbors);
    }

    return o.visible ? intersectsAny(o.bounds, neighbors) : intersectsAnyPair(neighbors, o.neighbors);
  }

  public Point[] getOffsets() {
    return offsets;
  }

}
