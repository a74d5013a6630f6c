/*
 * Pass-through to android.util.Log.i that returns its byte count.
 */
package com.belraria.framework.orm.activeandroid.util;

public class Log {

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}
}
