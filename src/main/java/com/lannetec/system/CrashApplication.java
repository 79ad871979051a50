/*
 * Installs the crash handler process-wide as soon as the application starts.
 */
package com.lannetec.system;

import android.app.Application;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler  
		crashHandler.init(this);
	}
}
