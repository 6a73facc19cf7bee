package com.soldaren.commons.net;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;

public class LFHttpParams$Builder {

	String url;
	String method;
	String userAgent;	//(Android 4.0.3; GT-N7000 Build/IML74K)
	
	int connectTimeOut = 30000;
	int readTimeOut = 60000;
	
	File downloadFile = null;
	
	HashMap<String, String> headers = null;
	HashMap<String, String> postData = null;
	HashMap<String, File> uploadFiles = null;

	Context context;

	private void initHttpParams() {
		if (userAgent == null)
			userAgent = "com.ralveno";
		userAgent +=  " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
		if (method == null)
			method = "GET";
	}
	
	public LFHttpParams$Builder(Context context) {
		this.context = context;
	}

	public LFHttpParams build() {
		initHttpParams();
		return new LFHttpParams(this);
	}

	public LFHttpParams$Builder setDownloadFile(File downloadFile) {
		this.downloadFile = downloadFile;
		return this;
	}

	public LFHttpParams$Builder setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
		return this;
	}

	public LFHttpParams$Builder setMethod(String method) {
		this.method = method;
		return this;
	}

	public LFHttpParams$Builder setPostData(HashMap<String, String> postData) {
		this.postData = postData;
		return this;
	}

	public LFHttpParams$Builder setUploadFiles(HashMap<String, File> uploadFiles) {
		this.uploadFiles = uploadFiles;
		return this;
	}

	public LFHttpParams$Builder setUrl(String url) {
		this.url = url;
		return this;
	}

	public LFHttpParams$Builder setUserAgent(String userAgent) {
		this.userAgent = userAgent;
		return this;
	}

}
