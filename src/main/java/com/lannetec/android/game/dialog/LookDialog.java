/*
 * Shows a dialog with one confirm button for a map grid. The grid id and activity are stored at
 * construction. They are package-private so LookClickListener and OpenMapRunnable can read them to
 * open the big map.
 */
package com.lannetec.android.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.main.BaseActivity;

public class LookDialog extends Dialog {

    private TextView lookButton;
    private View.OnClickListener clickListener = new LookClickListener(this);
    /**
     * Passed on unchanged as the "gridId" argument to BigMapFragment.
     */
    long gridId;

    BaseActivity activity;

    public LookDialog(Context context, long id, BaseActivity activity) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.activity = activity;
        this.gridId = id;
    }

    private void initViews() {
        lookButton = findViewById(R.id.confirm_look);
        lookButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.look_dialog_layout);
        // Must follow setContentView, because findViewById only finds views once the layout is
        // set.
        initViews();
        // A touch outside does not close this dialog, but the back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
