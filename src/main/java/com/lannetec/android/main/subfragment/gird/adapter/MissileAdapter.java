/*
 * Shows the missile inventory as a single-selection list of icons: one position is highlighted and
 * its missile is reported. The selection lives in selectedPos, which starts at 0. Binding the
 * selected row draws the selection box and calls the callback, so the first item is reported as
 * soon as it is bound. A tap only moves selectedPos and asks RecyclerView to rebind the old and
 * new rows. The rebind of the new row is what makes the callback.
 */
package com.lannetec.android.main.subfragment.gird.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.model.missilecenter.MissilesModel;

import java.util.ArrayList;
import java.util.List;

/** 
 * 功能描述：导弹库存模块的Adapter，列表展示用的
 */
public class MissileAdapter extends RecyclerView.Adapter<MissileAdapter.ViewHolder> {

	// 数据 
	private List<MissilesModel> mDatas = new ArrayList<MissilesModel>();
	// 上下文 
	private BaseActivity mContext;
	// 布局填充器 
	private LayoutInflater mInflater;
	// 点击的位置
	int selectedPos = 0;
	// 点击的事件回调接口 
	private OnItemClickLitener mOnItemClickLitener;

	public MissileAdapter(Context context) {
		// This cast requires the context to be a BaseActivity.
		mContext = (BaseActivity)context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Quality 1 to 5 picks one of five icon drawables; any other value leaves the current image as
	 * it is.
	 */
	private void setImageIcon(View view,int quality){
		if (quality == 1){
			((ImageView)view).setImageResource(R.drawable.missile_class1);
		}else if (quality == 2){
			((ImageView)view).setImageResource(R.drawable.missile_class2);
		}else if (quality == 3){
			((ImageView)view).setImageResource(R.drawable.missile_class3);
		}else if (quality == 4){
			((ImageView)view).setImageResource(R.drawable.missile_class4);
		}else if(quality == 5){
			((ImageView)view).setImageResource(R.drawable.missile_class5);
		}	
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, MissilesModel missile);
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

	public void addItemData(MissilesModel item) {
		mDatas.add(item);
		notifyDataSetChanged();
	}

	public void setItemData(List<MissilesModel> datas) {
		// The list reference is replaced, not copied; a null list is accepted and gives a count of
		// 0.
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		holder.mImg.setSelected(selectedPos == position);
		if (mDatas != null) {
			//拦截值为0且反拦截值不为0时，按品质设置图标
			if (mDatas.get(position).getIntercept() == 0 && mDatas.get(position).getAntiIntercept()!= 0){
				setImageIcon(holder.mImg,mDatas.get(position).getQuality());
			}else{
				// Any other row gets its image cleared, so a reused holder does not keep an
				// earlier missile's icon.
				holder.mImg.setImageDrawable(null);
			}
			if (selectedPos == position) {
				holder.mImg.setBackgroundResource(R.drawable.missile_selected_box);
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.onItemClick(holder.itemView, mDatas.get(position));
				}
			}else{
				// Resource 0 removes the selection box from a row that is no longer selected.
				holder.mImg.setBackgroundResource(0);
			}
		}
		if (mOnItemClickLitener != null) {
			// Without a listener, rows are not tappable and the selection stays where it is.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The old row is refreshed first so its box is cleared. For example, moving
					// from 0 to 3 rebinds rows 0 and 3, and the rebind of row 3 calls the
					// callback.
					notifyItemChanged(selectedPos);//通知老位置
					selectedPos=position;
					notifyItemChanged(selectedPos);
				}
			});
		}
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.missile_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.mImg = (ImageView) view.findViewById(R.id.missile_image); 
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
