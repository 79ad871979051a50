/*
 * Installs a process-wide handler that, on an uncaught exception, saves warning-level logcat
 * output and a crash report, then kills the process. The report joins app version fields, each
 * readable Build field and the full cause chain; it goes to a background upload thread under a
 * timestamped name and is also written to a fixed file in a crash directory on external storage.
 * init must run first, since it supplies the Context and uploader the rest reads.
 */
package com.lannetec.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <PRE>
 * 自定义全局异常处理器.
 * 
 * 需要使用的在Application的onCreate()中调用如下代码：
 *     CrashHandler crashHandler = CrashHandler.getInstance();
 *     // 注册crashHandler  
 *     crashHandler.init(this);
 * </PRE>
 */

public class CrashHandler implements UncaughtExceptionHandler {
	
	/**
	 * Eagerly created single instance; the private constructor leaves getInstance as the only way
	 * to reach it.
	 */
	private static CrashHandler instance = new CrashHandler();
	Context context;

    /**
     * Report header lines, filled by collectDeviceInfo; a repeat call overwrites the same keys
     * instead of adding lines.
     */
    private Map<String, String> extraInfo = new HashMap<String, String>();
    
    /**
     * Millisecond timestamp, so two uploads within the same second still get distinct file names.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss.SSS");
    
	private UncaughtExceptionHandler defaultHandler;
	
	CrashUploader reporter; 
	
	private CrashHandler() {
		
	}
	
	public static CrashHandler getInstance() {
		return instance;
	}
	
    /**
     * The upload runs on its own thread so the crashing thread can go on to write the local copy;
     * it has only the 1.2 s pause in uncaughtException to finish.
     */
    private void uploadAsync(String filename, String content) {
        CrashLogWriter writer = new CrashLogWriter(this, filename, content);
    	new Thread(writer).start();
    }
	
	/**
	 * Returns false only for a null throwable, in which case uncaughtException leaves the process
	 * running.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		LogcatDumpTask dump  = new LogcatDumpTask(this);
		dump.start();

		// Must come before saveCrashLog, which reads extraInfo to build the report header.
		collectDeviceInfo(context);
		saveCrashLog(ex);
		
		return true;
	}
	
	/**
	 * save the crash log
	 * 
	 * @param ex
	 * @return the local file name, or null if writing failed
	 */
	private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
         
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String date = dateFormat.format(new Date());
        
        // Upload name carries package and timestamp, for example
        // crash-<package>-<yyyy-MM-dd-HH-mm-ss.SSS>.log.
        String filename = "crash-" + context.getPackageName() + "-" + date + ".log";
        this.uploadAsync(filename, sb.toString());
        
         
        try {
        	// The local copy uses a fixed name, so each crash overwrites the previous file; this
        	// name, not the uploaded one, is returned.
        	filename = "crash-" + context.getPackageName() + ".log";
            // Writes only when external storage is mounted; otherwise nothing is saved locally but
            // the name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String fullpath = Environment.getExternalStorageDirectory() + File.separator + "crash/";
                File dir = new File(fullpath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                 
                FileOutputStream fos = new FileOutputStream(fullpath + filename);
                fos.write(sb.toString().getBytes());
                fos.close();
            } 
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            filename = null;
        }
        
        return filename;
        
	}
	
 
	void dumpLogcat() {
		// Logcat goes to crash/<package>.log, a different file from the crash-<package>.log report
		// in the same directory.
		String fullpath = Environment.getExternalStorageDirectory() + File.separator + "crash/" + context.getPackageName() + ".log";
		FileOutputStream fos = null;
		Process process = null;
		BufferedReader reader = null;
		try {
			fos = new FileOutputStream(fullpath);
			// -d dumps the current buffer and exits, so the read loop ends; *:w keeps only warning
			// level and above.
			process = Runtime.getRuntime().exec("logcat -d *:w");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				fos.write(line.getBytes());
				fos.write("\r\n".getBytes());
			}
		} catch (IOException e1) {
			Log.e("CrashHandler", "an error occured while dumping logcat", e1);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("CrashHandler", "error : ", e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("CrashHandler", "error : ", e);
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}

	
	public void init(Context context) {
		this.context = context;
		this.reporter = new CrashUploader();
		
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// From here on, every thread without its own handler reports uncaught exceptions to this
		// instance.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void collectDeviceInfo(Context c) {
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
         
        // Reads each declared Build field statically by reflection; a field whose read fails or
        // yields null throws, is logged and skipped, and the loop continues.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                extraInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// dump logcat 
		dumpLogcat();
		// use custom error handling
		boolean handResult = handleException(ex);
		// A handled crash waits 1.2 s, letting the upload thread and the dump task from
		// handleException run, then kills the process.
		if (handResult) {
			// wait 1.2 seconds
			try {
				Thread.sleep(1200);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());  
			System.exit(0);
		}
	}
	

}
