/*
 * Request whose parameters are placed in the URL path instead of in a query or body. obtainUrlAddr
 * appends the sign and then, in the order of collations, each non-empty field value, URL-encoded
 * and prefixed by the flag, and finally the extension. obtainUrlAddr4Cache builds the same path
 * without the sign and t, for cache lookups.
 */
package com.soldaren.commons.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;

public class StaticURLRequest extends BasicRequest {

	private String extName = ".html";
	private String flag = "_";
	/**
	 * Order of the values appended to the URL; a name with no matching field, or with a null or
	 * empty value, is skipped.
	 */
	private String[] collations = { "v", "t", "method", "shopId", "userId",
			"productId", "skuId" };

	/**
	 * Keeps the base address unchanged, because the overridden obtainUrlAddr returns the built
	 * path instead.
	 */
	private String url;

	public StaticURLRequest(String urlAddr) {
		super(urlAddr);
		this.url = urlAddr;
	}

	/**
	 * Same field walk and signing as BasicRequest.obtainPostData, but without a post key or
	 * addParamMap, so the sign covers only public field values.
	 */
	public String getSign() {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		try {
			Field[] fs = this.getClass().getFields();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				SerializedName annotation = f
						.getAnnotation(SerializedName.class);
				String name = null;
				if (annotation != null) {
					name = annotation.value();
				}
				if (name == null || name.equals("")) {
					name = f.getName();
				}
				Object object = f.get(this);
				if (object != null) {
					dataMap.put(name, object.toString());
				}
			}// end for
		} catch (Exception e) {
			e.printStackTrace();
		}
		return EncryptUtils.generateSign(dataMap, dataMap.get("method"),
				"YOUR_SIGN_KEY");
	}

	/**
	 * The values travel in the path, so the HTTP call receives an empty parameter map.
	 */
	@Override
	public HashMap<String, String> obtainPostData() {
		// GET 请求 不做任何处理
		return new HashMap<String, String>();
	}

	/**
	 * 重新组拼URL
	 */
	@Override
	public String obtainUrlAddr() {
		if (url == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder(url);

		// The sign follows the base address directly, with no flag in front.
		sb.append(getSign());

		for (String str : collations) {

			Field f = null;
			Object object = null;

			// 先从自己类中查找
			try {
				// Lookup tries the runtime class and then its grandparent, skipping the direct
				// parent; for a direct subclass of StaticURLRequest the grandparent is
				// BasicRequest, where v and t are declared.
				f = this.getClass().getDeclaredField(str);
			} catch (NoSuchFieldException e) {
				f = null;
			}

			// 没找到去父类中查找
			if (f == null) {
				try {
					f = this.getClass().getSuperclass().getSuperclass()
							.getDeclaredField(str);
				} catch (NoSuchFieldException e) {
					f = null;
				}
			}

			if (f == null) {
				continue;
			}

			try {
				// A private field cannot be read here without setAccessible, so it is skipped like
				// a missing one; public fields such as v and t are read.
				object = f.get(this);
			} catch (IllegalAccessException e) {
				object = null;
			}

			if (object == null || TextUtils.isEmpty(object.toString())) {
				continue;
			}

			String value = null;
			try {
				// For example, "a b:c" encodes to "a+b%3Ac" and then becomes "a%20b:c".
				value = URLEncoder.encode(object.toString(), "UTF-8")
						.replace("+", "%20").replace("%3A", ":");
			} catch (UnsupportedEncodingException e) {
				value = null;
			}
			if (value != null) {
				sb.append(flag).append(value);
			}

		}
		// For example, base "/p/", sign S, v "1.0", time T and shopId 7 give "/p/S_1.0_T_7.html".
		sb.append(extName);
		return sb.toString();
	}

	/**
	 * 用于缓存查找
	 * 
	 * @return
	 */
	public String obtainUrlAddr4Cache() {
		// Leaves out the sign, which covers t, and t itself, so requests that differ only in their
		// time share one cache key.
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url);
		for (String str : collations) {
			if (str.equals("t")) {
				continue;
			}
			Field f = null;
			Object object = null;
			// 先从自己类中查找
			try {
				f = this.getClass().getDeclaredField(str);
			} catch (NoSuchFieldException e) {
				f = null;
			}
			// 没找到去父类中查找
			if (f == null) {
				try {
					f = this.getClass().getSuperclass().getSuperclass()
							.getDeclaredField(str);
				} catch (NoSuchFieldException e) {
					f = null;
				}
			}
			if (f == null) {
				continue;
			}
			try {
				object = f.get(this);
			} catch (IllegalAccessException e) {
				object = null;
			}
			if (object == null || TextUtils.isEmpty(object.toString())) {
				continue;
			}
			String value = null;
			try {
				value = URLEncoder.encode(object.toString(), "UTF-8")
						.replace("+", "%20").replace("%3A", ":");
			} catch (UnsupportedEncodingException e) {
				value = null;
			}
			if (value != null) {// 针对 & = 转码处理
				sb.append(flag).append(value);
			}

		}
		sb.append(extName);
		return sb.toString();
	}

	public void setCollations(String[] collations) {
		// Stores the given array itself, so later changes to it affect both URL builders.
		this.collations = collations;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

}
