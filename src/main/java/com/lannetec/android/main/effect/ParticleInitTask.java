/*
 * Runnable that ParticleEffect posts to the main thread 1.5 s after construction.
 */
package com.lannetec.android.main.effect;

class ParticleInitTask implements Runnable {
	final ParticleEffect host;

	ParticleInitTask(ParticleEffect host) {
		this.host = host;
	}

	@Override
	public void run() {
	}
}
