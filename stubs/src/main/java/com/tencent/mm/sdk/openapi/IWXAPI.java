// Stand-in for the WeChat SDK's IWXAPI (the app's link to WeChat).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Remembers the handler that sendReq answers; returns false (no WeChat intent here). */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Answers the remembered handler's onResp on the main thread: errCode -2 (unpaid), or 0 after WXAPIFactory.setTestPaid(true). */
	boolean sendReq(BaseReq req);
}
