/*
 * Shows a ranked list of ConnectCityFjtNetModel items. Each row gets a rank number taken from its
 * position, a button whose top drawable depends on the position and whose text depends on the mark
 * mode, and a percentage label. onCreateViewHolder inflates a row and caches its three views in
 * the ViewHolder, and onBindViewHolder fills them. A click on the button hands that row's model to
 * the OnItemClickLitener given to the constructor, and setItemData swaps the whole list and
 * redraws every row.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.cityobelisk.ConnectCityFjtNetModel;

import java.util.List;

public class CityFjtSurAdapter extends RecyclerView.Adapter<CityFjtSurAdapter.ViewHolder> 
{
	private LayoutInflater mInflater;
	/**
	 * Held by reference from the constructor or setItemData, not copied. It may be null, in which
	 * case getItemCount reports 0.
	 */
	List<ConnectCityFjtNetModel> mDatas;
	private Context mContext;
	/**
	 * Any value other than 1 or 2 skips the text step in onBindViewHolder, so a recycled holder
	 * keeps the button text and percentage from its previous bind.
	 */
	private int mark;    //1:区域名称   2:用户名
	
	public CityFjtSurAdapter(Context context,List<ConnectCityFjtNetModel> data, int mark, OnItemClickLitener onItemClickLitener)
	{
		this.mContext = context;
		this.mDatas = data;
		this.mark = mark;
		this.mOnItemClickLitener = onItemClickLitener;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns null only when the list itself is null; a position outside the list throws from
	 * List.get.
	 */
	public Object getItem(int position) {
		if(mDatas == null)
		{
			return null;
		}
		else
		{
			return mDatas.get(position);
		}
	}
	
	@Override
	public int getItemCount() {
		return mDatas == null?0:mDatas.size();
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// With no data nothing is bound. Otherwise rows are ranked by list order, so position 0
		// shows rank 1 and position 4 shows rank 5.
		if(mDatas == null|| mDatas.size() == 0)
		{
			return;
		}
		else 
		{
			//背景
			if(position == 0)
			{
				// Position 0 gets na_sub_net_back1 and every other row gets na_sub_net_back2.
				// setBounds to the bitmap's own size is needed because setCompoundDrawables,
				// unlike the WithIntrinsicBounds variant, draws nothing for a drawable without
				// bounds.
				Bitmap bitma = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.na_sub_net_back1);
				Drawable d = new BitmapDrawable(bitma);
				d.setBounds(0,0,bitma.getWidth(),bitma.getHeight());
				holder.btn.setCompoundDrawables(null, d, null, null);
			}
			else
			{
				Bitmap bitma = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.na_sub_net_back2);
				Drawable d = new BitmapDrawable(bitma);
				d.setBounds(0,0,bitma.getWidth(),bitma.getHeight());
				holder.btn.setCompoundDrawables(null, d, null, null);
			}
			
			//设置排名数
			holder.rank.setText(String.valueOf(position + 1));
			
			//设置区域名称和比例
			if(mark == 1)
			{
				// If getPercentage returns 37, the label reads "37%". Mode 2 clears the label so a
				// recycled row does not keep an old percentage.
				holder.btn.setText(mDatas.get(position).getAreaName());
				holder.per.setText(mDatas.get(position).getPercentage() + "%");
			}
			else if(mark == 2)
			{
				holder.btn.setText(mDatas.get(position).getUserName());
				holder.per.setText("");
			}
			
			//设置点击事件
			if (mOnItemClickLitener != null)
	        {
	            // Each bind replaces the button's previous listener. The click reports the model
	            // at the position captured when the row was bound.
	            holder.btn.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
					public void onClick(View v)
	                {
	                	mOnItemClickLitener.onItemClick(mDatas.get(position));
	                }
	            });
	        }
		}
	}
	
	/**
	 * Replaces the list reference and rebinds every row. Null is accepted and shows an empty list.
	 */
	public void setItemData(List<ConnectCityFjtNetModel> data)
	{
		this.mDatas = data;
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		View vi = mInflater.inflate(R.layout.city_fjt_sur_item_layout, parent, false);
		ViewHolder holder = new ViewHolder(vi);
		holder.btn = (Button)vi.findViewById(R.id.city_fjt_bac);
		holder.rank = (TextView)vi.findViewById(R.id.rank);
		holder.per = (TextView)vi.findViewById(R.id.proportion);
		return holder;
	} 
	
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		Button btn;
		TextView rank;
		TextView per;
		public ViewHolder(View itemView) 
		{
			super(itemView);
		}
	}
	
	/**
	 * Set only through the constructor. When it is null, onBindViewHolder attaches no click
	 * handler, so the buttons do nothing.
	 */
	OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener {
        void onItemClick(ConnectCityFjtNetModel connectCityFjtNetModel);
    }
}
