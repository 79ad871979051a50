package com.alipay.dialog;

/**
 * Creates the owner's dialog on first use and shows it if it is not visible yet.
 */
final class ShowDialogTask implements Runnable {
    final LoadingDialogHelper owner;

    ShowDialogTask(LoadingDialogHelper helper) {
        this.owner = helper;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The dialog is created on the first run and reused afterwards, so the cancelable flag is
        // applied only once, at creation.
        if (this.owner.dialog == null) {
            this.owner.dialog = this.owner.new LoadingDialog(this.owner.activity);
            this.owner.dialog.setCancelable(this.owner.cancelable);
        }
        // Any exception from show() is swallowed, so a failed show leaves the dialog hidden
        // without error.
        try {
            if (!this.owner.dialog.isShowing()) {
                this.owner.dialog.show();
            }
        } catch (Exception e) {
        }
    }
}
