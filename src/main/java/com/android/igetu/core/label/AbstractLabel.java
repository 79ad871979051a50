/*
 * Base for map labels that take part in collision placement: it holds the anchor position, label
 * feature, text and owning layer. Subclasses override layout to set bounds and offsets through
 * applyBounds, and prepare to build the style they draw.
 */
package com.android.igetu.core.label;

import android.graphics.Point;
import android.graphics.Rect;

import com.android.igetu.core.grid.label.Label;
import com.android.igetu.core.grid.label.collision.CollisionItem;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.map.Layer;

public abstract class AbstractLabel extends CollisionItem {
	protected Vec2 anchor;
	protected Label feature;
	protected String text;
	protected Layer map;

	protected AbstractLabel(Layer map){
		this.map = map;
	}

	protected void applyBounds(Rect base, Point[] offsets){
		setOffsets(offsets);
		setBaseBounds(base);
	}

	public void layout(LabelLayer labelstackdrawable){
	}

	public TextStyle getShape() {
		TextStyle t = (TextStyle) feature.getStyle().copy();
		t.setText(text);
		return t;
	}

	public void prepare(){
	}
}
