// Stand-in for the WeChat SDK's BaseResp (WeChat's reply: errCode 0 = done, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	private final int type;

	/** type: the getType() of the request answered. */
	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
