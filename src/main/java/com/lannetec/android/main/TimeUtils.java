/*
 * Turns millisecond timestamps and durations into text: a full date-time in the default time zone,
 * an HH:mm:ss duration, and one-unit short forms with English letters or Chinese unit words.
 */
package com.lannetec.android.main;

import java.text.SimpleDateFormat;

public class TimeUtils {
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public static String formatDateTime(long value) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(value);
	}

	public static String formatDuration(long delta) {
		// Hours don't wrap at 24, so 90061000 ms gives 25:01:01.
		long total_secs = delta / 1000;
		long hours = total_secs / 3600;
		long mins = total_secs % 3600 / 60;
		long secs = total_secs % 60;
		return String.format("%02d:%02d:%02d", hours, mins, secs);
	}

	public static String formatShortDuration(long delta) {
		// Picks the largest whole unit and truncates the rest: 5400000 ms gives 1h, and 59999 ms
		// gives 59s.
		if (delta >= 3600000)
			return (int) (delta / 3600000) + "h";
		else if (delta >= 60000)
			return (int) (delta / 60000) + "m";
		else
			return (int) (delta / 1000) + "s";
	}

	public static String formatChineseDuration(long delta) {
		if (delta >= 3600000)
			return (int) (delta / 3600000) + "小时";
		else if (delta >= 60000)
			return (int) (delta / 60000) + "分钟";
		else
			return (int) (delta / 1000) + "秒";
	}
}
