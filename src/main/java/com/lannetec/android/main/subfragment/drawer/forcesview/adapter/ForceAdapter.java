/*
 * Fills force list rows from a list of PlayerForceItemModel. setItemData stores the list and
 * notifies the adapter, while getCount and getItem read from that list. createView builds a holder
 * for the force_info_list_item layout, and setValueView picks labels by force type and writes the
 * formatted numbers. Until setItemData is called the adapter reports zero rows.
 */
package com.lannetec.android.main.subfragment.drawer.forcesview.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.model.PlayerForceItemModel;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;

import java.util.ArrayList;

public class ForceAdapter extends ViewHolderAdapter {

	private Context mContext;
	/**
	 * Null until setItemData runs; the field holds the caller's list itself, not a copy.
	 */
	private ArrayList<PlayerForceItemModel> data;

	public ForceAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not follow an item when the list is replaced.
		return position;
	}

	@Override
	public BaseViewHolder createView(int type) {
		return new ViewHolder(mContext);
	}

	private static class ViewHolder extends BaseViewHolder {

		/**
		 * Field initializers run only after super(context, R.layout.force_info_list_item) returns,
		 * so these lookups come after that constructor has finished.
		 */
		final TextView forceType = (TextView) findViewById(R.id.force_type);
		final TextView forceDescribe1 = (TextView) findViewById(R.id.force_describe1);
		final TextView forceDescribe_num1 = (TextView) findViewById(R.id.force_describe_num1);
		final TextView forceDescribe2 = (TextView) findViewById(R.id.force_describe2);
		final TextView forceDescribe_num2 = (TextView) findViewById(R.id.force_describe_num2);

		public ViewHolder(Context context) {
			super(context, R.layout.force_info_list_item);
		}

		@Override
		protected void loadUi() {

		}

	}

	// Numbers of ten thousand and more are shown in units of ten thousand
	private String dataTransform(int number) {
		// Dividing by 10000f keeps decimals: 25000 gives 2.5 and 12345 gives 1.2345 before the
		// suffix, while anything below 10000, negatives included, is printed unchanged.
		return number < 10000 ? String.valueOf(number) : String
				.valueOf(number / 10000f)
				+ "\u4e07";
	}

	public void setItemData(ArrayList<PlayerForceItemModel> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public void setValueView(BaseViewHolder baseHolder, int position) {
		ViewHolder holder = (ViewHolder) baseHolder;
		PlayerForceItemModel model = (PlayerForceItemModel) getItem(position);
		if (model != null) {
			// Types 1 and 2 show the amount as the second number and type 3 clears it. Any other
			// type sets no label and only the first number below.
			if (model.getForceType() == 1) {
				holder.forceType.setText(mContext.getResources().getString(
						R.string.missi));
				holder.forceDescribe1.setText(mContext.getResources()
						.getString(R.string.missi_num));
				holder.forceDescribe2.setText(mContext.getResources()
						.getString(R.string.missi_fight));
				holder.forceDescribe_num2.setText(dataTransform(model
						.getAmount()));
			} else if (model.getForceType() == 2) {
				holder.forceType.setText(mContext.getResources().getString(
						R.string.mineral));
				holder.forceDescribe1.setText(mContext.getResources()
						.getString(R.string.mineral_total));
				holder.forceDescribe2.setText(mContext.getResources()
						.getString(R.string.mineral_reserves));
				holder.forceDescribe_num2.setText(dataTransform(model
						.getAmount()));
			} else if (model.getForceType() == 3) {
				holder.forceType.setText(mContext.getResources().getString(
						R.string.energy_station));
				holder.forceDescribe1.setText(mContext.getResources()
						.getString(R.string.defense_matrix));
				holder.forceDescribe2.setText(mContext.getResources()
						.getString(R.string.cover_range));

				holder.forceDescribe_num2.setText("");
			}
			holder.forceDescribe_num1.setText(dataTransform(model.getNumber()));
		}
	}

}
