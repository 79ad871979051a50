/*
 * Robolectric tests for list and pager widgets. They cover AdapterLinear building children from an
 * adapter, WrapContentLinearLayoutManager measuring to its items, NotInterceptRecyclerView passing
 * touches to the view under it, and NoScrollViewpager paging only when scrolling is switched on. A
 * shared adapter of three fixed-size rows feeds the recycler tests. drag replays a horizontal
 * touch gesture through dispatchTouchEvent and then runs the main looper.
 */
package com.widget.widgetcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Rows of a fixed 30 x 20 px size. */
	private final RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View row = new View(activity);
			// Fixed 30 x 20 layout params give the wrap-content test known sizes.
			row.setLayoutParams(new RecyclerView.LayoutParams(30, 20));
			// ViewHolder is abstract, hence the empty subclass.
			return new RecyclerView.ViewHolder(row) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		}

		@Override
		public int getItemCount() {
			// Three rows: laid side by side they take 3 x 30 = 90 px.
			return 3;
		}
	};

	private static void drag(View view, float fromX, float toX) {
		// Sends a down at fromX, four evenly spaced moves 10 ms apart and an up at toX, all at y
		// 10. A drag from 180 to 10 passes through 137.5, 95, 52.5 and 10.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 10, 0));
		// Runs whatever the gesture posted, such as a click or a page settling.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void adapterLinearReplacesItsChildrenWithOneViewPerItem() {
		AdapterLinear linear = new AdapterLinear(activity);
		// A first adapter with one item, so the next call must replace its child.
		linear.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"x"}));

		linear.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));

		// Two children, not three, so the old child was removed.
		assertEquals(2, linear.getChildCount());
		assertEquals("a", ((TextView) linear.getChildAt(0)).getText().toString());
		assertEquals("b", ((TextView) linear.getChildAt(1)).getText().toString());
	}

	@Test
	public void wrapContentLayoutManagerSizesTheListToItsItems() {
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
		list.setAdapter(rows);

		// AT_MOST 500 lets the list be smaller than 500 in each direction.
		list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));

		// The list is horizontal: its width is the sum of three 30 px rows and its height is the
		// 20 px row height.
		assertEquals(90, list.getMeasuredWidth());
		assertEquals(20, list.getMeasuredHeight());
	}

	@Test
	public void notInterceptRecyclerViewLetsTouchesReachTheViewBeneath() {
		FrameLayout frame = new FrameLayout(activity);
		AtomicBoolean clicked = new AtomicBoolean();
		View beneath = new View(activity);
		beneath.setOnClickListener(v -> clicked.set(true));
		NotInterceptRecyclerView list = new NotInterceptRecyclerView(activity, null);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(rows);
		// The list is added last, so it sits on top over the same 200 x 200 area and gets touches
		// first.
		frame.addView(beneath, 200, 200);
		frame.addView(list, 200, 200);
		activity.setContentView(frame);
		shadowOf(Looper.getMainLooper()).idle();

		// A zero-length drag is a tap at (15, 10), on the first row inside the list.
		drag(frame, 15, 15);

		// The click reached the view beneath, so the list did not keep the touch.
		assertTrue(clicked.get());
	}

	@Test
	public void noScrollViewpagerPagesOnSwipeOnlyWhenScrollIsOn() {
		NoScrollViewpager pager = new NoScrollViewpager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The pager is 200 x 100, so a drag of 170 px to the left covers most of a page.
		activity.setContentView(pager, new ViewGroup.LayoutParams(200, 100));
		shadowOf(Looper.getMainLooper()).idle();

		drag(pager, 180, 10);
		// With scrolling not yet switched on, the swipe leaves the pager on page 0.
		assertEquals(0, pager.getCurrentItem());
		pager.setScanScroll(true);
		drag(pager, 180, 10);
		// After setScanScroll(true), the same swipe moves to page 1.
		assertEquals(1, pager.getCurrentItem());
	}
}
