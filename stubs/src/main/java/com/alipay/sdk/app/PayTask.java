// Stand-in for the Alipay SDK's PayTask: there is no Alipay, so it answers unpaid unless a test says so.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean testPaid;

	public PayTask(Activity activity) {
	}

	/** Test switch: true makes pay answer resultStatus 9000 (paid); default false answers 6001. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public String pay(String orderInfo) {
		if (testPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
