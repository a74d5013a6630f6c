package com.quabetix.belraria.Utils.Login;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabetix.BeeFramework.model.BeeQuery;
import com.quabetix.belraria.protocol.USER;

/**
 * Login state, kept in SharedPreferences so it survives restarts.
 */
public class LoginUtils {

	private static final String PREFS = "belraria_login";

	private static SharedPreferences prefs(Context context) {
		// Uses the application context, so the preferences object does not hold on to the calling
		// activity.
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLogin(Context context) {
		return prefs(context).getBoolean("isLogin", false);
	}

	/**
	 * Only the flag is written. The user argument is not stored.
	 */
	public static void Login(Context context, USER user) {
		prefs(context).edit().putBoolean("isLogin", true).commit();
	}

	/**
	 * Forgets the user and drops the HTTP session (cookie), so later requests go out anonymous.
	 */
	public static void exitLogin(Context context) {
		// clear() empties the whole preferences file, not just the isLogin key.
		prefs(context).edit().clear().commit();
		BeeQuery.clearSession();
	}
}
