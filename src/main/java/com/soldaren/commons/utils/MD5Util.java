package com.soldaren.commons.utils;

import android.util.Base64;

public class MD5Util {

	/**
	 * Lower-case 32-digit MD5 of the UTF-8 bytes.
	 */
	public static String md5Hex(String str) {
		return HashCalc.getMD5(str);
	}

	/**
	 * Decodes Base64 text to a UTF-8 string; null or undecodable text gives null.
	 */
	public static String getFromBase64(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException on bad input, which is returned as
			// null.
			return new String(Base64.decode(str, Base64.DEFAULT), Constants.UTF8);
		} catch (Exception e) {
			return null;
		}
	}
}
