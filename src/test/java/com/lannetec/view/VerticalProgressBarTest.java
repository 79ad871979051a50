/*
 * Checks that VerticalProgressBar fills from the bottom in proportion to progress over max. setMax
 * and setProgress override the attribute values 50 and 10, so the ratio is 25/100. The Canvas
 * subclass keeps only the last drawLine call, its start y, end y and colour, and treats that call
 * as the fill.
 */
package com.lannetec.view;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View.MeasureSpec;

import com.lannetec.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalProgressBarTest {

	@Test
	public void fillsFromTheBottomInProportionToProgressOverMax() {
		VerticalProgressBar view = new VerticalProgressBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.maxProgress, "50")
				.addAttribute(R.attr.currentProgress, "10")
				.addAttribute(R.attr.edgeWidth, "2px")
				.addAttribute(R.attr.verticalProgColor, "#ff00ff00")
				.build());
		view.setMax(100);
		// The 4 px inset at each end is twice the 2 px edge width, so the fill runs up from y 196
		// to 196 − 48 = 148.
		view.setProgress(25);
		view.measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		view.layout(0, 0, 20, 200);

		float[] last = new float[3];
		view.draw(new Canvas(Bitmap.createBitmap(20, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
				last[0] = startY;
				last[1] = stopY;
				last[2] = paint.getColor();
			}
		});

		// The inner span 4..196 is 192 px; a quarter of it, 48 px, is filled from the bottom.
		assertArrayEquals(new float[]{196f, 148f, 0xff00ff00}, last, 0f);
	}
}
