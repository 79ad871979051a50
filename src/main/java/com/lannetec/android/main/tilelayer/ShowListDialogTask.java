/*
 * Runnable that opens a PropGainDialog for the owning module's activity, passing the stored list
 * and four integers unchanged in first-to-fourth order when run is called.
 */
package com.lannetec.android.main.tilelayer;

import com.lannetec.android.game.dialog.PropGainDialog;

import java.util.ArrayList;

class ShowListDialogTask implements Runnable {
    private final int fourth;
    private final int third;
    private final int second;
    private final int first;
    /**
     * Only the list reference is kept, so the dialog sees the list's contents as they are when run
     * executes, not when the task was built.
     */
    private final ArrayList arrayList;
    final BaseModule owner;

    ShowListDialogTask(BaseModule module, ArrayList _list, int _first, int _second, int _third, int _fourth) {
        this.owner = module;
        this.arrayList = _list;
        this.first = _first;
        this.second = _second;
        this.third = _third;
        this.fourth = _fourth;
    }

    public void run() {
        new PropGainDialog(this.owner.getBaseActivity(), this.arrayList, this.first, this.second, this.third, this.fourth).show();
    }
}
