/*
 * Runs after the stop delay and calls exitApp on the activity only if onRestart has not cleared
 * its flag in the meantime.
 */
package com.lannetec.android.main.tilelayer;

class IdleTimeoutTask implements Runnable {
    private final IdleTimeoutModule.TimeoutFlag flag;
    final IdleTimeoutModule owner;

    IdleTimeoutTask(IdleTimeoutModule _module, IdleTimeoutModule.TimeoutFlag _timeoutFlag) {
        this.owner = _module;
        this.flag = _timeoutFlag;
    }

    public void run() {
        if (this.flag.active) {
            this.owner.getBaseActivity().exitApp();
        }
    }
}
