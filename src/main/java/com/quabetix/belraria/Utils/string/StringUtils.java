package com.quabetix.belraria.Utils.string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits (passwords are sent this way).
	 */
	public static String getMD5(String str) {
		try {
			// A null str throws NullPointerException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff keeps negative bytes from sign-extending. %02x pads to two digits, so
				// 0x0a gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
