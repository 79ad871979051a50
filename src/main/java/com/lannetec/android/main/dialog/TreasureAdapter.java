/*
 * Feeds a list of missile items into a grid, one holder per cell, and draws each item's icon from
 * a bitmap the activity loads. setMissiles replaces the list and tells the grid to refresh; a null
 * list counts as empty.
 */
package com.lannetec.android.main.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.missilecenter.MissilesModel;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;

import java.util.List;

/**
 * 某个宝箱里面的道具列表的布局
 * 
 */
public class TreasureAdapter extends ViewHolderAdapter {
	private List<MissilesModel> missiles;
	private BaseActivity activity;
	private GridView gridView;
	private String tag = "Monster";

	public TreasureAdapter(Context context, GridView gridView) {
		// The context must be a BaseActivity, which is also used to load icons.
		this.activity = (BaseActivity) context;
		this.gridView = gridView;
	}

	public void setMissiles(List<MissilesModel> models) {
		this.missiles = models;
		this.notifyDataSetChanged();
	}

	@Override
	public BaseViewHolder createView(final int position) {
		// Position is not used; every call builds a fresh holder inflated from the item layout.
		return new TreasureViewHolder(activity);
	}

	@Override
	public int getCount() {
		return missiles == null ? 0 : missiles.size();
	}

	@Override
	public Object getItem(int position) {
		return missiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class TreasureViewHolder extends BaseViewHolder {

		final ImageView imageView;
		final TextView numView;

		public TreasureViewHolder(Context context) {
			super(context, R.layout.player_treasure_item);
			imageView = (ImageView) findViewById(R.id.item_image);
			numView = (TextView) findViewById(R.id.item_num);
		}

		@Override
		protected void loadUi() {

		}
	}

	@Override
	public void setValueView(BaseViewHolder baseHolder, int position) {
		TreasureViewHolder holder = (TreasureViewHolder) baseHolder;
		MissilesModel missile = (MissilesModel) getItem(position);
		// A null entry clears the image and hides the count. Otherwise the icon path is propsicon/
		// plus the item's icons value plus .png, for example propsicon/12.png for an icons value
		// of 12.
		if (missile == null) {
			holder.imageView.setImageResource(0);
			holder.numView.setVisibility(View.INVISIBLE);
		} else {
			Bitmap bitmap = activity.loadBitmap("propsicon/"
					+ missile.getIcons() + ".png");
			holder.imageView.setImageBitmap(bitmap);
		}
	}
}
