package com.quabetix.belraria.Utils.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Makes the "loading" dialog the map screens show while they search.
 */
public class ProgressUtils {

	private static ProgressUtils instance;

	public static ProgressUtils getIntance() {
		if (instance == null) {
			instance = new ProgressUtils();
		}
		return instance;
	}

	/**
	 * Each call makes a new dialog without showing it; the caller shows and dismisses it. Only
	 * touches outside are blocked; Back still cancels it.
	 */
	public ProgressDialog getProgressDialog(Context context) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("加载中...");
		pd.setCanceledOnTouchOutside(false);
		return pd;
	}
}
