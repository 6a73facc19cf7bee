/*
 * Wraps one request's LFHttpParams in an LFHttpURLConnection worker and forwards auth, cancel,
 * listener and request calls to it. A static cookie jar is created from the context of whichever
 * client first finds it null, and is reused afterwards. Every construction on ICE_CREAM_SANDWICH
 * or later also installs a 10 MiB response cache through reflection.
 */
package com.soldaren.commons.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.lang.reflect.Method;

import org.apache.http.auth.AuthScope;

public class LFHttpClient {

	private volatile static CookieJar cookieJar;
	private final baseLFHttp mLFWorker;

	public LFHttpClient(LFHttpParams httpParams) {
		mLFWorker = new LFHttpURLConnection(httpParams);
		if (cookieJar == null)
			cookieJar = new CookieJar(httpParams.context);	// shared by all clients
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setHttpResponseCacheEnabled(httpParams.context, true);
	}
	
	/**
	 * Looks the cache class up by name, so there is no compile-time link to it. Enabling installs
	 * the cache in an http folder under the app cache dir; disabling deletes the installed cache,
	 * if there is one. Any reflection or I/O failure is printed and swallowed, so the constructor
	 * never fails here.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setHttpResponseCacheEnabled(Context context, boolean enabled) {
		// HttpResponseCache API is available in ICE_CREAM_SANDWICH or later

		File httpCacheDir = new File(context.getCacheDir(), "http");

		Class<?> httpCacheClass = null;
		try {
			httpCacheClass = Class.forName("android.net.http.HttpResponseCache");
			if (enabled) {
				Method install = httpCacheClass.getMethod("install", File.class, long.class);
				install.invoke(null, httpCacheDir, 10L*1024*1024);	// 10MiB
			} else {
				Method getInstalled = httpCacheClass.getMethod("getInstalled");
				Object response = getInstalled.invoke(null);
				if (response != null) {
					Method delete = httpCacheClass.getMethod("delete");
					delete.invoke(response);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void authenticateBasic(String mUserName, String mPassword) {
		mLFWorker.authenticateBasic(mUserName, mPassword, AuthScope.ANY);
	}

	public void authenticateBasic(String userName, String pwd, AuthScope authScope) {
		mLFWorker.authenticateBasic(userName, pwd, authScope);
	}

	public void cancel() {
		mLFWorker.cancel();
	}
	
	public void downloadFile() throws LFHttpException {
		mLFWorker.downloadFile();
	}
	
	public Pair<Integer, BufferedInputStream> getInputStream() throws LFHttpException {
		return mLFWorker.getInputStream();
	}
	
	public LFHttpResponse getReponse() throws LFHttpException {
		return mLFWorker.getReponse();
	}

	public String getReponseToString() throws LFHttpException {
		return mLFWorker.getReponseToString();
	}

	/**
	 * The persistence flag is set on the jar that every client shares, so it affects other clients
	 * too; useCookies false gives the worker no jar at all.
	 */
	public void setCookieCacheEnabled(boolean useCookies, boolean persistentCookies) {
		cookieJar.setPersistent(persistentCookies);
		mLFWorker.setCookieJar(useCookies ? cookieJar : null);
	}

	public void setILFHttpClientListener(ILFHttpClientListener mILFHttpClientLisenter) {
		mLFWorker.setILFHttpClientListener(mILFHttpClientLisenter);
	}
}
