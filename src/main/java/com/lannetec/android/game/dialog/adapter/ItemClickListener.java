/*
 * Handles a tap on one cell of the PropAdapter grid. It moves the selection highlight to that cell
 * and reports the tapped prop to the adapter's item listener.
 */
package com.lannetec.android.game.dialog.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final PropAdapter adapter;
    /**
     * The position is captured when the cell is bound. Each rebind creates a new handler, which
     * keeps it current.
     */
    private final int position;
    private final PropAdapter.PropViewHolder holder;

    ItemClickListener(PropAdapter adapter, int position, PropAdapter.PropViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // refresh the previously selected item and the new one
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The order matters: the old position must be notified before it is overwritten, or its
        // highlight would not be cleared.
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);
        // The listener is non-null here, because bindHolder only creates this handler while
        // itemClickListener is set.
        adapter.itemClickListener.onItemClick(holder.itemView, adapter.props.get(position));
    }
}
