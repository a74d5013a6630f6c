// Stand-in for ShareSDK's utils.R (cache folder helper).
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/** The app's cache folder (or its sub-folder dir), created, with a trailing separator. */
	public static String getCachePath(Context context, String dir) {
		File f = dir == null ? context.getCacheDir() : new File(context.getCacheDir(), dir);
		f.mkdirs();
		return f.getAbsolutePath() + File.separator;
	}
}
