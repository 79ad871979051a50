/*
 * Fills grid cells of function buttons, each with an icon and a label, and passes the tapped
 * button's model to a callback. Most buttons take their icon from the drawable named by getFico
 * and their label from getFnm. The button with fid 10 instead shows a chest picture chosen by the
 * chest's quality, plus the chest count. That picture is loaded through the hosting BaseActivity.
 * The chest branch applies only when a ChestInfoModel was passed to the first constructor.
 */
package com.lannetec.android.main.subfragment.gird.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.android.main.model.ChestInfoModel;
import com.lannetec.android.main.subfragment.gird.model.GeneralBuildBtnModel;

import java.util.List;

public class GeneralBuildBtnAdapter extends ViewHolderAdapter {

	private List<GeneralBuildBtnModel> mDatas;
	private Context mContext;
	/**
	 * This is null when the adapter is built with the shorter constructor, and then the fid 10
	 * button falls back to its normal icon and name.
	 */
	private ChestInfoModel chestInfo;
	OnItemClickLitener mOnItemClickLitener;
	private OnCheckedChangedLitener mOnCheckedChangedLitener;
	public interface OnItemClickLitener {
		void onItemClick(GeneralBuildBtnModel funbtnmod);
	}
	public interface OnCheckedChangedLitener {
		void onCheckedChanged(TextView view, boolean isChecked);
	}
	public GeneralBuildBtnAdapter(Context context,
			List<GeneralBuildBtnModel> dataSource, ChestInfoModel chestInfo, OnItemClickLitener mOnItemClickLitener) {
		mDatas = dataSource;
		mContext = context;
		this.chestInfo = chestInfo;
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public GeneralBuildBtnAdapter(Context context,
			List<GeneralBuildBtnModel> dataSource, OnItemClickLitener mOnItemClickLitener) {
		mDatas = dataSource;
		mContext = context;
		this.mOnItemClickLitener = mOnItemClickLitener;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public BaseViewHolder createView(int position){
		return new ViewHolder(mContext);
	}

	public void setOnCheckedChangedLitener(
			OnCheckedChangedLitener onCheckedChangedLitener) {
		this.mOnCheckedChangedLitener = onCheckedChangedLitener;
	}
	@Override
	public void setValueView(BaseViewHolder baseHolder, int position){
		ViewHolder viewHolder = (ViewHolder)baseHolder;
		final GeneralBuildBtnModel funbtnmod = (GeneralBuildBtnModel) getItem(position);
		if (funbtnmod != null){
			// Quality maps to the file suffix: 2, 3 and 4 keep their own number and any other
			// value uses 1. So quality 3 loads "propsicon/rip_box3.png", and quality 0 or 5 loads
			// "propsicon/rip_box1.png".
			if (funbtnmod.getFid() == 10){//如果fid==10，就加载宝箱的图标
				if (chestInfo != null){
					String path = "rip_box";
					if (chestInfo.getQuality() == 2){
						path = path + "2";
					}else if (chestInfo.getQuality() == 3){
						path = path + "3";
					}else if (chestInfo.getQuality() == 4){
						path = path + "4";
					}else{
						path = path + "1";
					}
					// This cast requires the adapter's context to be a BaseActivity.
					Bitmap bitmap=((BaseActivity)mContext).loadBitmap("propsicon/" + path + ".png");
					BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
					viewHolder.general_icon.setBackgroundDrawable(bd);
					// The count is shown with an X prefix, so 5 chests give "X5".
					viewHolder.general_text.setText("X" + chestInfo.getChestNum());
				}else{
					//获得包的信息
					ApplicationInfo appInfo = mContext.getApplicationInfo();
					// This is the same name-to-drawable lookup as the non-chest branch below;
					// getIdentifier returns 0 when no drawable has that name.
					int resId = mContext.getResources().getIdentifier(funbtnmod.getFico(), "drawable", appInfo.packageName);
					viewHolder.general_icon.setBackgroundResource(resId);
					viewHolder.general_text.setText(funbtnmod.getFnm());
				}
			}else {
				//获得包的信息
				ApplicationInfo appInfo = mContext.getApplicationInfo();
				int resId = mContext.getResources().getIdentifier(funbtnmod.getFico(), "drawable", appInfo.packageName);
				viewHolder.general_icon.setBackgroundResource(resId);
				viewHolder.general_text.setText(funbtnmod.getFnm());
			}

			if(mOnItemClickLitener != null) {
				// The click goes on the CheckBox of the cell and is set again on every bind, so it
				// captures the model the cell currently shows.
				viewHolder.background.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View view) {
						mOnItemClickLitener.onItemClick(funbtnmod);
					}
				});
			}
		}
	}
	
	private static class ViewHolder extends BaseViewHolder{
		/**
		 * These lookups run after super(context, layout) returns, once per holder.
		 */
		final CheckBox background = (CheckBox) findViewById(R.id.general_background);
		final View general_icon = findViewById(R.id.general_icon);
		final TextView general_text = (TextView)findViewById(R.id.general_text);
		public ViewHolder(Context context) {
			super(context, R.layout.general_build_fun_btn_layout);
		}

		@Override
		protected void loadUi() {}
	}
}
