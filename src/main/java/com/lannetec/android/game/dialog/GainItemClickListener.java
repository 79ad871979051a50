/*
 * Reacts to a tap on a prop in a PropGainDialog's grid by writing that prop's getName2() text into
 * the dialog's propName view.
 */
package com.lannetec.android.game.dialog;

import android.view.View;

import com.lannetec.android.game.dialog.adapter.PropAdapter;
import com.lannetec.android.game.prop.Prop;

class GainItemClickListener implements PropAdapter.OnItemClickListener {
    final PropGainDialog dialog;

    GainItemClickListener(PropGainDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, Prop prop) {
        dialog.propName.setText(prop.getName2());
    }
}
