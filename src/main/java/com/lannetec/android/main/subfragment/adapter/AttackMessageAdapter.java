/*
 * Lists warning messages in a RecyclerView, each row showing an icon and a remaining time. A row
 * with an event shows the time left until that event ends. A row with a particle weapon attack
 * shows its time left and is dropped once that time has run out. Rows with neither show empty
 * text. The list passed in is kept and changed in place by addItemData, by the expiry removal and
 * by removeItemByPosition.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.TimeUtils;
import com.lannetec.android.main.model.WarnMessageModel;

import java.util.ArrayList;

public class AttackMessageAdapter extends RecyclerView.Adapter<AttackMessageAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<WarnMessageModel> mDatas;
    /**
     * The caller's list is stored as given, so addItemData needs a non-null list even though the
     * count and getItem allow null.
     */
    public AttackMessageAdapter(Context mContext, ArrayList<WarnMessageModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addItemData(WarnMessageModel warnMessageModel) {
        mDatas.add(warnMessageModel);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public int getItemCount() {

        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mDatas != null&&mDatas.size()!=0) {
            holder.mImg.setBackgroundResource(R.drawable.attack_message);
            String datail="";
            if(mDatas.get(position).getEvent()!=null) {
                // Event rows are not removed at expiry; a negative remaining time is passed to
                // formatShortDuration as it is.
                long remainTime=mDatas.get(position).getEvent().getEndTime() - System.currentTimeMillis();
                 datail = TimeUtils.formatShortDuration(remainTime);
            }else if(mDatas.get(position).getParticleWeaponAttack()!=null){
                long remainTime= mDatas.get(position).getParticleWeaponAttack().getEndTime() - System.currentTimeMillis();
                if(remainTime<=0){
                    // The list may not change while the RecyclerView binds, so the row goes
                    // right after it.
                    final WarnMessageModel expired = mDatas.get(position);
                    // The row is removed with remove(Object), which matches through
                    // WarnMessageModel.equals, and the full list is refreshed only if something
                    // was removed. Returning here skips the text and the click listener for this
                    // bind.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mDatas.remove(expired)) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                    return;
                }
                datail=TimeUtils.formatShortDuration(remainTime);
            }
            holder.item_text.setText(datail);
        }
        // The listener reports the position captured when the row was bound, and it is attached
        // only if a listener was set before binding.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.message_item,parent,false);
        ViewHolder  holder=new ViewHolder(view);
        holder.mImg=view.findViewById(R.id.messsage_image);
        holder.item_text=(TextView)view.findViewById(R.id.message_text);
        return holder;
    }

    /**
     * Removes only the first row whose event id equals the model's event id; rows or models
     * without an event never match. A null event id on a row with an event would throw in equals.
     */
    public void removeItemByPosition(WarnMessageModel model) {
        if (mDatas != null&&mDatas.size()!=0) {
         for (int i=0;i<mDatas.size();i++){
             if (mDatas.get(i).getEvent()!=null&&model.getEvent()!=null
                     &&mDatas.get(i).getEvent().getEventId().equals(model.getEvent().getEventId())){
                 mDatas.remove(i);
                 notifyItemRemoved(i);
                 break;
             }
         }
        }
}
public static interface OnItemClickLitener {

        void onItemClick(int position);

    }

    OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        View mImg;
        TextView item_text;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
