/*
 * Fixes the build variant at compile time. APP_VERSION holds COMMERCIAL's code, and both checks
 * compare it with a variant's code from value: 1 for COMMERCIAL, 2 for ENDUSER.
 */
package com.quabetix.belraria.model;

public class Configuration {
	
	public static final int APP_VERSION = APPVERSION
			.value(APPVERSION.COMMERCIAL);

	public static final boolean isCommercialVer() {
		return APP_VERSION == APPVERSION.value(APPVERSION.COMMERCIAL);
	}

	public static final boolean isEndUserVer() {
		return APP_VERSION == APPVERSION.value(APPVERSION.ENDUSER);
	}

	public enum APPVERSION {
		COMMERCIAL,
		ENDUSER;

		public static int value(APPVERSION veriosn) {
			int iver = 1;
			switch (veriosn) {
			case ENDUSER:
				iver = 2;
				break;
			case COMMERCIAL:
			default:
				iver = 1;
			}
			return iver;
		}
	}
}
