package com.soldaren.commons.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for requests and responses.
 */
public class UGson {

	/**
	 * Gson is thread-safe, so this one instance serves all threads.
	 */
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Throws JsonSyntaxException on a body that is not JSON; null or empty text gives null.
	 */
	public static <T> T toObject(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
