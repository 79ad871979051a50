/*
 * Handler callback that draws a circle particle at a fly line's end grid.
 */
package com.lannetec.android.main.effect;

import android.os.Handler;
import android.os.Message;

class DrawCallback implements Handler.Callback {
	final AnimationController host;
	private final long endGridId;

	DrawCallback(AnimationController host, long endGridId) {
		this.host = host;
		this.endGridId = endGridId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		host.drawCirclePartilce(endGridId, 100.0);
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
