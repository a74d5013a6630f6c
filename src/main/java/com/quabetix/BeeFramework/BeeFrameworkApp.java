package com.quabetix.BeeFramework;

import android.app.Application;

/**
 * Base application: keeps the running instance, which the model store
 * (com.belraria.framework.orm.activeandroid) opens its database with.
 */
public class BeeFrameworkApp extends Application {

	private static BeeFrameworkApp instance;

	public static BeeFrameworkApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs getInstance() returns null, and Store cannot open its database.
		instance = this;
	}
}
