/*
 * Downloads a file from a URL into a directory, sending progress to a Handler.Callback, and
 * maintains a ver.ini property file in the user data directory. downloadFile streams into a
 * temporary file prefixed with "D_". It then checks and extracts the file if it is a zip, or
 * renames it to its final name otherwise. startDownload runs a VersionChecker on a new thread, so
 * that work happens off the caller's thread.
 */
package com.lannetec.cache;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lannetec.igetuandroidc.location.net.UserIdProvider;
import com.lee.tool.ZipManager.ZipManager;
import com.lee.tool.myPropertize.MProperties;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileDownloader {
	private static FileDownloader instance;
	public static FileDownloader getInstance(){if(instance==null)instance=new FileDownloader();return instance;}

	/**
	 * Formats a size in KB. A value of 1000 or less keeps its KB figure, so 512 gives "512.0K". A
	 * larger value is divided by 1024 and the text is truncated to whole megabytes, so 2048
	 * becomes 2.0 and then "2M".
	 */
	String formatSize(double sizeKB){
		if(sizeKB>1000)
			sizeKB=(int)(sizeKB*100/1024)/100.0;
		else return sizeKB+"K";
		return (int)sizeKB+"M";
	}
	/**
	 * Creates ver.ini if it is absent. When the file has no "ver" section, it seeds a default url
	 * and a resver of 100.0 and stores them before returning.
	 */
	final MProperties getVersionConfig(){
		File verConf=new File(getBaseDir()+"/ver.ini");
		if(!verConf.exists())
			try {
				verConf.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		MProperties mpr = MProperties.getInstance(getBaseDir()+"/ver.ini");
		if(!mpr.getMap().containsKey("ver")){
			mpr.putParam("ver","url","http://203.0.113.10:8845/ver.json");
			mpr.putParam("ver", "resver", "100.0");
			mpr.store();
		}
		return mpr;
	}
	final String getBaseDir(){
		return UserIdProvider.getDataDir()+"/";
	}
	public void downloadFile(int totalTask,int nowIdx,String srcUrl,String saveDir,Handler.Callback handler) throws IOException{
		// The file name is whatever follows the last slash of the URL; saveDir is joined by plain
		// concatenation, so it must end with a separator, as getBaseDir's value does.
		String fileName=srcUrl.substring(srcUrl.lastIndexOf("/")+1);
		String tempName="D_"+fileName;
		URL url = new URL(srcUrl);
		URLConnection urlConn = url.openConnection();
		urlConn.connect();
		InputStream stream = urlConn.getInputStream();
		try {
		int fileSize = urlConn.getContentLength();
		// A positive Content-Length is required because the progress percentage divides by it.
		if (fileSize <= 0)
			throw new RuntimeException("无法获知文件大小 ");
		if (stream == null)
			throw new RuntimeException("stream is null");
		File parDir=new File(saveDir);
		File tempF=new File(saveDir+tempName);
		File dstF=new File(saveDir+fileName);
		if(!parDir.exists())
			parDir.mkdirs();
		if(!tempF.exists())
			tempF.createNewFile();
		File file=new File(saveDir+tempName);
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		byte[] buf = new byte[1024];
		int ch;
		long count = 0;
		// One Message is reused for every report: code 5 with a JSON object holding total, now, p
		// (percent) and dsz (downloaded size text), starting at 0.
		Message msg=new Message();
		msg.what=5;
		JSONObject jobj=new JSONObject();
		msg.obj=jobj;
		jobj.put("total", totalTask);
		jobj.put("now", nowIdx);
		jobj.put("p", 0);
		jobj.put("dsz", "0 K");
		handler.handleMessage(msg);
		try {
		while ( (ch = stream.read(buf)) != -1 ) {
			bos.write(buf, 0, ch);
			count += ch;
			// For example, 51200 of 102400 bytes gives p 50. A report is sent only when p rose by
			// at least 1 since the previous chunk.
			long progress=100L*count/fileSize;
			int lastip=jobj.getIntValue("p");
			jobj.put("p", progress);
			jobj.put("dsz", formatSize(count/1024));
			if(progress-lastip>=1)
				handler.handleMessage(msg);
		}
		// The percent is forced to 100 here, but that state is reported only after the file has
		// been extracted or renamed.
		jobj.put("p", 100);
		jobj.put("dsz", formatSize(count/1024));
		} finally {
			bos.close();
		}
		// Each zip is checked entry by entry before being passed to ZipManager.unZip, then
		// deleted. Any failure is rethrown as IOException, so the final report is skipped.
		if(file.getName().endsWith(".zip")){
			try {
				checkZipEntries(file, file.getParentFile());
				ZipManager.unZip(file.getAbsolutePath(), file.getParent());
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
		}else{
			// Any existing file with the target name is replaced by the downloaded one.
			if(dstF.exists()) dstF.delete();
			file.renameTo(dstF);
		}
		handler.handleMessage(msg);
		} finally {
		try {
			stream.close();
		} catch (Exception e) {
		}
		}
	}
	/**
	 * Resolves each entry name against destDir in canonical form and throws if the result is
	 * neither destDir nor inside it, so an entry such as "../x" stops the extraction before
	 * anything is written.
	 */
	private static void checkZipEntries(File zip, File destDir) throws IOException{
		String basePath=destDir.getCanonicalPath();
		String base=basePath+File.separator;
		ZipFile zf=new ZipFile(zip);
		try{
			Enumeration<? extends ZipEntry> entries=zf.entries();
			while(entries.hasMoreElements()){
				String path=new File(destDir, entries.nextElement().getName()).getCanonicalPath();
				if(!path.equals(basePath)&&!path.startsWith(base))
					throw new IOException("zip entry outside target directory");
			}
		}finally{
			zf.close();
		}
	}
	public void startDownload(Handler.Callback callback2Sth){				
		new Thread(new VersionChecker(this, callback2Sth)).start();
	}
}
