/*
 * Robolectric tests for input views: AmountView's plus and minus buttons and its clamping of typed
 * numbers, SwitchButton's starting state and change reports, and RatingBar's filled and empty
 * stars. Button clicks go through clickLater so they pass AmountView's click guard. A tap is sent
 * as touch events, followed by a run of the main looper.
 */
package com.widget.widgetcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannetec.android.R;
import com.lannetec.android.resources.Resources.Ids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** AmountView ignores a click within 500 ms (real time) of the previous one. */
	private static void clickLater(View button) throws InterruptedException {
		// Leaves 10 ms to spare over the guard.
		Thread.sleep(510);
		button.performClick();
	}

	@Test
	public void amountViewStepsBetweenOneAndMaxAndClampsTypedValues() throws Exception {
		AmountView amount = new AmountView(activity);
		List<Integer> heard = new ArrayList<>();
		// Collects each amount that is reported, in order.
		amount.setOnAmountChangeListener(heard::add);
		EditText number = amount.findViewById(Ids.num_edit);

		// With a max of 2, the value moves only between 1 and 2.
		amount.setMaxAmount(2);
		clickLater(amount.findViewById(Ids.jian_btn));
		clickLater(amount.findViewById(Ids.jian_btn));
		// The second minus leaves the value at its floor of 1.
		assertEquals("1", number.getText().toString());
		clickLater(amount.findViewById(Ids.jia_btn));
		// This is the order of reports across the three clicks.
		assertEquals(Arrays.asList(2, 1, 2), heard);
		number.setText("9");

		// Typing above the max clamps the text to 2 and reports 2, with no looper run needed.
		assertEquals("2", number.getText().toString());
		assertEquals(2, (int) heard.get(heard.size() - 1));
	}

	@Test
	public void amountViewClampsANumberTooLongForAnInt() {
		AmountView amount = new AmountView(activity);
		EditText number = amount.findViewById(Ids.num_edit);
		amount.setMaxAmount(5);
		// 11 digits exceed the int maximum of 2147483647; the value still clamps to the max of 5
		// instead of failing.
		number.setText("12345678901");

		assertEquals("5", number.getText().toString());
	}

	@Test
	public void switchButtonStartsFromXmlTogglesOnTapAndReportsOnlyChanges() {
		SwitchButton button = new SwitchButton(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.sb_checked, "true").build());
		activity.setContentView(button);
		// Runs the pending layout before any touch is sent.
		shadowOf(Looper.getMainLooper()).idle();
		List<Boolean> heard = new ArrayList<>();
		button.setOnCheckedChangeListener((view, isChecked) -> heard.add(isChecked));

		tap(button);
		button.setChecked(false);
		tap(button);

		// The first tap turns the switch off and is heard. setChecked(false) matches the current
		// state and is not heard. The second tap turns the switch on.
		assertEquals(Arrays.asList(false, true), heard);
	}

	private static void tap(View view) {
		// A down and an up at the same point 10 ms apart make a tap; idle runs whatever the view
		// posts after it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ratingBarFillsTheFirstStarSumStarsOfStarCount() {
		RatingBar stars = new RatingBar(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.starCount, "4")
				.addAttribute(R.attr.starEmpty, "@drawable/ic_launcher")
				.build());
		Drawable fill = new ColorDrawable(Color.YELLOW);

		stars.setStarFillDrawable(fill);
		// Called after the fill drawable is set, so the first three stars take that same instance.
		stars.setStarSum(3);

		assertEquals(4, stars.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertSame(fill, ((ImageView) stars.getChildAt(i)).getDrawable());
		}
		// The fourth star keeps a different empty drawable that is not null.
		Drawable empty = ((ImageView) stars.getChildAt(3)).getDrawable();
		assertNotNull(empty);
		assertNotSame(fill, empty);
	}
}
