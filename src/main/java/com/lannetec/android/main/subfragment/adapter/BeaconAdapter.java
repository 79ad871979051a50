/*
 * Shows the description of each BeaconTab in a ViewHolderAdapter. createView builds a holder that
 * inflates beacon_item_layout, and setValueView writes the row's description into it. setItemData
 * replaces the whole list and refreshes. getCount treats null data as empty.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.database.localdb.BeaconTab;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;

import java.util.List;

public class BeaconAdapter extends ViewHolderAdapter {
    private Context mContext;

    private List<BeaconTab> data;
    public BeaconAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public BaseViewHolder createView(int viewType) {
        return new ViewHolder(mContext);
    }

    public void setItemData(List<BeaconTab> data){
        this.data = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder extends BaseViewHolder {

        @Override
        protected void loadUi() {

        }

        final TextView beacon_describe;

        public ViewHolder(Context mContext) {
            super(mContext, R.layout.beacon_item_layout);

            // The lookup runs after super(...), which is handed the layout id, so it searches that
            // layout.
            beacon_describe = (TextView) findViewById(R.id.beacon_gird_describe);
        }
    }

    @Override
    public void setValueView(BaseViewHolder viewHolder, int position) {
        ViewHolder mHolder = (ViewHolder)viewHolder;
        // getItem reads the list directly, so this is only reached when getCount is non-zero,
        // which means data is set.
        BeaconTab data = (BeaconTab)getItem(position);
        if( data != null ){
            mHolder.beacon_describe.setText(data.getDescription());

        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view,int position,int itemId);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener){
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
