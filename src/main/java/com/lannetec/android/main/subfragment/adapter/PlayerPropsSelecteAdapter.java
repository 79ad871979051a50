/*
 * Binds a list of Prop objects to RecyclerView rows, each inflated from
 * player_props_select_dialog_item. Each row shows the prop's icon and, when the stack count is at
 * least one, an "X<n>" badge. The icon bitmap comes from the host activity. A click on a row is
 * passed to the supplied listener with the row position and the Prop at that position. setItemData
 * swaps the whole list and asks for a full refresh, and a null list is treated as empty.
 */
package com.lannetec.android.main.subfragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;

import java.util.List;

public class PlayerPropsSelecteAdapter extends RecyclerView.Adapter<PlayerPropsSelecteAdapter.ViewHolder> {

    List<Prop> mDatas;
    OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    private BaseActivity baseActivity;

    /**
     * The context is cast to BaseActivity, so passing any other Context throws ClassCastException
     * here. The same context provides the inflater used for every row.
     */
    public PlayerPropsSelecteAdapter(Context context, List<Prop> datas, OnItemClickLitener onItemClickLitener) {
        baseActivity = (BaseActivity) context;
        mOnItemClickLitener = onItemClickLitener;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    private void setPropInfo(Prop prop, final ViewHolder viewHolder) {
        // Counts of one or more show the badge, so 3 becomes "X3". Zero or negative counts hide it
        // with INVISIBLE, which keeps the row's layout the same size.
        if (prop.getOverlapNum() >= 1) {
            viewHolder.propNum.setVisibility(View.VISIBLE);
            viewHolder.propNum.setText("X" + prop.getOverlapNum());
        } else {
            viewHolder.propNum.setVisibility(View.INVISIBLE);
        }
        // The asset path is built from getIcons(), so an icon value "a" gives "propsicon/a.png".
        // Decoding the image is left to the activity's loadBitmap.
        String filePath = "propsicon/" + prop.getIcons() + ".png";
        Bitmap bitmap = baseActivity.loadBitmap(filePath);
        viewHolder.propImage.setImageBitmap(bitmap);

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows rather than throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // With no list, the row's image, badge and text are cleared so a recycled row shows no old
        // content.
        if (mDatas == null) {
            viewHolder.propImage.setImageResource(0);
            viewHolder.propNum.setVisibility(View.INVISIBLE);
            viewHolder.propText.setText("");
        } else {
            Prop prop = mDatas.get(i);
            setPropInfo(prop, viewHolder);
        }

        // The click handler keeps the position i from this bind and reads the Prop from mDatas
        // only when the click happens. It is attached only when both a listener and a list exist.
        if (mOnItemClickLitener != null && mDatas != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i, mDatas.get(i));
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The child
        // views are looked up once here and cached in the holder for every later bind.
        View view = mInflater.inflate(R.layout.player_props_select_dialog_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.propImage = (ImageView) view.findViewById(R.id.prop_image);
        viewHolder.propNum = (TextView) view.findViewById(R.id.prop_num);
        viewHolder.propText = (TextView) view.findViewById(R.id.prop_text);

        return viewHolder;
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged rebinds every
     * visible row, and passing null yields zero rows.
     */
    public void setItemData(List<Prop> datas) {
        mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * The holder's view fields are filled by onCreateViewHolder, not by its constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView propImage;
        TextView propNum;
        TextView propText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked row view, its bind-time position and the Prop at that position.
     */
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position, Prop prop);
    }

}
