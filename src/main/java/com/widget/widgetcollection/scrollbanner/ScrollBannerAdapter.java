package com.widget.widgetcollection.scrollbanner;

import android.view.View;

/**
 * Data of a ScrollBanner: a queue of items that the banner shows from the front, one at a time,
 * each for its wheel time, and then removes with removeFirst. The banner itself calls
 * getBannerHeight, isEmpty, removeFirst, getWheelTime, getItemViewType and getView; the other
 * methods are for the subclass's own users.
 */
public abstract class ScrollBannerAdapter {
	private ScrollBanner banner;

	/** Height in pixels of one item row. */
	public abstract int getBannerHeight();

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract int getItemId(int position);

	public abstract boolean isEmpty();

	/** Drops the item that has been shown; returns false when there was none. */
	public abstract boolean removeFirst();

	/** A row view is handed back as convertView only for an item of the same view type. */
	public abstract int getItemViewType(int position);

	/** Milliseconds the item stays on screen before it scrolls away. */
	public abstract int getWheelTime(int position);

	public abstract int setFocusable(int position);

	public abstract View getView(int position, View convertView);

	/**
	 * Tells the banner that the items changed, so it shows the current first item anew while it
	 * runs.
	 */
	public void notifyDataSetChanged() {
		if (banner != null) {
			banner.onDataSetChanged();
		}
	}

	void setBanner(ScrollBanner banner) {
		this.banner = banner;
	}
}
