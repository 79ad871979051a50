package com.lannetec.system;

/**
 * Writes the warnings in logcat to the crash directory, off the crashing thread.
 */
class LogcatDumpTask extends Thread {
	private final CrashHandler handler;

	LogcatDumpTask(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.dumpLogcat();
	}
}
