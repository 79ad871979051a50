package com.lannetec.android.main.effect;

class PollTask implements Runnable {
	final AnimationController host;

	PollTask(AnimationController host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			// until the effects end with the activity; a poll after that would open a new connection
			while (true) {
				Thread.sleep(500);
				if (host.isDestroy()) {
					return;
				}
				host.checkMapState();
				if (host.stopped) {
					continue;
				}
				host.processEvents(host.batchSize);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
