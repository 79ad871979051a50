/*
 * Robolectric tests for three drawing views: MyProgressBar built from XML attributes,
 * AlwaysMarqueeTextView's focus answer, and RadarView's sweep angle. Each view is measured and
 * laid out to an exact size before drawing. The main looper's clock is moved forward to run
 * RadarView's timed updates. Drawing is checked through the shadow canvas's record or through a
 * canvas that keeps the last rotation.
 */
package com.widget.widgetcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lannetec.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DisplayWidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Keeps the angle the view last rotated the canvas by. */
	private static class RotationCanvas extends Canvas {
		float degrees;

		@Override
		public void rotate(float degrees) {
			// Records the angle without calling super, so nothing is drawn and no bitmap is
			// needed.
			this.degrees = degrees;
		}
	}

	private static void layout(View view, int width, int height) {
		// EXACTLY specs force the given size, and layout places the view at the origin so draw has
		// bounds.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void myProgressBarReadsXmlAttributesAndDrawsFillAndShortenedText() {
		MyProgressBar bar = new MyProgressBar(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.maxProgress, "20000")
				.addAttribute(R.attr.currentProgress, "12345")
				.build());
		layout(bar, 200, 40);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));

		bar.draw(canvas);

		// Rectangle 1 is the second rectangle drawn, the fill.
		ShadowCanvas drawn = shadowOf(canvas);
		// 12345 * 200 / 20000 = 123, less the 1 px inset.
		assertEquals(122f, drawn.getDrawnRect(1).right, 0f);
		// Both values are shown in units of 万, ten thousand, with two decimals: 12345 gives 1.23
		// and 20000 gives 2.00.
		assertEquals("1.23万/2.00万", drawn.getDrawnTextEvent(0).text);
	}

	@Test
	public void alwaysMarqueeTextViewCountsAsFocusedWithoutFocus() {
		AlwaysMarqueeTextView text = new AlwaysMarqueeTextView(activity);

		assertFalse(text.hasFocus());
		// isFocused answers true even though the view holds no focus.
		assertTrue(text.isFocused());
	}

	@Test
	public void radarViewSweepTurnsWhileSearchingAndHoldsWhenStopped() {
		RadarView radar = new RadarView(activity, null);
		layout(radar, 100, 100);
		radar.setSearching(true);
		// 500 ms on the looper clock turns the sweep to 90 degrees.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		RotationCanvas canvas = new RotationCanvas();

		radar.draw(canvas);
		assertEquals(90f, canvas.degrees, 0.01f);

		radar.setSearching(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		canvas = new RotationCanvas();
		radar.draw(canvas);
		// Another 500 ms after stopping leaves the angle at 90, so the sweep holds rather than
		// resets.
		assertEquals(90f, canvas.degrees, 0.01f);
	}
}
