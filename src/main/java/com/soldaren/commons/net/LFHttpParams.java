package com.soldaren.commons.net;

import android.content.Context;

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

	LFHttpParams(LFHttpParams$Builder builder) {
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
}
