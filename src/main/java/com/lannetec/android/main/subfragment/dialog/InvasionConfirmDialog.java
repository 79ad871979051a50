/*
 * Asks the player to confirm an invasion with a fixed title and message and reports the choice to
 * an optional listener. Both buttons share one click handler, which calls confirm(true) for the
 * confirm view and confirm(false) for cancel, then dismisses.
 */
package com.lannetec.android.main.subfragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannetec.android.R;

public class InvasionConfirmDialog extends Dialog {


    private TextView title;
    private TextView describe;
    private TextView cancel;
    private TextView confirmed;
    private TextView useSkill;
    OnInvasionConfirmListener mOnInvasionConfirmListener;
    /**
     * The listener is read at click time, so it may be set before or after show; with none set the
     * dialog just closes. Closing by back press or outside touch dismisses without calling the
     * listener at all.
     */
    private View.OnClickListener mOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                if(null != mOnInvasionConfirmListener){
                    mOnInvasionConfirmListener.confirm(false);
                }
            }else if(v.getId() == R.id.confirm){
                if(null != mOnInvasionConfirmListener){
                    mOnInvasionConfirmListener.confirm(true);
                }
            }

            InvasionConfirmDialog.this.dismiss();
        }
    };

    public InvasionConfirmDialog(Context context) {
        super(context, R.style.MissileCenterUpgradeDialog);
    }



    private void loadUi() {
        title = (TextView) findViewById(R.id.warning);
        describe = (TextView) findViewById(R.id.text);
        cancel = (TextView) findViewById(R.id.cancel);
        confirmed = (TextView) findViewById(R.id.confirm);

        cancel.setOnClickListener(mOnClickListener);
        confirmed.setOnClickListener(mOnClickListener);


        title.setText(getContext().getString(R.string.tishi));
        describe.setText(getContext().getString(R.string.shifou_rq));
    }

    public void setInvasionConfirmListener(OnInvasionConfirmListener listener){
        mOnInvasionConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attack_confirm_dialog_layout);
        loadUi();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * canOnTroops is true only when the confirm button was pressed.
     */
    public interface OnInvasionConfirmListener{
        void confirm(boolean canOnTroops);
    }

}
