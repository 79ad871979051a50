/*
 * Runnable that loads the build's refresh items into the chest grid, then shows the game
 * fragment's treasure icon if any remain or hides it when the list is empty.
 */
package com.lannetec.android.game.fragment.subfrag;

import com.lannetec.android.game.rip.Rip;

class RipUpdateTask implements Runnable {
	final EquipFragment equipFragment;
	private final Rip build;

	RipUpdateTask(EquipFragment fragment, Rip build){this.equipFragment = fragment; this.build = build;}

	@Override
	public void run() {
		equipFragment.adapter.setItemData(build.getRefreshItems());
		if (build.getRefreshItems().size() <= 0) {
			equipFragment.mGameFrag.cancelTreasureIcon();
		} else {
			equipFragment.mGameFrag.showTreasureIcon();
		}
	}
}
