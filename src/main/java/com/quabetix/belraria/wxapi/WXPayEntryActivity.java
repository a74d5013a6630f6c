/*
 * Reads the serialized WEIXINREQ from the extra "weixinreq", copies its fields into a PayReq and
 * hands it to the WeChat API. The answer comes back through onResp, which sets the result and
 * finishes. The caller has to start this activity for a result to learn whether errCode 0 came
 * back.
 */
package com.quabetix.belraria.wxapi;

import android.os.Bundle;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.belraria.protocol.WEIXINREQ;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Sends the WeChat pay request "weixinreq" and returns WeChat's answer: RESULT_OK when errCode is
 * 0 (paid), else RESULT_CANCELED.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, since every field copy below reads from it.
		WEIXINREQ weixinreq = (WEIXINREQ) getIntent().getSerializableExtra("weixinreq");
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// Lets the API pass a request or answer carried by this intent on to onReq or onResp.
		api.handleIntent(getIntent(), this);
		PayReq req = new PayReq();
		req.appId = weixinreq.appId;
		req.partnerId = weixinreq.partnerId;
		req.prepayId = weixinreq.prepayId;
		req.packageValue = weixinreq.packageValue;
		req.nonceStr = weixinreq.nonceStr;
		req.timeStamp = weixinreq.timeStamp;
		req.sign = weixinreq.sign;
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			setResult(RESULT_OK);
		} else {
			// Any non-zero errCode, cancel and failure alike, gets this same toast.
			showToast("支付未完成");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
