/*
 * Central data access layer: one instance, created once with the Application, backs every static
 * method through mDataServer. getOriginalData takes text from a valid cache entry or from the
 * network, falling back to the cache when the network fails. getData turns that text into a typed
 * response, maps failures to the GET_DATA_CODE values and caches successful network replies.
 * AsyncDataServer runs getData off the caller's thread.
 */
package com.soldaren.commons.data;

import android.app.Application;
import android.os.Handler;

import com.soldaren.R;
import com.soldaren.commons.cache.CacheManager;
import com.soldaren.commons.log.NLog;
import com.soldaren.commons.net.LFHttpBuilder;
import com.soldaren.commons.net.LFHttpException;
import com.soldaren.commons.utils.AppUtils;
import com.soldaren.commons.utils.DataCleanManager;
import com.soldaren.commons.utils.IOUtils;
import com.soldaren.commons.utils.NetUtils;

import java.io.File;
import java.lang.reflect.Field;

public class DataServer {

	/**
	 * 异步数据请求的开始消息
	 */
	public static final int MSG_WHAT_DATA_START = 32512;
	/**
	 * 异步数据请求的结束消息
	 */
	public static final int MSG_WHAT_DATA_DONE = 32513;
	/**
	 * 取消异步数据请求消息
	 */
	public static final int MSG_WHAT_DATA_CANCEL = 32514;

	/**
	 * 请求成功代码
	 */
	public static final int GET_DATA_CODE_SUC = 32544;
	/**
	 * 请求失败，无网络
	 */
	public static final int GET_DATA_CODE_NO_NET = 32547;
	/**
	 * 请求失败，读取网络或缓存数据失败，网络可能已接通的
	 */
	public static final int GET_DATA_CODE_NO_READ = 32548;
	/**
	 * 请求成功，但无法转为JSON数据
	 */
	public static final int GET_DATA_CODE_NO_JSON = 32549;
	/**
	 * 请求成功。但无法获取返回数据，网络可能没有通导致的
	 */
	public static final int GET_DATA_CODE_NO_RESPONSE = 32550;

	Application mApp;
	CacheManager mCacheManager;

	private static DataServer mDataServer = null;

	/**
	 * Height of the home screens' search title bar, measured by the screen that shows it.
	 */
	public static int searchHeigth;

	/**
	 * A second construction throws. The first instance is kept in mDataServer, which every static
	 * method dereferences, so it must exist before any of them is called.
	 */
	public DataServer(Application application) {
		mApp = application;
		mCacheManager = new CacheManager(mApp.getApplicationContext());
		if (mDataServer != null) {
			throw new IllegalStateException("Can only be initialized once!");
		} else {
			mDataServer = this;
		}
	}

	/**
	 * 异步获取数据，异步获取数据的等通过handler返回对应的状态<br>
	 * 异步数据请求的开始消息为 MSG_WHAT_DATA_START,obj 为空<br>
	 * 异步数据请求的结束消息为 MSG_WHAT_DATA_DONE,obj为BasicResponse 结果返回<br>
	 * 取消异步数据请求消息为 MSG_WHAT_DATA_CANCEL ,OBJ为空<br>
	 * 
	 * @param basicRequest
	 *            请求对象
	 * @param cls
	 *            结果返回对象的class对象
	 * @param handler
	 *            回调
	 * @return
	 */
	public static <T extends BasicResponse> AsyncDataServer<T> asyncGetData(
			final BasicRequest basicRequest, final Class<T> cls,
			final Handler handler) {
		AsyncDataServer<T> asyncDataServer = new AsyncDataServer<T>(
				basicRequest, cls, handler);
		asyncDataServer.execute();
		return asyncDataServer;
	}

	/**
	 * 清理缓存
	 */
	public static void cleanApplicationData() {
		mDataServer.mCacheManager.clearToCache(mDataServer.mApp);
		DataCleanManager.cleanSharedPreference(mDataServer.mApp);
		IOUtils.delete(new File(AppUtils.getExternalCacheDir(),
				"noodle_zoom_img"));
		IOUtils.delete(new File(AppUtils.getExternalCacheDir(),
				"noodle_cache_img"));
		DataCleanManager.isCleanWebViewCache = true;
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param basicRequest
	 * @return
	 */
	private String getCacheData(BasicRequest basicRequest) {
		String rlt = null;
		// Returns null both when the request does not use caching and on a cache miss, so callers
		// cannot tell the two apart.
		if (basicRequest.obtainNeedCache()) {
			rlt = mCacheManager.getCache4Request(basicRequest);
		}
		return rlt;
	}

	/**
	 * @param basicRequest
	 * @param cls
	 * @return
	 */
	public static <T extends BasicResponse> T getData(
			final BasicRequest basicRequest, final Class<T> cls) {
		DataServerBean data = getOriginalData(basicRequest);

		BasicResponse basicResponse = null;

		// With no class, any body is ignored: a plain BasicResponse carries only the error, and a
		// successful fetch is reported as GET_DATA_CODE_NO_RESPONSE.
		if (cls == null) {// 不需要server帮助解析
			basicResponse = new BasicResponse();
			if (data.errcode == GET_DATA_CODE_SUC) {
				data.errcode = GET_DATA_CODE_NO_RESPONSE;
			}
			basicResponse.setErrCode(data.errcode);
			basicResponse.setErrMsg(data.errmsg);
		} else {
			try {
				// 在获取对象数据的时候可能是itemtyle 不一样的
				basicResponse = cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				// A class that cannot be instantiated, for example one without an accessible
				// no-argument constructor, makes getData return null.
				return null;
			}

			BasicResponse parsedResponse = null;
			try {
				// data.data is null when the network failed and no cache existed; fromjson then
				// returns null and the failure branch below runs.
				parsedResponse = basicResponse.fromjson(data.data);
			} catch (Exception e) {
				e.printStackTrace();
				NLog.error(e.toString());
			}
			if (parsedResponse == null) {
				// 解析失败返回内部错误
				if (data.errcode == GET_DATA_CODE_SUC) {
					data.errcode = GET_DATA_CODE_NO_JSON;
					data.errmsg = mDataServer.mApp.getResources().getString(
							R.string.parse_json_err);
				}
				try {
					basicResponse.setErrCode(data.errcode);
					basicResponse.setErrMsg(data.errmsg);
				} catch (Exception e) {
					e.printStackTrace();
					basicResponse = null;
				}
			} else {
				parsedResponse.setErrCode(data.errcode);
				parsedResponse.setErrMsg(data.errmsg);
				// The parsed object replaces the template instance and carries the fetch's code
				// even when that code is a failure, for example cached data served after a failed
				// request.
				basicResponse = parsedResponse;
			}
		}

		// Only fresh network data from a caching request is stored, and only if the response class
		// has a public field named code that equals 0. For example, code 0 is cached and code 1 is
		// not; without the field, getField throws and nothing is cached.
		if (data.fromNet && data.errcode == GET_DATA_CODE_SUC
				&& basicRequest.obtainNeedCache()) {// 成功获取网络数据换缓存
			try {
				Field field = basicResponse.getClass().getField("code");
				if (field != null) {
					int int1 = Integer.valueOf(field.get(basicResponse)
							.toString());
					if (int1 == basicResponse.SUCCESS_CODE) {
						mDataServer.mCacheManager.putCache4Reqeust(
								basicRequest, data.data);
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Passes the request's listener on to the response when both are the Free types.
		if (basicRequest instanceof FreeRequest && basicResponse instanceof FreeResponse) {
			((FreeResponse) basicResponse).setOnGetDataListener(((FreeRequest) basicRequest)
					.getOnGetDataListener());
		}
		basicResponse.setHttpResponseCode(data.httpResponseCode);
		NLog.log4important("response = " + basicResponse);
		return (T) basicResponse;
	}

	public static final Application getLFApplication() {
		return mDataServer.mApp;
	}

	/**
	 * 获取原始数据（缓存或网络）
	 * 
	 * @param basicRequest
	 * @return
	 */
	public static DataServerBean getOriginalData(
			final BasicRequest basicRequest) {

		String data = null;// 从缓存中获取数据

		// Cached text is used first, but only for a caching request whose entry requestisavalidate
		// accepts.
		if (basicRequest.obtainNeedCache()) {// 支持缓存的获取缓存数据
			if (mDataServer.mCacheManager.requestisavalidate(basicRequest)) {
				data = mDataServer.getCacheData(basicRequest);
			}
		}
		DataServerBean dataServerBean;

		// On a cache miss, or with caching off, the network is tried. On failure, getCacheData is
		// read without the requestisavalidate check, and the failure code is kept alongside
		// whatever data it returns.
		if (data == null) {// 打开URL
			dataServerBean = mDataServer.openUrl(basicRequest);
			dataServerBean.fromNet = true;
			if (dataServerBean.errcode != GET_DATA_CODE_SUC) {// 打开url失败从缓存中获取
				dataServerBean.data = mDataServer.getCacheData(basicRequest);
				dataServerBean.fromNet = false;
			}
		} else {
			dataServerBean = new DataServerBean();
			dataServerBean.data = data;
			// Valid cached data is returned without contacting the network. When offline and the
			// code is still success, it becomes NO_NET while the data is kept.
			if (!NetUtils.isNetConnected(mDataServer.mApp)
					&& dataServerBean.errcode == GET_DATA_CODE_SUC) {
				dataServerBean.errcode = GET_DATA_CODE_NO_NET;
				dataServerBean.errmsg = mDataServer.mApp.getResources()
						.getString(R.string.not_net_connect_err);
			}
		}
		NLog.log4important("请求结果" + dataServerBean);
		return dataServerBean;
	}

	/**
	 * @param basicRequest
	 * @return data为返回的json数据 errcode为错误代码
	 */

	private DataServerBean openUrl(BasicRequest basicRequest) {
		DataServerBean response = new DataServerBean();
		// Connectivity is checked first, so an offline request returns NO_NET without any HTTP
		// attempt.
		if (NetUtils.isNetConnected(mDataServer.mApp)) {
			NLog.log4important("url = " + basicRequest.obtainUrlAddr());
			try {
				// Any method other than GET after upper-casing, for example "put", is sent through
				// postUrl. Both calls pass the same headers, the signed parameters and the
				// request's cookie settings.
				if ("GET".equals(basicRequest.obtainMethod())) {// get 获取参数
					response.data = LFHttpBuilder.getUrl(mDataServer.mApp,
							basicRequest.obtainUrlAddr(),
							basicRequest.obtainRequestHeader(mDataServer.mApp),
							basicRequest.obtainPostData(), false, basicRequest
									.obtainCookieCacheEnabled(), basicRequest
									.obtainCookieCachepersistent());
				} else {
					response.data = LFHttpBuilder
							.postUrl(
									mDataServer.mApp,
									basicRequest.obtainUrlAddr(),
									basicRequest
											.obtainRequestHeader(mDataServer.mApp),
									basicRequest.obtainPostData(), false,
									basicRequest.obtainCookieCacheEnabled(),
									basicRequest.obtainCookieCachepersistent());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only LFHttpException supplies an HTTP status; every failure, whatever its type,
				// becomes NO_READ with the network error message.
				if (e instanceof LFHttpException) {
					response.httpResponseCode = ((LFHttpException) e)
							.getResponseCode();
				}
				response.errcode = GET_DATA_CODE_NO_READ;
				response.errmsg = mDataServer.mApp.getResources().getString(
						R.string.request_net_err);
			}
		} else {
			response.errcode = GET_DATA_CODE_NO_NET;
			response.errmsg = mDataServer.mApp.getResources().getString(
					R.string.not_net_connect_err);
		}
		return response;
	}

}
