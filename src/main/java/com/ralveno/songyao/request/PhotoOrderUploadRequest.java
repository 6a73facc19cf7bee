/*
 * Prescription-photo upload posted to the pre-sell upload URL, carrying the file name and the raw
 * image bytes.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpPost;

public class PhotoOrderUploadRequest extends BasicRequest {

	public String imgName;
	public byte[] imgContent;

	/**
	 * 处方照片上传
	 * 
	 * @param imgName
	 *            文件名
	 * @param imgContent
	 *            内容
	 */
	public PhotoOrderUploadRequest(String imgName, byte[] imgContent) {
		super(ApiUrls.preSellUploadUrl, HttpPost.METHOD_NAME);
		this.imgName = imgName;
		// The array reference is stored as passed, so changing the bytes before sending changes
		// what is uploaded.
		this.imgContent = imgContent;
	}
}
