// Stand-in for the WeChat SDK's PayReq (a payment request).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.ConstantsAPI;

public class PayReq extends BaseReq {
	public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
