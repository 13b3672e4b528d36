// Stand-in for the ADG ad library's logger (not served by any registry): logs under the tag "ADG".
package com.socdm.d.adgeneration.utils;

import android.util.Log;

public final class LogUtils {
	private LogUtils() {
	}

	public static void log(String message) {
		Log.d("ADG", message);
	}

	public static void info(String message) {
		Log.i("ADG", message);
	}

	public static void warn(String message) {
		Log.w("ADG", message);
	}
}
