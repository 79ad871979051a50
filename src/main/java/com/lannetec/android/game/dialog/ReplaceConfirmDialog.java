/*
 * Asks the player to confirm replacing something. The message is picked by the type given at
 * construction. The Listener receives 1 when cancel is pressed and 2 when confirm is pressed,
 * through ReplaceClickListener. Closing with the back key goes only through super.onBackPressed,
 * so the listener is not called in that case.
 */
package com.lannetec.android.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

public class ReplaceConfirmDialog extends Dialog {

    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;

    private View.OnClickListener clickListener = new ReplaceClickListener(this);
    private int type;  // 1: place_boom, 2: place_shield
    /**
     * May be null; the click handler checks for null before each call.
     */
    Listener listener;

    public ReplaceConfirmDialog(Context context, int type, Listener listener) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.type = type;
        this.listener = listener;
    }

    private void initViews() {
        messageText = findViewById(R.id.text);
        cancelButton = findViewById(R.id.cancel_replace);
        confirmButton = findViewById(R.id.confirm_replace);
        // Any type other than 1 or 2 leaves the message as the layout defines it.
        if (type == 1) {
            messageText.setText(R.string.place_boom);
        } else if (type == 2) {
            messageText.setText(R.string.place_shield);
        }
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        initViews();
        // Touches outside are ignored, so the dialog only closes through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public interface Listener {
        void onclick(int type);
    }
}
