/*
 * Describes one HTTP request: its address, method, caching and cookie settings, and the parameters
 * sent with it. Subclasses add parameters as public fields. obtainPostData turns those fields,
 * plus the inherited v and t, into a name-to-value map, merges addParamMap, and signs the result.
 * DataServer reads everything through the obtain methods, and the setters return this so a request
 * can be built in one chained expression.
 */
package com.soldaren.commons.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.soldaren.commons.log.NLog;
import com.soldaren.commons.utils.DateUtils;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.commons.utils.EncryptUtils;
import com.soldaren.commons.utils.UGson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 命名规范：变量首字母小写
 * </p>
 */
public class BasicRequest implements Serializable {

	/**
	 * 是否使用GZIP压缩数据
	 */
	private boolean usegzip;
	/**
	 * 请求地址
	 */
	private String mUrlAddr;
	/**
	 * 请求类型
	 */
	private String mMethod;
	/**
	 * 是否需要缓存
	 */
	private boolean mNeedCache;
	/**
	 * 缓存数据的保存时间
	 */
	private int mSavetime;
	/**
	 * 作为POST的key
	 */
	private String mPostDataKey;

	/**
	 * 缓存数据的有效时间，单位秒
	 */
	private int mAvailablescope = 600;

	/**
	 * 是否使用cookie 缓存
	 */
	private boolean cookieCacheEnabled;
	/**
	 * 是否持久化cookie
	 */
	private boolean cookieCachepersistent;

	/**
	 * 
	 * @param urlAddr
	 */
	public BasicRequest(String urlAddr) {
		super();
		mUrlAddr = urlAddr;
		// Requests built without a method are GET. obtainMethod upper-cases the stored value, so
		// "get" also counts as GET.
		mMethod = "GET";
	}

	/**
	 * <b>请求地址需要自行添加参数<b>
	 * 
	 * @param urlAddr
	 *            请求地址
	 * @param method
	 *            请求类型 POST or GET
	 */
	public BasicRequest(String urlAddr, String method) {
		super();
		mUrlAddr = urlAddr;
		mMethod = method;
	}

	/**
	 * 添加非请求业务参数 <p>
	 * 调用之前添加业务参数
	 * @return
	 */
	public Map<String, String> addParamMap() {
		// Hook for subclasses: a non-null map returned here is merged after the field values, so
		// its keys override fields with the same name, and it is included in the sign.
		return null;
	}

	/**
	 * 获取请求缓存保存数据有效时间
	 * 
	 * @return 时间，单位为秒
	 */
	public int obtainAvailablescope() {
		return mAvailablescope;
	}

	public boolean obtainCookieCacheEnabled() {
		return cookieCacheEnabled;
	}

	public boolean obtainCookieCachepersistent() {
		return cookieCachepersistent;
	}

	/**
	 * 获取请求类型
	 * 
	 * @return
	 */
	public String obtainMethod() {
		// Throws NullPointerException if a null method was set.
		return mMethod.toUpperCase();
	}

	/**
	 * 获取是否需要缓存
	 * 
	 * @return
	 */
	public boolean obtainNeedCache() {
		return mNeedCache;
	}

	/**
	 * 获得post数据
	 * 
	 * @return
	 */
	public HashMap<String, String> obtainPostData() {
		HashMap<String, String> dataMap = new HashMap<String, String>();
		try {// 放到一个post参数中
			// With a post key set, the whole request serialized by toJson is sent under that
			// single key instead of one parameter per field.
			if (mPostDataKey != null && !mPostDataKey.equals("")) {
				dataMap.put(mPostDataKey, toJson());
			} else {
				// getFields returns only public fields, inherited ones included, so v, t and
				// public subclass fields become parameters while private settings such as mUrlAddr
				// stay out.
				Field[] fs = this.getClass().getFields();
				for (int i = 0; i < fs.length; i++) {
					Field f = fs[i];
					SerializedName annotation = f
							.getAnnotation(SerializedName.class);
					String name = null;
					if (annotation != null) {
						name = annotation.value();
					}
					// A SerializedName annotation renames the parameter; for example, a field
					// userId annotated "user_id" is sent as user_id, while unannotated fields keep
					// their Java name.
					if (name == null || name.equals("")) {
						name = f.getName();
					}
					Object object = f.get(this);
					// Null fields are left out rather than sent as empty strings.
					if (object != null) {
						dataMap.put(name, object.toString());
					}
				}// end for
			}
		} catch (Exception e) {
			// A reflection failure is only printed; the parameters gathered up to that point are
			// still merged, signed and returned.
			e.printStackTrace();
		}

		Map<String, String> addParamMap = addParamMap();
		if (addParamMap != null) {
			dataMap.putAll(addParamMap);
		}

		// The sign covers every parameter in the map at this point and uses the value of a
		// "method" parameter, null if there is none; it is then added to the same map.
		dataMap.put("sign",
				EncryptUtils.generateSign(dataMap, dataMap.get("method"),
						"YOUR_SIGN_KEY"));
		NLog.log4important(dataMap);

		return dataMap;
	}

	/**
	 * 参数v : 版本号，默认为1.0<br>
	 * 参数t : 提交当前时间
	 */
	public String v = "1.0";

	/**
	 * t is fixed when the request object is constructed, not when it is sent, so a reused request
	 * keeps its first time.
	 */
	public String t = DateUtils.getParametersTime();

	/**
	 * Request header 固定参数
	 * 
	 * @param context
	 * @return
	 */
	public HashMap<String, String> obtainRequestHeader(Context context) {
		// A null context yields no headers at all; otherwise the context is not used, since every
		// value comes from DeviceUtils.
		if (context == null) {
			return null;
		}
		HashMap<String, String> header = new HashMap<String, String>();

		header.put("model", DeviceUtils.getPhoneModel());
		// A device value that is null or empty is sent as the literal "NaN"; a non-empty value
		// means DeviceUtils is called three times for this one header.
		header.put(
				"imsi",
				(DeviceUtils.readSimSerialNum() == null || "".equals(DeviceUtils.readSimSerialNum()) ? "NaN"
						: DeviceUtils.readSimSerialNum()));
		header.put(
				"imei",
				(DeviceUtils.readTelephoneSerialNum() == null || ""
						.equals(DeviceUtils.readTelephoneSerialNum()) ? "NaN"
						: DeviceUtils.readTelephoneSerialNum()));
		header.put(
				"language",
				(DeviceUtils.getSysLanguage() == null || ""
						.equals(DeviceUtils.getSysLanguage()) ? "NaN"
						: DeviceUtils.getSysLanguage()));
		// sms_center_number is always empty, and model, the screen sizes and operateSystem are
		// stored without the NaN substitution.
		header.put("sms_center_number", "");
		header.put(
				"macid",
				(DeviceUtils.getLocalMacAddress() == null || ""
						.equals(DeviceUtils.getLocalMacAddress()) ? "NaN"
						: DeviceUtils.getLocalMacAddress()));
		header.put("screenWidth", DeviceUtils.getScreenWidth() + "");
		header.put("screenHeigh", DeviceUtils.getScreenHeight() + "");
		header.put("operateSystem", DeviceUtils.getAndroidSDKVersion());
		return header;
	}

	/**
	 * 获取请求缓存保存时间
	 * 
	 * @return
	 */
	public int obtainSavetime() {
		return mSavetime;
	}

	/**
	 * 获取请求地址
	 * 
	 * @return
	 */
	public String obtainUrlAddr() {
		return mUrlAddr;
	}

	public boolean obtainUseGzip() {
		return usegzip;
	}

	/**
	 * 设置请求缓存保存数据有效时间
	 * 
	 * @param availablescope
	 *            时间，单位为秒
	 * @return
	 */
	public BasicRequest setAvailablescope(int availablescope) {
		mAvailablescope = availablescope;
		return this;
	}

	public BasicRequest setCookieCacheEnabled(boolean cookeCacheEnabled) {
		this.cookieCacheEnabled = cookeCacheEnabled;
		return this;
	}

	public BasicRequest setCookieCachepersistent(boolean cookeCachepersistent) {
		this.cookieCachepersistent = cookeCachepersistent;
		return this;
	}

	/**
	 * 设置请求类型
	 * 
	 * @param method
	 */
	public BasicRequest setMethod(String method) {
		mMethod = method;
		return this;
	}

	/**
	 * 设置是否需要缓存
	 * 
	 * @param needcache
	 */
	public BasicRequest setNeedCache(boolean needcache) {
		mNeedCache = needcache;
		return this;
	}

	/**
	 * 设置作为POST的key
	 */
	public BasicRequest setPostDataKey(String PostDataKey) {
		mPostDataKey = PostDataKey;
		return this;
	}

	/**
	 * 设置请求缓存保存时间
	 * 
	 * @param basicname
	 */
	public BasicRequest setSavetime(int basicname) {
		mSavetime = basicname;
		return this;
	}

	/**
	 * 设置请求地址
	 * 
	 * @param urlAddr
	 */
	public BasicRequest setUrlAddr(String urlAddr) {
		this.mUrlAddr = urlAddr;
		return this;
	}

	public BasicRequest setUsegzip(boolean usegzip) {
		this.usegzip = usegzip;
		return this;
	}

	/**
	 * 
	 * @return
	 */
	public String toJson() {
		return UGson.toJson(this);
	}
}
