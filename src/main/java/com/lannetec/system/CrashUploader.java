package com.lannetec.system;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CrashUploader extends FileUploader {
	
	private String serverUrl = "http://203.0.113.10:8300/files";
	
	public void upload(String name, String content) throws IOException {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes("utf-8"));
			this.uploadFile(serverUrl+"/crash", bais, name);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
 	}

}
