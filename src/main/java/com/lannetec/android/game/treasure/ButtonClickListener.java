/*
 * Handles the two buttons of a TreasureDialog: cancel closes it, and the use button places the
 * selected prop once.
 */
package com.lannetec.android.game.treasure;

import android.view.View;

import com.lannetec.android.R;
import com.lannetec.android.main.GeoUtils;

class ButtonClickListener implements View.OnClickListener {
    final TreasureDialog dialog;

    ButtonClickListener(TreasureDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.cancel_player_treasure){
            dialog.dismiss();

        } else if (view.getId() == R.id.shiyong) {


            // A missing place listener is treated like having no selection, so the prompt toast is
            // shown instead; otherwise exactly one prop is placed before the dialog closes.
            if (dialog.selectedItem == null || dialog.placeListener == null) {

                GeoUtils.showToast(dialog.getActivity(), "请选择道具");
            } else {
                dialog.placeListener.placeProp(dialog.selectedItem, 1);
                dialog.dismiss();
            }


        }
    }
}
