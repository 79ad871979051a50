/*
 * Checks under Robolectric that the helper's showProgressDialog puts a dialog on screen and
 * dismissProgressDialog takes it down again; the dialog is fetched with
 * ShadowDialog.getLatestDialog, so it must be the last one the activity created.
 */
package com.alipay.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogHelperTest {

    @Test
    public void showsTheLoadingDialogThenDismissesIt() {
        LoadingDialogHelper helper = new LoadingDialogHelper(Robolectric.setupActivity(Activity.class));

        helper.showProgressDialog(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        helper.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }
}
