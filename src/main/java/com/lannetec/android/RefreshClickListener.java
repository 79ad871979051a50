/*
 * On any click, asks the activity to rebuild its selection view with initSelectView(true), the
 * same call RadioCheckListener makes with false.
 */
package com.lannetec.android;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
        final WecomeActivity activity;

        RefreshClickListener(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void onClick(View v) {
            activity.initSelectView(true);
        }
}
