/*
 * Shows a row of missile icons with single selection. onBindViewHolder sets each icon image and a
 * checked or unchecked background depending on whether the row is selectedPos. A click moves the
 * selection, rebinds the old and new rows, and passes the view and model to the listener. The
 * context must be a BaseActivity, both for the cast and for loadBitmap.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.missilecenter.MissilesModel;

import java.util.List;

public class MissileSelecteAdapter extends RecyclerView.Adapter<MissileSelecteAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	List<MissilesModel> mDatas;
	private BaseActivity mContext;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	int selectedPos = -1;

	public MissileSelecteAdapter(Context context){

		this.mContext = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
	}

	public void setItemData(List<MissilesModel> data) {
		this.mDatas = data;
		notifyDataSetChanged();
	}

	public void addItemData(MissilesModel infoModel) {

		// Adds to the list given to setItemData, which must already be set, so the caller's own
		// list changes too. Then every row is rebound.
		mDatas.add(infoModel);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mDatas == null?0:mDatas.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,final int position) {
		if(mDatas != null){
			// An image is shown only for intercept 0 with a nonzero anti-intercept, loaded from
			// "propsicon/" plus getIcons() plus ".png". Otherwise the image is cleared so a
			// recycled row shows no earlier icon.
			if(mDatas.get(position).getIntercept() == 0 && mDatas.get(position).getAntiIntercept() != 0){
				Bitmap missile_image1 = mContext.loadBitmap("propsicon/" + mDatas.get(position).getIcons() + ".png");
				holder.mImg.setImageBitmap(missile_image1);
			} else {
				holder.mImg.setImageDrawable(null);
			}

				if(selectedPos == position){
					holder.mImg.setBackgroundResource(R.drawable.building_check);
				}
				else {
					holder.mImg.setBackgroundResource(R.drawable.building_not_check);
				}

		}
		// The click handler is attached only if a listener exists at bind time. A listener set
		// later takes effect only for rows bound after that.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The old row is notified before selectedPos changes so both rows redraw. With
					// row 2 selected, clicking row 5 rebinds 2 as unchecked and 5 as checked.
					notifyItemChanged(selectedPos);
					selectedPos = position;
					notifyItemChanged(selectedPos);
					mOnItemClickLitener.onItemClick(holder.itemView, mDatas.get(position));
				}
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View vi = mInflater.inflate(R.layout.missile_selecte_item, parent, false);
		ViewHolder holder = new ViewHolder(vi);
		holder.mImg = (ImageView)vi.findViewById(R.id.missile_image);
		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{
		ImageView mImg;
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

	// 设置回调接口
	OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener
	{
		void onItemClick(View view, MissilesModel mlm);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
