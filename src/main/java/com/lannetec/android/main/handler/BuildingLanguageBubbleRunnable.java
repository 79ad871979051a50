/*
 * Posted through postToMain once the bubble views are built, it shows each prepared view through
 * DrawRange.
 */
package com.lannetec.android.main.handler;

import android.view.View;

import com.lannetec.android.main.effect.DrawRange;

import java.util.List;

class BuildingLanguageBubbleRunnable implements Runnable {
	final BuildingLanguageObserver p;
	private final List bubbles;
	private final DrawRange bubbleManager;

	BuildingLanguageBubbleRunnable(BuildingLanguageObserver owner, List bubbles,
			DrawRange bubbleManager) {
		p = owner;
		this.bubbles = bubbles;
		this.bubbleManager = bubbleManager;
	}

	@Override
	public void run() {

		for (int i = 0; i < bubbles.size(); i++) {
			// Each bubble is shown for 5000, the same duration its view was created with, and an
			// empty list shows nothing.
			bubbleManager.showBubble((View) bubbles.get(i), 5000);
		}
	}

}
