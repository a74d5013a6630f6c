// Stand-in for the Tencent push SDK's XGPushConfig (no push service here, so no token).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}

	/** No device is ever registered, so the token is empty. */
	public static String getToken(Context context) {
		return "";
	}
}
