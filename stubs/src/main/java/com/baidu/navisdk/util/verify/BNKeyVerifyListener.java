// Stand-in for the Baidu navigation SDK's BNKeyVerifyListener (key check callbacks).
package com.baidu.navisdk.util.verify;

public interface BNKeyVerifyListener {
	void onVerifySucc();

	void onVerifyFailed(int errCode, String errMsg);
}
