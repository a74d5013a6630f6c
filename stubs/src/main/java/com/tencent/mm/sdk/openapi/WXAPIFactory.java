// Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat, so a payment is never made unless a test says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static boolean testPaid;

	/** Test switch: true makes sendReq answer errCode 0 (paid); default false answers -2. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				this.handler = handler;
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final BaseResp resp = new BaseResp(testPaid ? 0 : -2);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							handler.onResp(resp);
						}
					}
				});
				return true;
			}
		};
	}
}
