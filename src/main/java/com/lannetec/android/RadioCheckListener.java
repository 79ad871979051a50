/*
 * When the radio group's checked button changes, sets the activity's usePrimary flag to whether
 * radio0 is now checked. It then rebuilds the selection view with initSelectView(false).
 */
package com.lannetec.android;

import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        final WecomeActivity activity;

        RadioCheckListener(WecomeActivity wecomeActivity){
            this.activity = wecomeActivity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            activity.usePrimary = checkedId == R.id.radio0;
            activity.initSelectView(false);
        }
}
