/*
 * Uses the view holder pattern: getView calls createView only when no recycled view is given,
 * keeps the holder in the view's tag and reuses it on recycling. Then setValueView binds the row
 * data.
 */
package com.lannetec.android.main.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannetec.android.main.base.BaseViewHolder;

public abstract class ViewHolderAdapter extends BaseAdapter {

	public abstract BaseViewHolder createView(int position);
	
	public abstract void setValueView(BaseViewHolder holder, int position);
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseViewHolder holder;
		if (convertView == null) {
			holder = createView(position);
			convertView = holder.getBaseView();
			convertView.setTag(holder);

		} else {
			// A recycled view must come from this adapter, since its tag is cast to
			// BaseViewHolder.
			holder = (BaseViewHolder) convertView.getTag();
		}

		setValueView(holder, position);

		return convertView;
	}
}
