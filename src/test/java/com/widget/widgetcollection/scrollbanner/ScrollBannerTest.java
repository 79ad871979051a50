/*
 * Robolectric tests for ScrollBanner. The banner shows the items of a ScrollBannerAdapter one at a
 * time, each for its wheel time, and the items it has shown leave the adapter through removeFirst.
 * A text adapter backed by a mutable list lets the tests see what has been removed. The looper
 * clock is moved forward to drive the timed scrolls, and shown finds the row that rests at zero
 * translation. The tests cover timing, stopping when the adapter is empty, restarting, an ignored
 * second start, data changes and horizontal scrolling.
 */
package com.widget.widgetcollection.scrollbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollBannerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** Text rows 40 px high, each shown for one second. */
	private static class TextAdapter extends ScrollBannerAdapter {
		final Context context;
		final List<String> items;

		TextAdapter(Context context, String... items) {
			this.context = context;
			// Copied into an ArrayList because Arrays.asList is fixed-size, and both the banner
			// and the test change this list.
			this.items = new ArrayList<>(Arrays.asList(items));
		}

		@Override
		public int getBannerHeight() {
			return 40;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		@Override
		public boolean removeFirst() {
			// Returns false on an empty list; otherwise it drops the head and returns true.
			return !items.isEmpty() && items.remove(0) != null;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getWheelTime(int position) {
			return 1000;
		}

		@Override
		public int setFocusable(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView) {
			// Reuses the row view the banner passes back, if there is one.
			TextView row = convertView != null ? (TextView) convertView : new TextView(context);
			row.setText(items.get(position));
			return row;
		}
	}

	private ScrollBanner banner(TextAdapter adapter, String orientation) {
		// A null attribute set gives the banner its default orientation.
		ScrollBanner banner = new ScrollBanner(activity, orientation == null ? null
				: Robolectric.buildAttributeSet().addAttribute(R.attr.orientation, orientation).build());
		// The banner is attached to the activity before the adapter is set.
		activity.setContentView(banner);
		banner.setAdapter(adapter);
		return banner;
	}

	private static void idle(long millis) {
		// Moves the main looper's clock forward and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Text of the row that rests in place, or null when every row has scrolled away. */
	private static String shown(ScrollBanner banner) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			TextView row = (TextView) banner.getChildAt(i);
			// The resting row has no offset; rows moving in or out carry a translation.
			if (row.getTranslationX() == 0 && row.getTranslationY() == 0) {
				return row.getText().toString();
			}
		}
		return null;
	}

	@Test
	public void showsEachItemForItsWheelTimeThenDropsItAndStopsWhenEmpty() {
		TextAdapter adapter = new TextAdapter(activity, "a", "b");
		ScrollBanner banner = banner(adapter, null);

		banner.start();
		idle(500);
		// Halfway through a's 1000 ms.
		assertEquals("a", shown(banner));
		idle(1000);
		// At 1500 ms b rests and a has been removed from the adapter.
		assertEquals("b", shown(banner));
		assertEquals(Arrays.asList("b"), adapter.items);
		idle(1500);
		// At 3000 ms b has gone as well; nothing rests and the adapter is empty.
		assertNull(shown(banner));
		assertEquals(0, adapter.getCount());

		adapter.items.add("c");
		// start works again after the banner has stopped on an empty adapter.
		banner.start();
		idle(100);
		assertEquals("c", shown(banner));
	}

	@Test
	public void secondStartWhileRunningIsIgnoredAndDataChangesReshowTheFirstItem() {
		TextAdapter adapter = new TextAdapter(activity, "a", "b", "c");
		ScrollBanner banner = banner(adapter, null);

		banner.start();
		// The second start has no effect: after 1500 ms only a has been dropped.
		banner.start();
		idle(1500);
		assertEquals(Arrays.asList("b", "c"), adapter.items);

		adapter.items.set(0, "b2");
		// The change shows the new first item at once, without moving the clock.
		adapter.notifyDataSetChanged();
		assertEquals("b2", shown(banner));
	}

	@Test
	public void horizontalBannerScrollsRowsOutToTheLeft() {
		TextAdapter adapter = new TextAdapter(activity, "a", "b");
		ScrollBanner banner = banner(adapter, "horizontal");
		// Runs the pending layout so the banner has a width.
		idle(0);

		banner.start();
		idle(1500);

		View first = banner.getChildAt(0);
		// The first child has moved a full banner width to the left, with no vertical offset.
		assertEquals(-banner.getWidth(), first.getTranslationX(), 0f);
		assertEquals(0f, first.getTranslationY(), 0f);
		assertEquals("b", shown(banner));
	}
}
