/*
 * Draws a 100×60 RoundGradientView with four gradient steps and alpha on, onto a Canvas that
 * records each drawCircle's centre, radius and colour. setCenterColor overrides the attribute's
 * centre colour with opaque blue before layout, so the rings blend from the green edge colour
 * towards blue.
 */
package com.lannetec.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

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
public class RoundGradientViewTest {

	@Test
	public void drawsRingsShrinkingFromTheEdgeColourToTheCentreColour() {
		RoundGradientView view = new RoundGradientView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.centerColor, "#ffff0000")
				.addAttribute(R.attr.edgeColor, "#ff00ff00")
				.addAttribute(R.attr.gradientNum, "4")
				.addAttribute(R.attr.aphlaable, "true")
				.build());
		view.setCenterColor(0xff0000ff);
		view.layout(0, 0, 100, 60);

		// The radius starts at half the smaller side, 30, and shrinks by 30/4 = 7.5 per ring. Ring
		// i (0..3) moves i/4 of the way towards the centre colour with fractions dropped: green
		// goes 255, 191, 127, 63 and blue goes 0, 63, 127, 191. Alpha climbs from 100 in steps of
		// 155/4 = 38.75, giving 100, 138, 177, 216.
		List<String> circles = new ArrayList<>();
		view.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles.add(cx + "," + cy + " r" + radius + " " + Integer.toHexString(paint.getColor()));
			}
		});

		// Outermost ring: edge colour at alpha 100; innermost, a quarter of the way to the centre colour.
		assertEquals(Arrays.asList(
				"50.0,30.0 r30.0 " + Integer.toHexString(Color.argb(100, 0, 255, 0)),
				"50.0,30.0 r22.5 " + Integer.toHexString(Color.argb(138, 0, 191, 63)),
				"50.0,30.0 r15.0 " + Integer.toHexString(Color.argb(177, 0, 127, 127)),
				"50.0,30.0 r7.5 " + Integer.toHexString(Color.argb(216, 0, 63, 191))), circles);
	}
}
