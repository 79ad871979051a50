package com.alipay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void showsBothButtonsWithTheirListenersAndIgnoresBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> clicks = new ArrayList<>();
        AlertDialog dialog = (AlertDialog) DialogUtils.showAlertDialog(activity, "title", "msg",
                "ok", (d, which) -> clicks.add("ok"), "cancel", (d, which) -> clicks.add("cancel"));

        // A back press as a device delivers it: the key up comes marked as tracked since its key down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        assertTrue(dialog.isShowing());

        // From API 11 on, the cancel text takes the positive slot and ok the negative one.
        assertEquals("cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok"), clicks);
    }
}
