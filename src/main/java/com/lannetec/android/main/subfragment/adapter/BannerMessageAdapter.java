/*
 * Feeds a scrolling banner with text messages. The banner reads height, count, view type and wheel
 * time through the adapter and drops shown items with removeFirst. setDatas appends a new message
 * unless one with the same text is already there. Type 1 messages are shown as "nickname:message".
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.model.MessageModel;
import com.widget.widgetcollection.scrollbanner.ScrollBannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerMessageAdapter extends ScrollBannerAdapter {

    private LayoutInflater mInflater;
    private int mHeight;
    private List<MessageModel> mDatas;

    public BannerMessageAdapter(Context context, List<MessageModel> mDatas) {
        mInflater = LayoutInflater.from(context);
        // The banner height is read from the dimension resource named banner_width and cut to an
        // int.
        mHeight = (int) context.getResources().getDimension(R.dimen.banner_width);
        this.mDatas = mDatas;
    }

    @Override
    public int getBannerHeight() {
        return mHeight;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public int getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    @Override
    public boolean removeFirst() {
        // Drops the head of the list and returns true, or returns false when the list is null or
        // empty.
        if (mDatas!=null&&mDatas.size()!=0) {
            mDatas.remove(0);
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas == null ? 0 : mDatas.get(position).getMessageType();
    }

    @Override
    public int getWheelTime(int position) {
        return mDatas == null ? 0 : mDatas.get(position).getWheelTime();
    }

    @Override
    public int setFocusable(int position) {
        return 0;
    }
    public void setDatas(MessageModel messageModel) {
        // The list is created on first use, so this adapter can start from null data.
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }
        // Duplicate text is skipped; equals is called on each stored message, so stored messages
        // need non-null text.
        for (MessageModel model:mDatas){
           if (model.getMessage().equals(messageModel.getMessage())){
               return;
           }
        }
       mDatas.add(messageModel);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView) {

        MessageModel model = null;
        // With an empty list the model stays null and the view is returned with whatever text it
        // last held.
        if(mDatas!=null&&mDatas.size()!=0){
            model = mDatas.get(position);
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.widget_banner, null);
            holder.titleText  = (TextView) convertView.findViewById(R.id.titleText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(model!=null){
            String message=model.getMessage();
            if (model.getMessageType()== 1){
              message= model.getNickName()+":"+model.getMessage();
            }
            holder.titleText.setText(message);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView titleText;
    }
}
