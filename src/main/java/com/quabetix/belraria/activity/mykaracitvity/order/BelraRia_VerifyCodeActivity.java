/*
 * Builds a screen with a fixed title, hides the top bar's right area and lets its left area close
 * the activity; it makes no requests.
 */
package com.quabetix.belraria.activity.mykaracitvity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.belraria.R;

/**
 * Static page that explains the order's voucher code (凭证码).
 */
public class BelraRia_VerifyCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_verifycode);
		((TextView) findViewById(R.id.belraria_top_text)).setText("凭证码");
		findViewById(R.id.topview_right_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without calling setResult, so a caller waiting on a result gets
				// RESULT_CANCELED.
				finish();
			}
		});
	}
}
