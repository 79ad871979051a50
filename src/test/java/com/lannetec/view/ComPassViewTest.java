/*
 * Builds a ComPassView from attributes that name one drawable for back, mask and dial, with a
 * scale of 0.5, and turns it to 90°. It is measured at an exact 200 px width with unspecified
 * height, then drawn onto a Canvas subclass that records rotate calls and the destination
 * rectangle of each drawBitmap. The recorded order shows back and mask filling the view, then a
 * rotation by the negated angle, then the dial.
 */
package com.lannetec.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import com.lannetec.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComPassViewTest {

	@Test
	public void drawsBackThenMaskThenDialScaledAndTurnedBackByTheAngle() {
		ComPassView view = new ComPassView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.compassBack, "@drawable/ic_launcher")
				.addAttribute(R.attr.compassMask, "@drawable/ic_launcher")
				.addAttribute(R.attr.compassDraw, "@drawable/ic_launcher")
				.addAttribute(R.attr.withScale, "0.5")
				.build());
		view.setRotaAngle(90f);
		// Only the width is fixed; the view picks its own height, 0.5972 × 200 = 119.44, which
		// becomes 119, and layout uses that measured size.
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		// Both drawBitmap overloads are recorded, so the test does not depend on which one the
		// view calls.
		List<String> calls = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(200, 119, Bitmap.Config.ARGB_8888)) {
			@Override
			public void rotate(float degrees) {
				calls.add("rotate " + degrees);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				calls.add(dst.toShortString());
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				calls.add(dst.toShortString());
			}
		});

		// Height is 0.5972 of the width; the dial is half as wide, twice as high, turned about the bottom centre.
		assertEquals(Arrays.asList("[0,0][200,119]", "[0,0][200,119]", "rotate -90.0", "[50.0,0.0][150.0,238.0]"), calls);
	}
}
