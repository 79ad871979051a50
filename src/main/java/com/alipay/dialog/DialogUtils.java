/*
 * Builds and shows an alert dialog with optional confirm and cancel buttons. The dialog cannot be
 * closed by touching outside it or by the back key, so only its buttons or the caller's own
 * dismiss call can close it.
 */
package com.alipay.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogUtils {

    /**
     * Evaluated once when the class loads, and picks the button placement below for the rest of
     * the process.
     */
    private static boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static Dialog showAlertDialog(Context context, String title,
                                         String msg, String okBtnTxt,
                                         DialogInterface.OnClickListener okBtnListener, String cancelBtnTxt,
                                         DialogInterface.OnClickListener cancelBtnListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive and negative roles of the two buttons are swapped from API 11 on
        if (isHoneycombOrLater) {
            // A null or empty label leaves that button out, so passing no cancel text gives a
            // one-button dialog.
            if (!TextUtils.isEmpty(cancelBtnTxt)) {
                builder.setPositiveButton(cancelBtnTxt, cancelBtnListener);
            }
            if (!TextUtils.isEmpty(okBtnTxt)) {
                builder.setNegativeButton(okBtnTxt, okBtnListener);
            }
        } else {
            if (!TextUtils.isEmpty(okBtnTxt)) {
                builder.setPositiveButton(okBtnTxt, okBtnListener);
            }
            if (!TextUtils.isEmpty(cancelBtnTxt)) {
                builder.setNegativeButton(cancelBtnTxt, cancelBtnListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(msg);
        Dialog dlg = builder.create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnKeyListener(new BackKeyListener());

        try {
            dlg.show();
        } catch (Throwable e) {
            // Failures while showing are ignored; the dialog is then not displayed
        }
        // The dialog is returned even when show threw, so the caller may hold one that never
        // appeared.
        return dlg;
    }
}
