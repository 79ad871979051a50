/*
 * Shows the same two-button confirmation layout as DemolitionBuindingConfirmDialog, but leaves its
 * message as the layout provides and carries a Prop given at construction. Cancel reports 1 and
 * confirm reports 2, each together with that Prop, to OnBtnClickListener when one is set. Both
 * buttons then close the dialog through onBackPressed.
 */
package com.lannetec.android.main.subfragment.gird.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;
import com.lannetec.android.game.prop.Prop;

public class ReplaceFenceConfirmDialog extends Dialog {
    private TextView cancel,confirm;
    OnBtnClickListener mOnBtnClickListener;
    Prop item;

    public ReplaceFenceConfirmDialog(Context context,OnBtnClickListener listener,Prop item) {
        super(context, R.style.MissileCenterUpgradeDialog);
        this.mOnBtnClickListener=listener;
        this.item=item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replace_fence_confirm);
        loadUi();
        this.setCanceledOnTouchOutside(false);
        // The buttons close the dialog through onBackPressed, which cancels a Dialog only while it
        // is cancelable. Turning this off would keep the dialog open after either button is
        // pressed.
        this.setCancelable(true);
    }

    private void loadUi() {
        cancel = (TextView) findViewById(R.id.cancel_replace);
        confirm = (TextView) findViewById(R.id.confirm_replace);
        cancel.setOnClickListener(mClickLIstener);
        confirm.setOnClickListener(mClickLIstener);
    }

    private View.OnClickListener mClickLIstener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel_replace) {
                if(mOnBtnClickListener!=null) {
                    mOnBtnClickListener.onclick(1,item);
                }
                onBackPressed();
            } else if (v.getId() == R.id.confirm_replace) {
                if(mOnBtnClickListener!=null) {
                    mOnBtnClickListener.onclick(2,item);
                }
                onBackPressed();
            }
        }
    };

    public interface OnBtnClickListener{
        public void onclick(int type,Prop item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
