/*
 * Checks where EyeNavigeMap draws its marker. The Canvas subclass replays translate and rotate
 * into a Matrix with preTranslate and preRotate, which composes them the way a Canvas does, and
 * maps the marker's points through it when a bitmap is drawn. The view is laid out at 512×256
 * without measuring, after its angle and location are set.
 */
package com.lannetec.view;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lannetec.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EyeNavigeMapTest {

	@Test
	public void drawsTheMarkerCentredOnTheTilePixelAndTurnedByTheAngle() {
		EyeNavigeMap view = new EyeNavigeMap(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
				.addAttribute(R.attr.eye_navige_draw, "@drawable/ic_launcher")
				.build());
		view.setRotaAngle(90f);
		view.setLocation(128f, 64f);
		view.layout(0, 0, 512, 256);

		// Holds the mapped centre x, y, then the mapped top-middle x, y, overwritten by each
		// drawBitmap call, so the last bitmap drawn decides the result.
		float[] points = new float[4];
		Matrix matrix = new Matrix();
		view.draw(new Canvas(Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888)) {
			@Override
			public void translate(float dx, float dy) {
				matrix.preTranslate(dx, dy);
			}

			@Override
			public void rotate(float degrees) {
				matrix.preRotate(degrees);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				// The marker's centre, then the middle of its top edge.
				matrix.mapPoints(points, new float[]{dst.exactCenterX(), dst.exactCenterY(), dst.exactCenterX(), dst.top});
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Sends the float-position overload through the Rect one, so the bitmap is mapped
				// the same way whichever overload the view uses.
				drawBitmap(bitmap, null, new Rect((int) left, (int) top, (int) left + bitmap.getWidth(), (int) top + bitmap.getHeight()), paint);
			}
		});

		// Tile pixel (128, 64) of 256 lands at (256, 64) of a 512x256 view; turned 90°, the top points right.
		assertArrayEquals(new float[]{256f, 64f, 280f, 64f}, points, 0.01f);
	}
}
