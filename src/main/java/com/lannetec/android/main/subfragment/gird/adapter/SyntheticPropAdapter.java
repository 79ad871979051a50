/*
 * Shows the props that can be synthesized as a single-selection list of icons and reports the
 * selected prop. Icons are bitmaps loaded by the BaseActivity from the propsicon folder. Selection
 * works as in the missile list. selectedPos starts at 0, and binding the selected row draws the
 * box and fires the callback. A tap rebinds the old and new rows.
 */
package com.lannetec.android.main.subfragment.gird.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.synthesisFactory.SyntheticPropModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 功能描述：合成要道具的Adapter，列表展示用的
 */
public class SyntheticPropAdapter extends RecyclerView.Adapter<SyntheticPropAdapter.ViewHolder> {

	// 数据 
	private List<SyntheticPropModel> mDatas = new ArrayList<SyntheticPropModel>();
	// 上下文 
	private Context mContext;
	// 布局填充器 
	private LayoutInflater mInflater;
	// 点击的位置
	int selectedPos = 0;
	// 点击的事件回调接口 
	private OnItemClickLitener mOnItemClickLitener;
	/**
	 * This is used to load the icon bitmaps, while the Context argument feeds the layout inflater.
	 */
	private BaseActivity baseActivity;

	public SyntheticPropAdapter(Context context,BaseActivity baseActivity) {
		mContext = context;
		this.baseActivity = baseActivity;
		mInflater = LayoutInflater.from(context);
	}

	public interface OnItemClickLitener {
		void onItemClick(SyntheticPropModel prop);
	}
	
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View view) {
			super(view);
		}
		ImageView mImg;
	}

	public void setItemData(List<SyntheticPropModel> datas) {
		// The given list is used as is; a null list shows no rows.
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.mImg.setSelected(selectedPos == position);
		if (mDatas != null) {
			//从propsicon目录加载道具图标
			Bitmap bitmap = baseActivity.loadBitmap("propsicon/" +mDatas.get(position).getIcons() + ".png");
			// The bitmap comes from "propsicon/" plus the model's icon name plus ".png", and it is
			// loaded again on every bind.
			holder.mImg.setImageBitmap(bitmap);
			if (selectedPos == position) {
				holder.mImg.setBackgroundResource(R.drawable.missile_selected_box);
				if (mOnItemClickLitener != null) {
					// This fires on every bind of the selected row, so one selection can be
					// reported more than once, for example when that row scrolls back into view.
					mOnItemClickLitener.onItemClick(mDatas.get(position));
				}
			}else{
				holder.mImg.setBackgroundResource(0);
			}
		}
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The box is cleared on the old row before the new row is rebound and
					// reported.
					notifyItemChanged(selectedPos);//通知老位置
					selectedPos=position;
					notifyItemChanged(selectedPos);
				}
			});
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.synthetic_prop_item_layout, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.mImg = (ImageView) view.findViewById(R.id.synthetic_prop_image); 
		return holder;
	}


	/**
	 * 一共有多少条数据
	 */
	@Override
	public int getItemCount() {
		return mDatas == null? 0 : mDatas.size();
	}

}
