/*
 * Runnable that uploads one crash report through the owner's uploader on a background thread; it
 * needs CrashHandler.init to have set reporter, and an IOException is only printed.
 */
package com.lannetec.system;

import java.io.IOException;

class CrashLogWriter implements Runnable {
    private final String content;
    final CrashHandler owner;
    private final String filename;

    CrashLogWriter(CrashHandler owner, String filename, String content) {
        this.owner = owner;
        this.filename = filename;
        this.content = content;
    }

    @Override
    public void run() { 
    	// upload the crash report
    	try {
			owner.reporter.upload(this.filename, this.content);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
