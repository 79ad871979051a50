/*
 * Turns each click on the view it is attached to into a call to WecomeActivity.checkName on the
 * activity passed at construction.
 */
package com.lannetec.android;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
        final WecomeActivity activity;

        ButtonClickListener(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void onClick(View v) {
            activity.checkName();
        }
}
