/*
 * Keeps small app settings in one private SharedPreferences file, opened once through a single
 * static instance. Generic get and put helpers for int, boolean, String and long sit under named
 * accessors for the first-use flag, shipping address and method, ad image data, cart count, page
 * and city database versions, navigation data and a Sina Weibo token. Every write goes through an
 * Editor and commit(), so the value is stored before the call returns.
 */
package com.soldaren.commons.utils;

import android.content.SharedPreferences;

import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;

/**
 * SharedPreferences 读写工具
 */
public class PreferUtils {
  
  /**
   * Built in the static initializer, so the constructor calls DataServer.getLFApplication() the
   * first time any static member is used, and the application context must be available by then.
   */
  private static PreferUtils instance = new PreferUtils();
  private static final String PREFERNAME = "noodle_prefer";
  /**
   * Shared by all static helpers through getSharedPreferences(); further instances made with the
   * public constructor open the same named file.
   */
  private SharedPreferences sp = null;
  private static final int PREFER_MODE = android.content.Context.MODE_PRIVATE;
  private static final String PREFER_ISFIRSTUSE = "isfirstuse";
  
  //收货地址信息及送货方式相关
  private static String PREFER_RECEIVE_ADDR = "receive_address";
  private static final String PREFER_SHIPPINGMETHOD = "shippingMethod";
  private static final String PREFER_SHIPPINGINFOID = "shippingInfoId";
  //广告页相关
  private static final String PREFER_ADIMGID = "adimgid";
  private static final String PREFER_ADIMGVALIDATETIME="adimgvalidatetime";
  private static final String PREFER_ADIMGURL = "adimgurl";
  //购物车数量
  private static final String PREFER_SHOPCARNUM = "shopcarnum";
  
  private static final String LOADPAGEVERSION = "loadpageversion";
  
  /**
   * Opens the file named by PREFERNAME in MODE_PRIVATE, so only this app can read it.
   */
  public PreferUtils() {
    // 实例化
    sp = DataServer.getLFApplication().getSharedPreferences(PREFERNAME, PREFER_MODE);
  }

  /**
   * 获取sp
   * 
   * @return
   */
  public static SharedPreferences getSharedPreferences() {
    return instance.sp;
  }

  /**
   * d comes back when the key is absent; a key stored under another type makes SharedPreferences
   * throw ClassCastException.
   */
  public static int getInt(String key, int d) {
    return getSharedPreferences().getInt(key, d);
  }

  public static void putInt(String key, int value) {
    // commit() blocks until the value is written, and its success flag is not passed back to the
    // caller.
    SharedPreferences.Editor edit = getSharedPreferences().edit();
    edit.putInt(key, value);
    edit.commit();
  }

  public static boolean getBoolean(String key, boolean d) {
    return getSharedPreferences().getBoolean(key, d);
  }

  public static void putBoolean(String key, boolean value) {
    SharedPreferences.Editor edit = getSharedPreferences().edit();
    edit.putBoolean(key, value);
    edit.commit();
  }

  public static String getString(String key, String d) {
    return getSharedPreferences().getString(key, d);
  }

  public static void setReceiveAddr(String addr) {
    putString(PREFER_RECEIVE_ADDR, addr);
  }
  
  public static String getReceiveAddr() {
    return getString(PREFER_RECEIVE_ADDR,"");
  }
  
  public static void setShippingMethod(String value){
    putString(PREFER_SHIPPINGMETHOD, value);
  }
  
  public static String getShippingMethod(){
    return getString(PREFER_SHIPPINGMETHOD,"");
  }
  
  public static String getString(String key) {
    // Unlike getString(key, d), this overload falls back to "" for a missing key.
    return getSharedPreferences().getString(key, "");
  }

  public static void putString(String key, String value) {
    SharedPreferences.Editor edit = getSharedPreferences().edit();
    edit.putString(key, value);
    edit.commit();
  }

  public static long getLong(String key, long d) {
    return getSharedPreferences().getLong(key, d);
  }
  
  public static void putLong(String key, long value) {
    SharedPreferences.Editor edit = getSharedPreferences().edit();
    edit.putLong(key, value);
    edit.commit();
  }

  public static String getFileName() {
    return PREFERNAME;
  }

  /**
   * 参数 boolean值， true为第一次使用， false为非第一次使用
   * 
   * @return
   */
  public static boolean isFirstUse() {
    // Defaults to true, so a fresh install reports first use until notFirstUse() stores false.
    return getSharedPreferences().getBoolean(PREFER_ISFIRSTUSE, true);
  }

  /**
   * 标记应用不是第一次使用
   */
  public static void notFirstUse() {
    SharedPreferences.Editor editor = instance.sp.edit();
    editor.putBoolean(PREFER_ISFIRSTUSE, false);
    editor.commit();
  }
  
  /**
   * 存储收货地址信息
   * @param id
   * @param addr
   */
  public static void savesshippingInfo(long id,String addr){
    // Both values go into one Editor and one commit(), so id and address are stored together,
    // whereas calling setshippingInfoId and setReceiveAddr commits twice.
    SharedPreferences.Editor edit = getSharedPreferences().edit();
    edit.putLong(PREFER_SHIPPINGINFOID, id);
    edit.putString(PREFER_RECEIVE_ADDR, addr);
    edit.commit();
  }
  
  public static void setshippingInfoId(long id){
    putLong(PREFER_SHIPPINGINFOID, id);
  }
  
  public static long getshippingInfoId(){
    // 0 when no id was ever saved; Tools.userLogout also writes 0 here.
    return getLong(PREFER_SHIPPINGINFOID,0);
  }
  
  public static void setLoadPageVersion(int version){
    putInt(LOADPAGEVERSION,version);
  }
  
  public static int getLoadPageVersion(){
    // Returns 304 until setLoadPageVersion stores a value.
    return getInt(LOADPAGEVERSION,304);
  }
  
  public static void setShopCarNUm(int count){
    putInt(PREFER_SHOPCARNUM,count);
  }
  
  public static int getShopCarNUm(){
    return getInt(PREFER_SHOPCARNUM,0);
  }
  
  private static String NAVIGATION_INFO = "navigation_info";
  private static String NAVIGATION_INFO_FIRST = "navigation_info_first";
  private static String SINA_WEIBO_TOKEN = "sina_token";
  private static String SINA_WEIBO_EXPIRES_IN = "expires_in";
   
  public static void saveSinaAccessToken(String token, String expiresIn) {
    // Each value commits on its own, and the expiry is then logged at error level through NLog.
    // Tools.userLogout passes two empty strings here to clear the token.
    putString(SINA_WEIBO_TOKEN,token);
    putString(SINA_WEIBO_EXPIRES_IN, expiresIn);
    NLog.error("access_token saved : expires_in=" + expiresIn);
  }
  
  public static void setNavigationInfoFirst(String result){
    putString(NAVIGATION_INFO_FIRST,result);
  }
  public static String getNavigationInfoFirst(){
    return getString(NAVIGATION_INFO_FIRST);
  }
  
  public static void saveNavigationInfo(String result){
    putString(NAVIGATION_INFO,result);
  }
  
  public static String getNavigationInfo(){
    return getString(NAVIGATION_INFO);
  }
  public static String getSinaAccessToken() {
    return getString(SINA_WEIBO_TOKEN);
  }

  public static String getSinaExpiresIn() {
    return getString(SINA_WEIBO_EXPIRES_IN);
  }
  
  public static void setAddressManagerDBVersion(int version){
    // The key is a literal rather than a constant, so setter and getter must spell it the same
    // way.
    putInt("cityversion",version);
  }
  
  public static int getAddressManagerDBVersion(){
    return getInt("cityversion",0);
  }
  
  public static int getAdImageID(){
    // Ad id defaults to 0, the validity time to 0 and the URL to "" when nothing is stored.
    return getInt(PREFER_ADIMGID, 0);
  }
  
  public static long getAdAvalidateTime(){
    return getLong(PREFER_ADIMGVALIDATETIME, 0);
  }
  
  public static String getAdimgUrl(){
    return getString(PREFER_ADIMGURL);
  }
  
}
