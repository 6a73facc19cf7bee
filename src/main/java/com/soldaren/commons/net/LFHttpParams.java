/*
 * Holds one request's settings: context, URL, method, timeouts, user agent, headers, form fields,
 * upload files and download target. A Builder collects them and fills in defaults in build, and
 * the params keep the Builder's references. Only the context, agent and timeouts are final, so the
 * URL can be changed later through setUrl.
 */
package com.soldaren.commons.net;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;

final class LFHttpParams {

	final Context context;
	final String userAgent;
	final int connectTimeOut;
	final int readTimeOut;
	
	HashMap<String, String> headers = null;
	HashMap<String, File> uploadFiles = null;
	HashMap<String, String> postData = null;
	File downloadFile = null;
	String url;
	String method;

	LFHttpParams(Builder builder) {
		this.context = builder.context;
		this.readTimeOut = builder.readTimeOut;
		this.connectTimeOut = builder.connectTimeOut;
		this.url = builder.url;
		this.method = builder.method;
		
		this.headers = builder.headers;
		this.postData = builder.postData;
		this.uploadFiles = builder.uploadFiles;
		this.downloadFile = builder.downloadFile;
		this.userAgent = builder.userAgent;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public static class Builder {

		String url;
		String method;
		String userAgent;	//(Android 4.0.3; GT-N7000 Build/IML74K)
	
		/**
		 * Defaults of 30000 for connecting and 60000 for reading; no setter here changes them.
		 */
		int connectTimeOut = 30000;
		int readTimeOut = 60000;
	
		File downloadFile = null;
	
		HashMap<String, String> headers = null;
		HashMap<String, String> postData = null;
		HashMap<String, File> uploadFiles = null;

		Context context;

		/**
		 * Runs in build. A null agent gets a fixed prefix, then the release, model and build id
		 * are appended, so a custom agent gets the same suffix. A null method becomes GET.
		 */
		private void initHttpParams() {
			if (userAgent == null)
				userAgent = "com.ralveno";
			userAgent +=  " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
			if (method == null)
				method = "GET";
		}
	
		public Builder(Context context) {
			this.context = context;
		}

		public LFHttpParams build() {
			initHttpParams();
			return new LFHttpParams(this);
		}

		public Builder setDownloadFile(File downloadFile) {
			this.downloadFile = downloadFile;
			return this;
		}

		public Builder setHeaders(HashMap<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder setMethod(String method) {
			this.method = method;
			return this;
		}

		public Builder setPostData(HashMap<String, String> postData) {
			this.postData = postData;
			return this;
		}

		public Builder setUploadFiles(HashMap<String, File> uploadFiles) {
			this.uploadFiles = uploadFiles;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setUserAgent(String userAgent) {
			this.userAgent = userAgent;
			return this;
		}
	}
}
