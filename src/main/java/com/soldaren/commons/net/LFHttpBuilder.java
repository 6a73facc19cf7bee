/*
 * Static helpers turn a URL, method, headers, form fields, upload files and a download target into
 * an LFHttpParams, wrap it in an LFHttpBuilder and run a new LFHttpClient on it. Each static call
 * builds its own params and client, so no state passes between calls. String results from getUrl
 * and postUrl go through CheckMD5, which strips a leading 32-hex-digit prefix placed before the
 * brace-delimited body. Upload results are returned without that step. An LFHttpBuilder instance
 * keeps one mutable params object, and getInputStream(String) retargets it before each request.
 */
package com.soldaren.commons.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.soldaren.commons.utils.IOUtils;
import com.soldaren.commons.utils.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.HashMap;

public final class LFHttpBuilder {

	final LFHttpParams httpParams;

	LFHttpBuilder(Builder builder) {
		this.httpParams = builder.httpParams;
	}

	/**
	 * Returns null for null or empty input. When the text does not start with "{" but contains
	 * one, the part before the first "{" is checked. If that part is exactly 32 hex digits it is
	 * cut off, so "<32 hex digits>{"a":1}" becomes "{"a":1}". Text such as "ok{x}", or a 31-digit
	 * prefix, is returned unchanged.
	 */
	public static String CheckMD5(String str) {
		if (TextUtils.isEmpty(str))
			return null;
		if (!str.startsWith("{") && str.contains("{")) {
			String md5 = str.substring(0, str.indexOf("{"));	//hex md5 value
			if (md5.matches("[0-9a-fA-F]{32}")) {
				str = str.substring(str.indexOf("{"), str.length());
				md5 = MD5Util.md5Hex(str);	//calculates md5 of originale text
			}
		}
		return str;
	}

	/**
	 * A null argument keeps the LFHttpParams.Builder default, so a null method becomes GET. The
	 * maps and the file are held by reference.
	 */
	public final static LFHttpBuilder createLFHttpBuilder(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, HashMap<String, File> files, File downloadFile, String method) {
		LFHttpParams httpParams = new LFHttpParams.Builder(context)
		.setUrl(url)
		.setMethod(method)
		.setHeaders(headers)
		.setPostData(postData)
		.setUploadFiles(files)
		.setDownloadFile(downloadFile)
		.build();
		return new Builder()
		.setHttpParams(httpParams)
		.build();
	}
	
	public final static LFHttpBuilder createSimpleLFHttpBuilder(Context context) {
		LFHttpParams httpParams = new LFHttpParams.Builder(context)
		.build();
		return new Builder()
		.setHttpParams(httpParams)
		.build();
	}
	
	public final static void downloadFile(Context context, String url, File downloadFile) throws LFHttpException {
		downloadFile(context, url, null, downloadFile);
	}
	
	public final static void downloadFile(Context context, String url, HashMap<String, String> postData, 
			File downloadFile) throws LFHttpException {
		// The method is null here, so this download goes out as GET even when postData is given;
		// the overload that takes headers forces POST.
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, null, postData, null, downloadFile, null);
		LFHttpClient httpClient = new LFHttpClient(httpbuilder.httpParams);
		httpClient.downloadFile();
	}
	
	public final static void downloadFile(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, File downloadFile) throws LFHttpException {
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, null, downloadFile, "POST");
		LFHttpClient httpClient = new LFHttpClient(httpbuilder.httpParams);
		httpClient.downloadFile();
	}
	
	public final static Pair<Integer, BufferedInputStream> getInputStream(Context context, String url, String method, HashMap<String, String> headers, 
			HashMap<String, String> postData) throws LFHttpException {
		// HEAD = "HEAD"
		// GET = "GET"
		// POST = "POST"
		// PUT = "PUT"
	    // DELETE = "DELETE"
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, null, null, method);
		LFHttpClient httpClient = new LFHttpClient(httpbuilder.httpParams);
		return httpClient.getInputStream();
	}
	
	public final static String getUrl(Context context, String url) throws LFHttpException {
		return getUrl(context, url, null, null, false, false, false);
	}

	public final static String getUrl(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, boolean gzip, boolean useCookies, boolean persistentCookies) throws LFHttpException {
		// Passing null as the method lets LFHttpParams default this request to GET.
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, null, null, null);
		return CheckMD5(httpbuilder.getString(gzip, useCookies, persistentCookies));
	}

	public final static String postUrl(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData) throws LFHttpException {
		return postUrl(context, url, headers, postData, false, false, false);
	}

	public final static String postUrl(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, boolean gzip, boolean useCookies, boolean persistentCookies) throws LFHttpException {
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, null, null, "POST");
		return CheckMD5(httpbuilder.getString(gzip, useCookies, persistentCookies));
	}
	
	public final static String uploadFiles(Context context, String url, String dirs) throws LFHttpException {
		return uploadFiles(context, url, null, null, dirs);
	}	
	
	public final static String uploadFiles(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, String dirs) throws LFHttpException {
		// IOUtils.getFiles builds the upload map from dirs. Unlike getUrl and postUrl, the
		// response skips CheckMD5 and cookies stay off.
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, IOUtils.getFiles(dirs), null, "POST");
		return httpbuilder.getString(false, false, false);
	}	
	
	public final static String uploadFiles(Context context, String url, HashMap<String, String> headers, 
			HashMap<String, String> postData, HashMap<String, File> files) throws LFHttpException {
		LFHttpBuilder httpbuilder = createLFHttpBuilder(context, url, headers, postData, files, null, "POST");
		return httpbuilder.getString(false, false, false);
	}
	
	/**
	 * Overwrites the URL in the shared params before the request, so later calls on this builder,
	 * getString included, also use this URL.
	 */
	public final Pair<Integer, BufferedInputStream> getInputStream(String url) throws LFHttpException {
		httpParams.setUrl(url);
		LFHttpClient httpClient = new LFHttpClient(httpParams);
		return httpClient.getInputStream();
	}

	public final LFHttpParams getLFHttpParams() {
		return httpParams;
	}

	/**
	 * Each call makes a new client on the same params and applies the cookie choice before asking
	 * for the body as a string.
	 */
	public final String getString(boolean gzip, boolean useCookies, boolean persistentCookies) throws LFHttpException {
		LFHttpClient httpClient = new LFHttpClient(httpParams);
		httpClient.setCookieCacheEnabled(useCookies, persistentCookies);
		return httpClient.getReponseToString();
	}

	/**
	 * Holds only the params to wrap; building without setHttpParams gives an LFHttpBuilder whose
	 * params are null.
	 */
	public static class Builder {

		LFHttpParams httpParams;
	
		public LFHttpBuilder build() {
			return new LFHttpBuilder(this);
		}

		public Builder setHttpParams(LFHttpParams httpParams) {
			this.httpParams = httpParams;
			return this;
		}
	}
}
