/*
 * A broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is
 * dropped.
 */
package com.quabetix.belraria.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginReceiver extends BroadcastReceiver {
	public LoginReceiver() {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
