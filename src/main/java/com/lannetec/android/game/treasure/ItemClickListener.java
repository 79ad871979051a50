/*
 * Selects the tapped prop in a TreasureDialog grid and shows its name and description in the
 * dialog's text views.
 */
package com.lannetec.android.game.treasure;

import android.view.View;
import android.widget.AdapterView;

import com.lannetec.android.game.prop.Prop;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final TreasureDialog dialog;

    ItemClickListener(TreasureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Cleared first so that an empty slot shows blank text; a tap on an empty slot leaves
        // selectedItem at the previously chosen prop, or null if none was chosen.
        dialog.nameView.setText("");
        dialog.descriptionView.setText("");

        if (dialog.adapter.getItem(position) != null) {
            dialog.selectedItem = (Prop) dialog.adapter.getItem(position);
            dialog.nameView.setText(dialog.selectedItem.getName2());
            dialog.descriptionView.setText(dialog.selectedItem.getDescription());
        }
    }
}
