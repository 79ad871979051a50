/*
 * Runnable that opens a PlayerUpgradeDialog for the owning module's activity when run, passing on
 * the four stored integers unchanged in left, top, right, bottom order.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.main.dialog.PlayerUpgradeDialog;

class ShowDialogTask implements Runnable {
    private final int top;
    private final int right;
    private final int bottom;
    private final int left;
    final BaseModule owner;

    /**
     * Values are stored exactly as given. They are not used until run builds the dialog.
     */
    ShowDialogTask(BaseModule module, int _left, int _top, int _right, int _bottom) {
        this.owner = module;
        this.left = _left;
        this.top = _top;
        this.right = _right;
        this.bottom = _bottom;
    }

    public void run() {
        new PlayerUpgradeDialog(this.owner.getBaseActivity(), this.left, this.top, this.right, this.bottom).show();
    }
}
