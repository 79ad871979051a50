/*
 * Lists rip players by nickname in a RecyclerView and reports row taps through an optional
 * callback.
 */
package com.lannetec.android.game.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.model.RipPlayersModel;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
	@SuppressWarnings("unused")
	private Context mContext;
	private List<RipPlayersModel> mDatas;
	private LayoutInflater mInflater;

	public RecyclerViewAdapter(Context context, List<RipPlayersModel> datas) {
		this.mContext = context;
		this.mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing shows until setItemData supplies a list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// 绑定数据
		if (mDatas != null) {
			holder.item_tv.setText(mDatas.get(position).getNickname());
		}

		// 如果设置了回调，则设置点击事件
		if (mOnItemClickLitener != null) {
			// The listener is attached at bind time, so rows bound before setOnItemClickLitener
			// was called stay unclickable until they are rebound. The position passed on is the
			// one captured at that bind.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(holder.itemView, position);
				}
			});

		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 绑定布局+holder 实例化ViewHolder
		View view = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
		// The child views are looked up once here and cached on the holder, so binding does not
		// search the view tree again.
		ViewHolder holder = new ViewHolder(view);
		holder.item_tv = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
		holder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
		return holder;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView item_tv;
		ImageView mImg;

		public ViewHolder(View view) {
			super(view);
		}

	}

	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void setItemData(List<RipPlayersModel> strDatas) {
		this.mDatas = strDatas;
		notifyDataSetChanged();

	}

	// define interface
	public static interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	OnItemClickLitener mOnItemClickLitener;

	/**
	 * Applies only to rows bound after this call.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
}
