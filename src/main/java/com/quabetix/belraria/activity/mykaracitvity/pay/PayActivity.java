package com.quabetix.belraria.activity.mykaracitvity.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quabetix.BeeFramework.activity.BaseActivity;

/**
 * Pays the signed order string "signedstr" with Alipay. The pay call blocks, so it runs on a
 * worker thread; RESULT_OK only for resultStatus 9000 (paid).
 */
public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView waiting = new TextView(this);
		waiting.setText("正在支付...");
		setContentView(waiting);
		final String signedstr = getIntent().getStringExtra("signedstr");
		// PayTask.pay blocks until the Alipay flow ends, so it must stay off the UI thread. The
		// result comes back through runOnUiThread because the toast, setResult and finish belong
		// on the UI thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(PayActivity.this).pay(signedstr);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		}.start();
	}

	private void onPayResult(String result) {
		// Any status other than 9000 counts as not paid, including a null or unreadable result.
		if ("9000".equals(getResultStatus(result))) {
			setResult(RESULT_OK);
		} else {
			showToast("支付未完成");
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The value of "resultStatus={...}" in the result, or null. */
	private static String getResultStatus(String result) {
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		// For example, "resultStatus={9000};memo={}" gives "9000". A key with no closing brace
		// after it gives null.
		int end = result.indexOf('}', start);
		return end < 0 ? null : result.substring(start, end);
	}
}
