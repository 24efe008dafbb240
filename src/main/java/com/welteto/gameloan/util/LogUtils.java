/*
 * Logging gate shared by the whole SDK. debugEnabled starts false, so nothing is written to Log
 * until setDebugEnabled(true) is called.
 */
package com.welteto.gameloan.util;

import android.util.Log;

/**
 * 日志管理.
 */
public final class LogUtils {

	//开启打印日志
	private static boolean debugEnabled;

	public static void logInfo(String flag, String message) {

		if (debugEnabled) {
			Log.i(flag, message);
		}
	}

	public static void logError(String flag, String message) {

		if (debugEnabled) {
			Log.e(flag, message);
		}
	}

	public static void setDebugEnabled(boolean debugEnabled) {

		LogUtils.debugEnabled = debugEnabled;
	}
}
