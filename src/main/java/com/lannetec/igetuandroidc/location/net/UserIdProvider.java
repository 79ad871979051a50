package com.lannetec.igetuandroidc.location.net;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.lee.tool.myPropertize.MProperties;
import com.vividsolutions.jts.geom.Coordinate;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's id and the app's directories. The id and the login key are made once and kept in
 * cfg.ini ([user] id, key), the one file kept when the app directory is cleared.
 */
public class UserIdProvider {

	/**
	 * Ends with a separator: WecomeActivity appends the APK's file name to it.
	 */
	public static String getAppDir() {
		return getDataDir() + File.separator;
	}

	/**
	 * ver.ini, cache.db, config/ and downloads; the same directory as getAppDir, so the APK that
	 * VersionChecker saves here is the one WecomeActivity installs. Made when missing.
	 */
	public static String getDataDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "lannetec");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/**
	 * cfg.ini: [server] host, port (read by NetClient) and [user] id, key.
	 */
	public static MProperties getConfig() {
		String path = getAppDir() + "/cfg.ini";
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return MProperties.getInstance(path);
	}

	/**
	 * A decimal number, as MainDataManager puts it unquoted into {userId:%s,type:1009}.
	 */
	public static synchronized String getUserId() {
		MProperties cfg = getConfig();
		String id = cfg.get("user", "id");
		if (id == null) {
			SecureRandom random = new SecureRandom();
			id = Long.toString(random.nextLong() & Long.MAX_VALUE);
			cfg.putParam("user", "id", id);
			cfg.putParam("user", "key", Long.toHexString(random.nextLong()));
			cfg.store();
		}
		return id;
	}

	/**
	 * "x,y;x,y": no quote, as LaloCache puts the text inside "...".
	 */
	public static String encodeLalos(List<Coordinate> lalos) {
		StringBuilder builder = new StringBuilder();
		for (Coordinate c : lalos) {
			if (builder.length() > 0) {
				builder.append(';');
			}
			builder.append(c.x).append(',').append(c.y);
		}
		return builder.toString();
	}

	public static List<Coordinate> decodeLalos(String text) {
		List<Coordinate> lalos = new ArrayList<Coordinate>();
		for (String pair : text.split(";")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] xy = pair.split(",");
			lalos.add(new Coordinate(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
		}
		return lalos;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
