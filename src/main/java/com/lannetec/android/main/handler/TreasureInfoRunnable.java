/*
 * Opens TreasureHuntFragment, passing the successful treasure hunt reply as a string argument
 * under the refreshTreasureInfo key.
 */
package com.lannetec.android.main.handler;

import android.os.Bundle;

import com.lannetec.android.main.subfragment.TreasureHuntFragment;

class TreasureInfoRunnable implements Runnable {
    final TreasureHuntCallback owner;
    private final String s1;

    TreasureInfoRunnable(TreasureHuntCallback owner1, String s1) {
        this.owner = owner1;
        this.s1 = s1;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putString("refreshTreasureInfo", s1);
        // owner.owner reaches the TreasureHuntManager through its callback to get the activity.
        owner.owner.getBaseActivity()
                .showFragment(
                        "",
                        TreasureHuntFragment.class
                                .getName(), bundle);
    }

}
