// Stand-in for the WeChat SDK's BaseResp (WeChat's reply: errCode 0 = done, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;

	public BaseResp(int errCode) {
		this.errCode = errCode;
	}
}
