/*
 * Exits the app if it stays stopped too long: onStop schedules an IdleTimeoutTask holding a fresh
 * flag, and onRestart switches that flag off so the pending task does nothing when it runs.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.main.BaseActivity;

public class IdleTimeoutModule extends BaseModule {
    private TimeoutFlag timeoutFlag;

    /**
     * Shared by the module and one scheduled task; it starts active and is only ever switched off.
     */
    class TimeoutFlag {
        boolean active = true;

        TimeoutFlag() {
        }
    }

    public IdleTimeoutModule(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onRestart() {
        if (this.timeoutFlag != null) {
            this.timeoutFlag.active = false;
            this.timeoutFlag = null;
        }
    }

    @Override
    public void onStop() {
        // A new flag for each stop means clearing it affects only the task scheduled here.
        this.timeoutFlag = new TimeoutFlag();
        getBaseActivity().scheduleDelayed(new IdleTimeoutTask(this, this.timeoutFlag), 120000L);
    }
}
