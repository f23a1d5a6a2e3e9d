/*
 * Static log gate: each method writes to Android Log under LOG_TAG, with the arrow prefix and,
 * where given, the class's simple name. Nothing is written while DEBUG is false, which is its
 * default. Both fields are public and mutable, so a change applies to every caller in the process.
 */
package com.torlenor.wyk88.utils;

import android.util.Log;

public class MyLog {
	/** 日志打印工具 */
	public static String LOG_TAG = "yeepay";
	/** 是否开启日志打印 灵活设置变量指定是否打印日志 */
	public static boolean DEBUG = false;

	public static final void info(Class<?> c, String msg) {
		if (DEBUG)
			Log.i(LOG_TAG, ">>>>>>>>>>>" + c.getSimpleName() + " " + msg);
	}

	/**
	 * The Throwable goes to Log.e, which appends its stack trace to the message.
	 */
	public static final void error(Class<?> c, String msg, Throwable tr) {
		if (DEBUG)
			Log.e(LOG_TAG, ">>>>>>>>>>>" + c.getSimpleName() + " " + msg, tr);
	}

	public static final void error(Class<?> c, String msg) {
		if (DEBUG)
			Log.e(LOG_TAG, ">>>>>>>>>>>" + c.getSimpleName() + " " + msg);
	}

	public static final void debug(Class<?> c, String msg) {
		if (DEBUG)
			Log.d(LOG_TAG, ">>>>>>>>>>>" + c.getSimpleName() + " " + msg);
	}

	public static final void debug(String msg) {
		if (DEBUG)
			Log.d(LOG_TAG, ">>>>>>>>>>>" + msg);
	}

}
