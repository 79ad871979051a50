/*
 * Lets the user pick how many of one prop to use, up to the prop's overlap number. The Confirm
 * button reports the pair (prop, amount) through the optional Listener. The fields are
 * package-private because ConfirmClickListener reads the picker, prop and listener directly. Views
 * are wired in onCreate, so amountView is null until the dialog is first shown.
 */
package com.lannetec.android.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;
import com.widget.widgetcollection.AmountView;

public class PropAmountDialog extends Dialog {

    /**
     * Fixed at construction; it is returned unchanged to Listener.onConfirm.
     */
    Prop prop;

    AmountView amountView;
    private TextView cancelButton;
    private TextView confirmButton;
    private AmountView.OnAmountChangeListener amountChangeListener = new AmountChangeHandler(this);
    private View.OnClickListener clickListener = new ConfirmClickListener(this);
    /**
     * Optional. When it is null, Confirm just closes the dialog without reporting.
     */
    Listener listener;

    public PropAmountDialog(Context context, Prop prop) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.prop = prop;
    }

    private void initViews() {
        amountView = findViewById(R.id.num_amountView);
        cancelButton = findViewById(R.id.cencel_prop);
        confirmButton = findViewById(R.id.confirm_prop);

        amountView.setOnAmountChangeListener(amountChangeListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // Caps the selectable amount at the prop's overlap number. For example, a prop with
        // overlap 5 allows at most 5.
        amountView.setMaxAmount(prop.getOverlapNum());
    }

    /**
     * Can be called before or after the dialog is shown, because the listener is only read when
     * Confirm is clicked.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selecte_propsnumber_dialog_layout);
        initViews();
        // Unlike LookDialog, a touch outside this dialog closes it too, without any onConfirm
        // call.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public interface Listener {
        void onConfirm(Prop prop, int num);
    }
}
