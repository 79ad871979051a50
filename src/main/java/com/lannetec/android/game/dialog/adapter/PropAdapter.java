/*
 * Feeds a RecyclerView grid of props. Each cell shows the prop's icon, an optional "X" count, and
 * a background that marks the single selected cell. setProps swaps in a list and refreshes the
 * grid. Every bind installs an ItemClickListener, which updates selectedPosition and notifies the
 * changed cells, so they are rebound with the right background. The context must be a
 * BaseActivity, because icons are loaded through its loadBitmap.
 */
package com.lannetec.android.game.dialog.adapter;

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

import java.util.ArrayList;

public class PropAdapter extends RecyclerView.Adapter {

    public static class PropViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView countText;

        public PropViewHolder(View itemView) {
            super(itemView);
        }
    }

    private BaseActivity activity;
    /**
     * Package-private so ItemClickListener can look up the tapped prop. It is null until setProps
     * is called.
     */
    ArrayList<Prop> props;
    private LayoutInflater inflater;
    private String label = "Monster";
    OnItemClickListener itemClickListener;

    /**
     * -1 means no cell is selected. At most one position is highlighted at a time.
     */
    int selectedPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(View item, Prop prop);
    }

    public PropAdapter(Context context) {
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
    }

    public PropViewHolder inflateHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.player_gain_prop_item, parent, false);
        final PropViewHolder holder = new PropViewHolder(view);
        holder.icon = view.findViewById(R.id.prop_image);
        holder.countText = view.findViewById(R.id.props_num);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Draws the cell at position and wires its click handler.
     */
    public void bindHolder(final PropViewHolder holder, final int position) {
        if (props != null) {
            // The count shows only when overlap is at least 1. For example, overlap 3 shows "X3",
            // and overlap 0 hides the count.
            if (props.get(position).getOverlapNum() >= 1) {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText("X" + props.get(position).getOverlapNum());
            } else {
                holder.countText.setVisibility(View.GONE);
            }
            // The icon path is built from the prop's icon name. For example, an icon name "a1"
            // loads "propsicon/a1.png".
            Bitmap bitmap = activity.loadBitmap("propsicon/" + props.get(position).getIcons() + ".png");
            holder.icon.setImageBitmap(bitmap);

            // Every bind sets one of the two backgrounds, so a recycled view never keeps a stale
            // highlight.
            if (selectedPosition == position)
                holder.icon.setBackgroundResource(R.drawable.player_gain_prop_selecte);
            else
                holder.icon.setBackgroundResource(R.drawable.player_gain_prop_item_background);
        }
        if (itemClickListener != null) {
            // A new handler is created on each bind, so it always carries this cell's current
            // position.
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
        }
    }

    public void setProps(ArrayList<Prop> props) {
        this.props = props;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is bound before setProps.
        return props == null ? 0 : props.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder, which always returns
        // a PropViewHolder.
        bindHolder((PropViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }
}
