package com.quabetix.belraria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quabetix.belraria.R;
import com.quabetix.belraria.activity.mykaracitvity.order.BelraRia_AllOrderActivity;

/**
 * The app's shell: the tabs fragment and the container its four tab screens go in. The action
 * "go2orderlist" (after a reservation or a payment) shows the user's unfinished orders.
 */
public class EcmobileMainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		showOrderList(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, later getIntent calls would still return the intent that first
		// launched the activity.
		setIntent(intent);
		showOrderList(intent);
	}

	private void showOrderList(Intent intent) {
		// Constant first, so an intent with no action simply gives false.
		if ("go2orderlist".equals(intent.getAction())) {
			Intent orders = new Intent(this, BelraRia_AllOrderActivity.class);
			orders.putExtra("isfinish", false);
			startActivity(orders);
		}
	}
}
