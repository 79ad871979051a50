package com.lannetec.android.main.effect;

class PollTask implements Runnable {
	final AnimationController host;

	PollTask(AnimationController host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(500);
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
