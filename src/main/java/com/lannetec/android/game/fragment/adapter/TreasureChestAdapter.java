/*
 * Feeds a fixed grid of 50 treasure slots. Props fill the first slots in list order, and each
 * remaining slot is drawn empty with no image or count.
 */
package com.lannetec.android.game.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;

import java.util.Arrays;
import java.util.List;

public class TreasureChestAdapter extends ViewHolderAdapter {
	/*********************************Field********************************************/
	private String TAG = "Monster";
	/**
	 * Fixed capacity; getCount always reports 50, however many props are stored.
	 */
	private Prop[] data = new Prop[50];
	private BaseActivity mContext;
	private GridView gridView;
 
	/*********************************Constructor****************************************/
	public TreasureChestAdapter(Context context, GridView gridView) {
		// The context must be a BaseActivity, which also loads the icon bitmaps.
		mContext = (BaseActivity) context;
		this.gridView = gridView;
 
	}

	/*********************************Method*********************************************/

	@Override
	public BaseViewHolder createView(int viewType) {
		return new ViewHolder(mContext);
	}
 
	@Override
	public int getCount() {
 
		return this.data.length;
	}
 
	@Override
	public Object getItem(int paramInt) {
 
		return this.data[paramInt];
	}
 
	@Override
	public long getItemId(int paramInt) {
 
		return paramInt;
	}
 
	public void setItemData(List<Prop> datas) {

		// Clears every slot first so props from an earlier call do not linger. The list may hold
		// at most 50 props, one per slot, and null leaves all slots empty.
		Arrays.fill(data, null);
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				data[i] = datas.get(i);
			}
		}
 
		this.notifyDataSetChanged();
	}
 
	@Override
	public void setValueView(BaseViewHolder holder, int position) {
 
		ViewHolder hold = (ViewHolder) holder;
		Prop prop = (Prop) getItem(position);
		// Empty slots need their image and count reset because cell views are reused.
		if (prop == null) {
			hold.image.setImageBitmap(null);
			hold.num.setVisibility(View.INVISIBLE);
		}else {
			// Any count of one or more is shown, so a single prop displays "X1".
			if (prop.getOverlapNum()>=1) {
				hold.num.setVisibility(View.VISIBLE);
				hold.num.setText("X" + prop.getOverlapNum());
			} else {
				hold.num.setVisibility(View.INVISIBLE);
			}
			// The path is built from the prop's icon name; an icon name "abc" loads
			// "propsicon/abc.png".
			Bitmap bitmap = mContext.loadBitmap("propsicon/" + prop.getIcons() + ".png");
			hold.image.setImageBitmap(bitmap);
		}
	}

	private static class ViewHolder extends BaseViewHolder {
		/**
		 * Field initializers run after the super constructor, which receives the cell layout, so
		 * each holder does these lookups once.
		 */
		final ImageView image = (ImageView) findViewById(R.id.image);
 
		final TextView num = (TextView) findViewById(R.id.num);
 
		public ViewHolder(Context paramContext) {
			super(paramContext, R.layout.rip_treasure_cell);
 
		}
 
		@Override
		protected void loadUi() {
		}
	}

}
