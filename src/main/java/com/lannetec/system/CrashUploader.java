package com.lannetec.system;

import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lee.tool.myPropertize.MProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CrashUploader extends FileUploader {
	
	private String serverUrl = "http://203.0.113.10:8300/files";
	
	public void upload(String name, String content) throws IOException {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes("utf-8"));
			this.uploadFile(getServerUrl()+"/crash", bais, name);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
 	}

	/**
	 * [crash] url of crash.ini in the app directory (beside cfg.ini), read as ver.ini is; serverUrl
	 * is written there when it has none.
	 */
	String getServerUrl() throws IOException {
		String path = UserIdProvider.getAppDir() + "/crash.ini";
		new File(path).createNewFile();
		MProperties mpr = MProperties.getInstance(path);
		if (!mpr.getMap().containsKey("crash")) {
			mpr.putParam("crash", "url", serverUrl);
			mpr.store();
		}
		return mpr.get("crash", "url");
	}

}
