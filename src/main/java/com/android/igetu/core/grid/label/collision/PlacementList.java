/*
 * ArrayList of CollisionItem that CollisionList extends with placement logic.
 */
package com.android.igetu.core.grid.label.collision;

import java.util.ArrayList;

abstract public class PlacementList extends ArrayList<CollisionItem> {

}
