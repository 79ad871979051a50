/*
 * Shows attribute rows from a list given at construction. For items of type 1 or 2, setValueView
 * hides attribute_text1, shows the item2 layout, and styles it by quality. Quality 1 to 4 picks a
 * divider drawable and a text colour, while the icon is chosen first by quality and then
 * overridden by high type 1 to 9. Null items and other types leave the recycled holder as it was.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;
import com.lannetec.android.main.model.GridAttributeInfoModel;

import java.util.List;

public class GridAttributeAdapter extends ViewHolderAdapter {
	private List<GridAttributeInfoModel> mDatas;
	private Context mContext;

	public GridAttributeAdapter(Context context, List<GridAttributeInfoModel> datas)
	{
		// Held by reference, not copied, so getCount and getItem always read the caller's current
		// list.
		this.mDatas = datas;
		this.mContext = context;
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
	public BaseViewHolder createView(int position) {
		return new ViewHolder(mContext);
	}

	@Override
	public void setValueView(BaseViewHolder baseHolder, int position) {
		ViewHolder holder = (ViewHolder) baseHolder;
		GridAttributeInfoModel gridAttrInfo = (GridAttributeInfoModel) getItem(position);
		if(gridAttrInfo != null)
		{
			// Types 1 and 2 run the same steps: hide the single text, show the layout, style it by
			// quality and high type, then set the attribute text.
			if(gridAttrInfo.getType() == 1)
			{
				holder.attribute1.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);
				setDivColor(gridAttrInfo.getAttrQuality(), holder.div, holder.icon, gridAttrInfo.getHigh_type());
				setTextColor(gridAttrInfo.getAttrQuality(), holder.attribute2);
				holder.attribute2.setText(gridAttrInfo.getAttr());
			}
			else if(gridAttrInfo.getType() == 2)
			{
				holder.attribute1.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);
				setDivColor(gridAttrInfo.getAttrQuality(), holder.div, holder.icon, gridAttrInfo.getHigh_type());
				setTextColor(gridAttrInfo.getAttrQuality(), holder.attribute2);
				holder.attribute2.setText(gridAttrInfo.getAttr());
			}
		}
	}

	//不同稀有度的线
	private void setDivColor(int type, View div, View icon, int skill_type)
	{
		// Quality picks the divider. Only qualities 1 and 2 also set a base icon, so for quality 3
		// or 4 the icon comes from skill_type alone. With neither matching, it stays as the
		// recycled holder had it.
		if(type == 1)
		{
			div.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.nor_div));
			icon.setBackgroundResource(R.drawable.attr_icon1);
		}
		else if(type == 2)
		{
			div.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rare_div));
			icon.setBackgroundResource(R.drawable.attr_icon2);
		}
		else if(type == 3)
		{
			div.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.epic_div));

		}
		else if(type == 4)
		{
			div.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.leg_div));
		}

		
		// Runs after the quality branch, so any skill_type from 1 to 9 wins. Quality 2 with
		// skill_type 5 ends with rare_div and the super_missile2 icon, not attr_icon2.
		if(skill_type == 1)
		{
			icon.setBackgroundResource(R.drawable.super_missile1);
		}
		else if(skill_type == 2)
		{
			icon.setBackgroundResource(R.drawable.automatic_counter);
		}
		else if(skill_type == 3)
		{
			icon.setBackgroundResource(R.drawable.strengthen_decoy);
		}
		else if(skill_type == 4)
		{
			icon.setBackgroundResource(R.drawable.super_connnct);
		}
		else if(skill_type == 5)
		{
			icon.setBackgroundResource(R.drawable.super_missile2);
		}
		else if(skill_type == 6)
		{
			icon.setBackgroundResource(R.drawable.automatic_mf);
		}
		else if(skill_type == 7)
		{
			icon.setBackgroundResource(R.drawable.quick_build_hub);
		}
		else if(skill_type == 8)
		{
			icon.setBackgroundResource(R.drawable.super_bomp);
		}
		else if(skill_type == 9)
		{
			icon.setBackgroundResource(R.drawable.super_shield);
		}
	}

	//不同稀有度文字颜色
	private void setTextColor(int type, TextView t)
	{
		// A quality outside 1 to 4 leaves the text colour unchanged.
		if(type == 1)
		{
			t.setTextColor(mContext.getResources().getColor(R.color.grid_normal_attr));
		}
		else if(type == 2)
		{
			t.setTextColor(mContext.getResources().getColor(R.color.grid_rare_attr));
		}
		else if(type == 3)
		{
			t.setTextColor(mContext.getResources().getColor(R.color.grid_epic_attr));
		}
		else if(type == 4)
		{
			t.setTextColor(mContext.getResources().getColor(R.color.grid_leg_attr));
		}
	}

	private static class ViewHolder extends BaseViewHolder {
		public ViewHolder(Context context) {
			super(context, R.layout.attribute_item);
		}

		/**
		 * Looked up once per holder when the field initializers run after the super constructor;
		 * the fields are final and are reused on every bind.
		 */
		final TextView attribute1 = (TextView)findViewById(R.id.attribute_text1);

		final LinearLayout itemLayout = (LinearLayout) findViewById(R.id.item2);
		final View div = findViewById(R.id.div);
		final View icon = findViewById(R.id.icon);
		final TextView attribute2 = (TextView)findViewById(R.id.attribute_text2);

		@Override
		protected void loadUi() {}
	}
}
