/*
 * Static helpers that keep account and user settings as key-value pairs through PreferUtils. Each
 * getter returns a fixed default when its key is missing: empty strings for ids and names, true
 * for push, and -1 for the login and remember-me ints, which reads as false. saveAccountInfo
 * writes three keys with a single commit. setSessionId and setNickName skip values that fail their
 * checks, so the old value stays. getGpsAddress falls back to the citybj string.
 */
package com.soldaren;

import android.content.SharedPreferences;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.commons.utils.Tools;

public class NAccountManager {
    public static String FILE_NAME = "account"; 
    public static String KEY_LOGIN_STATE = "login_state";
    public static String KEY_REMEMBER_ME = "remember_me";
    public static String KEY_USER_ID = "userid";
    public static String KEY_SHOP_ID = "shopid";
    public static String KEY_USER_SIGN = "usersign";
    public static String KEY_USER_NAME = "username";
    public static String KEY_SESSION_ID = "sessionid";
    public static String KEY_LOGIN_LASTTIME = "login_lasttime"; 
    public static String KEY_LOGIN_LASTTIME_YEAR = "login_lasttime_year"; // 存储用户上次登录的年份
    public static String KEY_LOGIN_LASTTIME_WEEK = "login_lasttime_week";// 存储用户上次登录的周
    public static String KEY_LOGIN_LASTTIME_DAY = "login_lasttime_day";//存储用户上次登录的月中日
    public static String KEY_PUSH_STATE = "push_state";
    public static String KEY_USER_LOCAL = "user_local";// 用户城市中文
    public static String KEY_GPS_LOCAL = "gps_local";// 用户GPS定位地址
    
	
	/**
	 * Stored as ints under KEY_LOGIN_STATE; hasLogin is true only for exactly 1, so 0 and the
	 * missing default -1 both read as logged out.
	 */
	public static int VALUE_LOGIN = 1;
	public static int VALUE_LOGOFF = 0;
	
	/**
	 * checkRemember compares only against 1, so 0 and the missing default -1 both mean not
	 * remembered.
	 */
	public static int VALUE_DO_REMEMBER = 1;
	public static int VALUE_NOT_REMEMBER = 0;
	
	public static void saveAccountInfo(String userid, String usersign) {
	    // Stores an empty user name, overwriting any name saved before.
	    saveAccountInfo(userid, usersign, "");
	}
    
    /**
     * 保存userid、usersign、username
     * @param userid
     * @param usersign
     */
    public static void saveAccountInfo(String userid, String usersign , String userName) {
    	// One editor commits all three values together; commit writes synchronously on the calling
    	// thread.
    	SharedPreferences.Editor editor = PreferUtils.getSharedPreferences().edit();
    	
    	NLog.error("userid = " + userid);
    	NLog.error("username = " + userName);
		editor.putString(NAccountManager.KEY_USER_ID, userid);
		editor.putString(NAccountManager.KEY_USER_SIGN, usersign);
		editor.putString(NAccountManager.KEY_USER_NAME, userName);
		editor.commit();
    }

    /**
     * 获取用户userid
     * @return
     */
    public static String getUserId() {
		return PreferUtils.getString(KEY_USER_ID, "");
	}
    /**
     * 获取用户User_sign
     * @return
     */
	public static String getUserSign() {
		return PreferUtils.getString(KEY_USER_SIGN, "");
	}
	
	public static void setLogin(int login_state) {
		PreferUtils
				.putInt(NAccountManager.KEY_LOGIN_STATE, login_state);
	}
	
	public static boolean hasLogin() {
		int val = PreferUtils
				.getInt(NAccountManager.KEY_LOGIN_STATE, -1);
		NLog.error("login state = " + val);
		return val == NAccountManager.VALUE_LOGIN;
	}
	
	public static boolean getPushState() {
		// Push stays on until setPushState stores a value.
		return PreferUtils.getBoolean(NAccountManager.KEY_PUSH_STATE, true);
	}
	
	public static void setPushState(boolean push_state) {
		PreferUtils.putBoolean(NAccountManager.KEY_PUSH_STATE, push_state);
	}
	
	public static boolean checkRemember() {
		return PreferUtils.getInt(KEY_REMEMBER_ME, -1)
				== VALUE_DO_REMEMBER;
	}
	
	public static void setRemember(int remember) {
		PreferUtils.putInt(KEY_REMEMBER_ME , remember);
	}
	
	public static void setUserLocal(String local) {
		PreferUtils.putString(NAccountManager.KEY_USER_LOCAL , local);
	}
	
	public static String getUserLocal() {
		return PreferUtils.getString(NAccountManager.KEY_USER_LOCAL , "");
	}
	
	public static void setGpsAddress(String address) {
		PreferUtils.putString(NAccountManager.KEY_GPS_LOCAL, address);
	}

	public static String getGpsAddress() {
		// A missing key gives the citybj string, and a stored value that equals the dingweishibai
		// string after trimming, or is empty, is replaced by citybj as well.
		String address = PreferUtils.getString(NAccountManager.KEY_GPS_LOCAL,
				DataServer.getLFApplication().getString(R.string.citybj));
		if (DataServer.getLFApplication().getString(
				R.string.dingweishibai).equals(address.trim())
				|| address.isEmpty()) {
			address = DataServer.getLFApplication().getString(R.string.citybj);
		}
		return address;
	}
	
	public static void setSessionId(String sessionid) {
		// Values rejected by Tools.stringIsWork are not stored, so the previous session id is
		// kept.
		if (Tools.stringIsWork(sessionid)) {
			PreferUtils.putString(NAccountManager.KEY_SESSION_ID, sessionid);
		}
	}
	
	public static String getSessionId() {
		return PreferUtils.getString(NAccountManager.KEY_SESSION_ID, "");
	}
	
	public static String getUserName() {
		return PreferUtils.getString(NAccountManager.KEY_USER_NAME, "");
	}

	public static void setUserName(String userName) {
		PreferUtils.putString(NAccountManager.KEY_USER_NAME, userName);
	}

	/**
	 * The login session token, kept under the session id.
	 */
	public static String getLoginToken() {
		return getSessionId();
	}

	public static String KEY_USER_AVATAR_URL = "user_avatar_url";

	public static void setUserAvatarUrl(String avatarUrl) {
		PreferUtils.putString(NAccountManager.KEY_USER_AVATAR_URL, avatarUrl);
	}

	public static String getUserAvatarUrl() {
		return PreferUtils.getString(NAccountManager.KEY_USER_AVATAR_URL, "");
	}
	
	
	
	/****************************GLOBALY *******************************/
	public static String NICK_NAME = "nickName";
	
	public static void setNickName(String nickName) {
		// Null is ignored and the previous nickname stays; an empty string is stored.
		if(null != nickName){
			PreferUtils.putString(NAccountManager.NICK_NAME,
					nickName);
		}
	}
	
	public static String getNickName() {
		return PreferUtils.getString(NAccountManager.NICK_NAME, "");
	}
	
}
