// Stand-in for the Tencent push SDK's XGPushManager: registration always fails, there is no push service.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	/** Reports at once through callback.onFail(null, -1, message). */
	public static void registerPush(Context context, XGIOperateCallback callback) {
		callback.onFail(null, -1, "no push service");
	}
}
