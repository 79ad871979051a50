/*
 * Shows a two-button confirmation dialog whose message comes from a string resource, and reports
 * the user's choice through a callback. The cancel button reports 1 and the confirm button reports
 * 2 to OnBtnClickListener, and both then close the dialog through onBackPressed. A null listener
 * only skips the report; the dialog still closes.
 */
package com.lannetec.android.main.subfragment.gird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

public class DemolitionBuindingConfirmDialog extends Dialog {
    private TextView text,cancel,confirm;
    OnBtnClickListener mOnBtnClickListener;
    private String robotId;

    public DemolitionBuindingConfirmDialog(Context context,OnBtnClickListener listener) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.mOnBtnClickListener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replace_fence_confirm);
        loadUi();
        this.setCanceledOnTouchOutside(false);
        // Both buttons close the dialog through onBackPressed, which on a Dialog cancels only
        // while the dialog is cancelable. Setting this to false would leave the dialog open after
        // a button press.
        this.setCancelable(true);
    }

    private void loadUi() {
        text = (TextView) findViewById(R.id.text);
        cancel = (TextView) findViewById(R.id.cancel_replace);
        confirm = (TextView) findViewById(R.id.confirm_replace);
        cancel.setOnClickListener(mClickLIstener);
        confirm.setOnClickListener(mClickLIstener);
        // The message view of the shared layout is filled here in code; ReplaceFenceConfirmDialog
        // uses the same layout but leaves this view untouched.
        text.setText(getContext().getResources().getString(R.string.demolition_building_text));
    }

    private View.OnClickListener mClickLIstener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel_replace) {
                if(mOnBtnClickListener!=null) {
                    mOnBtnClickListener.onclick(1);
                }
                onBackPressed();
            } else if (v.getId() == R.id.confirm_replace) {
                if(mOnBtnClickListener!=null) {
                    mOnBtnClickListener.onclick(2);
                }
                onBackPressed();
            }
        }
    };

    /**
     * Receives 1 for cancel and 2 for confirm.
     */
    public interface OnBtnClickListener{
        public void onclick(int type);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
