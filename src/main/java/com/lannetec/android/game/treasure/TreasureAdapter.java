/*
 * Feeds a grid with exactly 50 cells, one for each slot of a fixed prop array. Each filled slot is
 * drawn as its icon plus a stack count, and each empty slot as a blank cell. setItems copies a
 * list into the slots and asks for a redraw.
 */
package com.lannetec.android.game.treasure;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.lannetec.android.main.BaseActivity;
import com.lannetec.android.main.base.BaseViewHolder;
import com.lannetec.android.main.widget.adapter.ViewHolderAdapter;

import java.util.Arrays;
import java.util.List;

public class TreasureAdapter extends ViewHolderAdapter {
    private BaseActivity activity;
    private GridView grid;
    private String label = "Monster";

    private Prop[] items;

    /**
     * The context must be a BaseActivity, since it is cast to one and later used to load icon
     * bitmaps.
     */
    public TreasureAdapter(Context context, GridView grid) {
        items = new Prop[50];
        activity = (BaseActivity) context;
        this.grid = grid;
    }

    public void setItems(List<Prop> newItems) {
        // Clearing first means a shorter list leaves no props behind from the previous call, and a
        // null list empties every slot; props are copied index for index, so the list must hold at
        // most 50 props.
        Arrays.fill(items, null);

        if (newItems != null) {
            for (int i = 0; i < newItems.size(); i++) {
                items[i] = newItems.get(i);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createView(int viewType) {
        return new ItemViewHolder(activity);
    }

    @Override
    public int getCount() {
        // Always 50, whatever the number of props, so the grid also shows the empty slots.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setValueView(BaseViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;

        Prop item = (Prop) getItem(position);

        if (item == null) {
            itemViewHolder.icon.setImageBitmap(null);
            itemViewHolder.countView.setVisibility(View.INVISIBLE);

        } else {
            // num
            if (item.getOverlapNum() >= 1) {
                itemViewHolder.countView.setVisibility(View.VISIBLE);
                itemViewHolder.countView.setText("X" + item.getOverlapNum());
            } else {
                itemViewHolder.countView.setVisibility(View.INVISIBLE);
            }
            // icon
            String imageName = "propsicon" + "/" +  item.getIcons() + ".png";
            Bitmap bitmap = activity.loadBitmap(imageName);
            itemViewHolder.icon.setImageBitmap(bitmap);
        }
    }

    /**
     * Holds one cell's icon and count views, found once in the inflated player_treasure_item
     * layout.
     */
    private static class ItemViewHolder extends BaseViewHolder {
        final ImageView icon;
        final TextView countView;

        public ItemViewHolder(Context context) {
            super(context, R.layout.player_treasure_item);
            icon = (ImageView) findViewById(R.id.item_image);
            countView = (TextView) findViewById(R.id.item_num);
        }

        @Override
        protected void loadUi() {
        }
    }
}
