/*
 * Shows the long-pressed prop's details in a TreasureDialog and, when the dialog's place type
 * allows that prop, opens a PropAmountDialog whose confirmation goes to the dialog's useCallback.
 * Unlike a tap, a long press never changes selectedItem.
 */
package com.lannetec.android.game.treasure;

import android.view.View;
import android.widget.AdapterView;

import com.lannetec.android.game.dialog.PropAmountDialog;
import com.lannetec.android.game.prop.Prop;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TreasureDialog dialog;

    ItemLongClickListener(TreasureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.nameView.setText("");
        dialog.descriptionView.setText("");

        if (dialog.adapter.getItem(position) != null) {
            Prop item = (Prop) dialog.adapter.getItem(position);
            dialog.nameView.setText(item.getName2());
            dialog.descriptionView.setText(item.getDescription());

            // Type 1 accepts any prop, type 2 only props of type 3008 and type 4 only props of
            // type 3006; any other place type, or a prop of another type, shows the details but
            // opens no dialog.
            if (dialog.placeType == 1) {
                PropAmountDialog propAmountDialog = new PropAmountDialog(dialog.getActivity(),
                        item);
                propAmountDialog.show();
                propAmountDialog.setListener(dialog.useCallback);

            } else if (dialog.placeType == 2) {
                if (item.getType() == 3008) {
                    PropAmountDialog propAmountDialog = new PropAmountDialog(dialog.getActivity(),
                            item);
                    propAmountDialog.show();
                    // Set click callback
                    propAmountDialog.setListener(dialog.useCallback);
                }
            } else if (dialog.placeType == 4) {
                if (item.getType() == 3006) {

                    PropAmountDialog propAmountDialog = new PropAmountDialog(dialog.getActivity(),
                            item);
                    propAmountDialog.show();
                    // Set click callback
                    propAmountDialog.setListener(dialog.useCallback);
                }
            }
        }

        // Returning true consumes the long press, so the grid does not also run the ordinary item
        // click for it.
        return true;
    }
}
