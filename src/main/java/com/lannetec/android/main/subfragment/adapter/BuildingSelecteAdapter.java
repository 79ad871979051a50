/*
 * Shows buildings in a RecyclerView with a single-selection highlight. Each icon is looked up by
 * its name string as a drawable in the app package. selectedPos marks the highlighted row. A click
 * redraws the old and the new selection, then reports the building and its index.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.buildings.BuildingModel;

import java.util.ArrayList;
import java.util.List;

public class BuildingSelecteAdapter extends RecyclerView.Adapter<BuildingSelecteAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * It starts as an empty list, but setItemData may store null, which getItemCount treats as
     * zero rows.
     */
    List<BuildingModel> buildingDatas = new ArrayList<>();
    public BuildingSelecteAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    public void setItemData(List<BuildingModel> data) {
        this.buildingDatas = data;
        notifyDataSetChanged();
    }
    //对外提供一个返回信息
   public interface OnItemClickLitener {
        void onItemClick(BuildingModel model, int building_index);
    }
    OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return buildingDatas == null ? 0 : buildingDatas.size();
    }
    /**
     * selectedPos is -1 while no row is selected.
     */
    int selectedPos=-1;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (buildingDatas != null) {
            ApplicationInfo appInfo = mContext.getApplicationInfo();
            // getIdentifier returns 0 when no drawable has that name.
            int resID=mContext.getResources().getIdentifier(buildingDatas.get(position).getIcon(), "drawable", appInfo.packageName);
            holder.mImg.setImageResource(resID);
            holder.mImg_text.setText(buildingDatas.get(position).getName());
            if (selectedPos==position){
                holder.mImg.setBackgroundResource(R.drawable.building_check);
            }else {
                holder.mImg.setBackgroundResource(R.drawable.building_not_check);
            }
        }
        // The click handler, and so the selection highlight, is attached only if a listener was
        // set before the row was bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is notified before selectedPos changes so it redraws unchecked.
                    // With row 2 selected, a click on row 5 rebinds row 2 with building_not_check
                    // and row 5 with building_check.
                    notifyItemChanged(selectedPos);
                    selectedPos=position;
                    notifyItemChanged(selectedPos);
                    mOnItemClickLitener.onItemClick(buildingDatas.get(position), position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.building_selecte_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.building_image);
        holder.mImg_text = (TextView) view.findViewById(R.id.building_text);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
           ImageView mImg;
           TextView mImg_text;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
