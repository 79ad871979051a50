package com.alipay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Shows and dismisses one spinning loading dialog over an activity, on its UI thread.
 */
public final class LoadingDialogHelper {
    final Activity activity;
    boolean cancelable;
    Dialog dialog;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cancelable flag takes effect only when the dialog is first created.
     */
    public void showProgressDialog(boolean cancelable) {
        this.cancelable = cancelable;
        activity.runOnUiThread(new ShowDialogTask(this));
    }

    public void dismissProgressDialog() {
        activity.runOnUiThread(new DismissDialogTask(this));
    }

    final class LoadingDialog extends Dialog {
        LoadingDialog(Activity activity) {
            super(activity);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(new ProgressBar(activity));
        }
    }
}
