/*
 * Runnable that redraws the three enhance slots from the build's items. It first clears the slot
 * props so stale names cannot match countdown ticks. A mobile Wi-Fi build hides the whole slot
 * layout, a null or empty item list blanks every slot, and any other list goes to
 * StrengEquipsIconSelect.
 */
package com.lannetec.android.game.fragment.subfrag;

import android.view.View;

import com.lannetec.android.game.rip.Rip;

class StrengthUpdateTask implements Runnable {
	private final Rip build;
	final EquipFragment equipFragment;
	StrengthUpdateTask(EquipFragment
							   fragment, Rip build){this.equipFragment = fragment; this.build = build;}

	@Override
	public void run() {
		equipFragment.leftItem = null;
		equipFragment.topItem = null;
		equipFragment.rightItem = null;
		if (build.isMobileWifi()) {
			equipFragment.mChacaoLayout.setVisibility(View.GONE);
			return;
		}
		equipFragment.mChacaoLayout.setVisibility(View.VISIBLE);
		if (build.getItems() == null || build.getItems().size() == 0) {
			equipFragment.mLeftHeightenPropBox.setImageBitmap(null);
			equipFragment.mLeftHeightenPropText.setText("");
			equipFragment.mTopHeightenPropBox.setImageBitmap(null);
			equipFragment.mTopHeightenPropText.setText("");
			equipFragment.mRightHeightenPropBox.setImageBitmap(null);
			equipFragment.mRightHeightenPropText.setText("");
		} else {
			equipFragment.StrengEquipsIconSelect(build.getItems());
		}
	}
}
