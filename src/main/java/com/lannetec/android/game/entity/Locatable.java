/*
 * Anything with an id and a JTS point position, such as BaseActor.
 */
package com.lannetec.android.game.entity;

import com.vividsolutions.jts.geom.Point;

public interface Locatable {

	int getId();
	
	Point getPosition();
}
