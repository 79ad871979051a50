package com.alipay.dialog;

/**
 * Dismisses the owner's dialog if one has been created.
 */
final class DismissDialogTask implements Runnable {
    final LoadingDialogHelper owner;

    DismissDialogTask(LoadingDialogHelper helper) {
        this.owner = helper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Does nothing if the dialog was never created; any exception from dismiss() is swallowed.
        if (this.owner.dialog != null) {
            try {
                this.owner.dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
