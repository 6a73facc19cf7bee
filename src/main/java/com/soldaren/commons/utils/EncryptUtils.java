package com.soldaren.commons.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EncryptUtils {

	/**
	 * MD5 (lower-case hex) of method, then every parameter but "sign" as key=value in key order
	 * joined by '&', then the key.
	 */
	public static String generateSign(HashMap<String, String> params, String method, String key) {
		StringBuilder sb = new StringBuilder();
		if (method != null) {
			sb.append(method);
		}
		// The TreeMap sorts the keys, so the signature does not depend on the HashMap's order. For
		// example, method "m", {b=2, a=1} and key "k" hash "ma=1&b=2&k".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!"sign".equals(entry.getKey())) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append(key);
		return MD5Util.md5Hex(sb.toString());
	}
}
