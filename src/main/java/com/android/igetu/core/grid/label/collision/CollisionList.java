/*
 * Greedy placement: tryPlace tries an item's offsets in order and accepts the first that overlaps
 * no item already in the list; tryAdd also adds it.
 */
package com.android.igetu.core.grid.label.collision;

public class CollisionList extends PlacementList {

	public boolean tryAdd(CollisionItem item) {
		return tryPlace(item, true);
	}

	public boolean tryPlace(CollisionItem item, boolean addIfPossible) {
		// On success the item keeps the accepted index; on failure it stays at the last offset
		// tried, and an empty offsets array returns false at once.
		for (int posIndex = 0; posIndex < item.getOffsets().length; posIndex++) {
			item.setIndex(posIndex);

			boolean colliding = false;
			for (int j = 0; j < size(); j++) {
				CollisionItem b = get(j);

				if (item.overlaps(b)) {
					colliding = true;
					break;
				}
			}

			if (!colliding) {
				if (addIfPossible) {
					add(item);
				}
				return true;
			}
		}

		return false;
	}
}
