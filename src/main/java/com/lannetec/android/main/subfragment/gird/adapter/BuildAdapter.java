/*
 * Shows a list of buildings as cells with an icon and a name, and reports which building the user
 * taps. The constructor stores the list, the context and the callback. The overridden hooks then
 * create one ViewHolder per cell and fill it from the BuildingModel at that position. The icon
 * name is resolved to a drawable resource in the app's own package.
 */
package com.lannetec.android.main.subfragment.gird.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.android.main.model.ChestInfoModel;
import com.lannetec.android.main.model.buildings.BuildingModel;

import java.util.List;

public class BuildAdapter extends ViewHolderAdapter {

	private List<BuildingModel> mDatas;
	private Context mContext;
	private ChestInfoModel chestInfo;
	/**
	 * This callback is optional; when it is null, cells are still drawn but get no click listener.
	 */
	OnItemClickLitener mOnItemClickLitener;
	public interface OnItemClickLitener {
		void onItemClick(BuildingModel build);
	}

	public BuildAdapter(Context context, List<BuildingModel> dataSource, OnItemClickLitener mOnItemClickLitener) {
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

	@Override
	public void setValueView(BaseViewHolder baseHolder, int position){
		ViewHolder viewHolder = (ViewHolder)baseHolder;
		final BuildingModel build = (BuildingModel) getItem(position);
		// A null entry leaves the cell's views showing whatever they held before.
		if (build != null){
			//获得包的信息
			ApplicationInfo appInfo = mContext.getApplicationInfo();
			// getIdentifier looks up the icon name among the drawables at runtime and returns 0
			// when no drawable has that name.
			int resId = mContext.getResources().getIdentifier(build.getIcon(), "drawable", appInfo.packageName);
			viewHolder.icon.setImageResource(resId);

			viewHolder.text.setText(build.getName());

			if (mOnItemClickLitener != null) {
				// The listener is set again on every bind and captures this position's building,
				// so a reused cell reports the building it now shows.
				viewHolder.lineLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mOnItemClickLitener.onItemClick(build);
					}
				});
			}
		}
	}
	
	private static class ViewHolder extends BaseViewHolder{
		/**
		 * Java runs these initializers after super(context, layout) returns, so each holder does
		 * the lookups once, after the base constructor has received the item layout id.
		 */
		final LinearLayout lineLayout = (LinearLayout)findViewById(R.id.build_layout);
		final ImageView icon = (ImageView)findViewById(R.id.building_image);
		final TextView text = (TextView)findViewById(R.id.building_text);
		public ViewHolder(Context context) {
			super(context, R.layout.build_item_layout);
		}

		@Override
		protected void loadUi() {}
	}
}
