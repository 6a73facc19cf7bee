/*
 * Base type for parsed server replies. It carries an error code, an error message and the HTTP
 * status alongside whatever fields a subclass declares. fromjson builds a new object of the
 * runtime subclass from JSON text, and DataServer then overwrites the error fields with the result
 * of the fetch.
 */
package com.soldaren.commons.data;

import com.soldaren.commons.annotation.LFJSonParseAnn;
import com.soldaren.commons.utils.UGson;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BasicResponse{
	/**
	 * 请求成功时的返回代码
	 */
	public final int SUCCESS_CODE = 0;

	/**
	 * The same value under the names some callers use; static, so Gson neither writes nor reads it.
	 */
	public static final int SUCCESS = 0;
	public static final int CODE_SUCCESS = 0;
	
	/**
	 * Starts at 0, the success value, until DataServer sets a real code.
	 */
	private int mErrCode = SUCCESS_CODE;
	/**
	 * http 返回的状态，该状态仅在请求网络返回json后为默认值，否则为失败对应的返回码
	 */
	private int httpResponseCode = -1;
	private String mErrMsg = null;

	/**
	 * 
	 * @param response
	 */
	public BasicResponse fromjson(String response) {
		if (response == null) {
			return null;
		} else {
			//自定义解析
			Field[] fields = this.getClass().getDeclaredFields();
			// Special case for a subclass with exactly one declared field carrying LFJSonParseAnn:
			// a raw reply such as the array [1,2] is wrapped as {jsonType: [1,2]}, so Gson can map
			// it onto that field.
			if (fields.length == 1) {
				Field field = fields[0];
				LFJSonParseAnn annotation = field.getAnnotation(LFJSonParseAnn.class);
				if (annotation != null) {
					JSONTokener jsonTokener = new JSONTokener(response);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put(annotation.jsonType(), jsonTokener.nextValue());
						response = jsonObject.toString();
					} catch (JSONException e) {
						// If wrapping fails, the original text is parsed unchanged.
						e.printStackTrace();
					}
				}
			}
			// The result is a new instance of the runtime subclass; this object itself is left
			// unchanged.
			return UGson.toObject(response,this.getClass());
		}
	}

	public int getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}
	
	public int getHttpResponseCode() {
		return httpResponseCode;
	}

	public BasicResponse setErrCode(int errCode) {
		mErrCode = errCode;
		return this;
	}

	public BasicResponse setErrMsg(String errMsg) {
		mErrMsg = errMsg;
		return this;
	}
	public BasicResponse setHttpResponseCode(int code) {
		this.httpResponseCode = code;
		return this;
	}

	@Override
	public String toString() {
		return "mErrCode=" + mErrCode + ";mErrMsg=" + mErrMsg + ";httpResponseCode=" + httpResponseCode;
	}
}
