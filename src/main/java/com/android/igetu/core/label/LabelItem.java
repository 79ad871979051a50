/*
 * Places one text label. layout projects the anchor to screen, measures the text or the view and
 * sets a rectangle centred on that point with a single offset. After the collider accepts the
 * label, prepare copies the style and applies the chosen offset.
 */
package com.android.igetu.core.label;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.android.igetu.core.bitmap.TextMeasure;
import com.android.igetu.core.grid.label.AngledLabel;
import com.android.igetu.core.grid.label.Label;
import com.android.igetu.core.geometry.Vec2;
import com.android.igetu.core.style.TextStyle;
import com.android.igetu.core.style.ViewTextStyle;
import com.android.igetu.map.Layer;

public class LabelItem extends AbstractLabel {
	private TextStyle shape = null;
	
	public LabelItem(Layer map, Vec2 pos, Label label, String txt) {
		super(map);
		this.anchor = pos;
		this.feature = label;
		this.text = txt;
	}
	
	@Override
	public void layout(LabelLayer labelLayer) {
		// The feature must be an AngledLabel, or the cast fails.
		AngledLabel l = (AngledLabel) feature;
		float[] XY = labelLayer.projectToScreen(anchor);
		float angle = (float) l.getAngle();
		
		float jianjv = 0;
		float[] s;
		if(feature.getStyle() instanceof ViewTextStyle){
			ViewTextStyle viewtextstyle = ((ViewTextStyle) feature.getStyle());
			viewtextstyle.setText(text);
			s = TextMeasure.measureView(viewtextstyle);
			View v = viewtextstyle.getView();
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			float left = viewtextstyle.getTextView().getLeft();
			// Gap between the text view's centre and half the measured width. For example, left
			// 10, text width 40 and measured width 100 give -20, so the offset x becomes 20.
			jianjv = left + viewtextstyle.getTextView().getWidth()/2.0f - s[0]/2;
		}else{
			s = TextMeasure.measureText(text, feature.getStyle().getTextSize());
		}
		
		float width = s[0];
		float height = s[1];
		Point[] offsets = new Point[1];
		offsets[0] = new Point(-(int)jianjv, (int)(-angle - (height / 2.0f)));
		// The rectangle is centred on the screen point: XY (100, 200), width 80 and height 30 give
		// (60, 185, 140, 215).
		applyBounds(new Rect(
				(int)(XY[0] - (width / 2.0f)),
					(int)(XY[1] - (height / 2.0f)),
					(int)((width / 2.0f) + XY[0]),
					(int)((height / 2.0f) + XY[1])), offsets);
	}
	
	@Override
	public void prepare() {
		// Reads the offset at getIndex(), so layout must already have stored the offsets; getShape
		// returns null until this runs.
		shape = super.getShape();
		
		int index = super.getIndex();
		Point offset = getOffsets()[index];
		shape.setOffsetX(offset.x);
		shape.setOffsetY(offset.y);
	}

	@Override
	public TextStyle getShape() {
		return shape;
	}
}
