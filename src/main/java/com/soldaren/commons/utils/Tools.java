/*
 * Gathers stateless static helpers used across the app: input checks by regular expressions,
 * full-width to half-width conversion and width counting, money formatting, span styling for a
 * TextView, APK install and uninstall intents, package version lookup, MD5 hashing to uppercase
 * hex, and a logout routine that clears account data through NAccountManager and PreferUtils.
 * Helpers that need a Context without taking one get it from DataServer.getLFApplication().
 * Several validators and lookups catch their exceptions and answer false, null or "" instead of
 * throwing.
 */
package com.soldaren.commons.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.json.LFJSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
  
  /**
   * 检测com.lefeng.mobile.message.LFPublicMessageService服务是否运行
   * @return 运行返回true 停止运行返回false
   */
  public static boolean MessageServiceIsStart(){
    boolean isWork = false;
    // "activity" is the value of Context.ACTIVITY_SERVICE; at most 50 running services are asked
    // for, so the class name is found only if it is among those returned.
    ActivityManager myManager=(ActivityManager)DataServer.getLFApplication().getSystemService("activity");
    List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(50);
    for(int i = 0 ; i<runningService.size();i++){
        if("com.lefeng.mobile.message.LFPublicMessageService".equals(runningService.get(i).service.getClassName())){
            isWork = true;
            break;
        }
    }
    return isWork;
  } 
	
  public static void Instanll(File file,Context activity){
		
		// ACTION_VIEW with the APK MIME type hands the file to the system installer;
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
        
	}
  
  
  /**
   * 为文本里某些需要特殊设置的文字进行设置
   * @param text textView
   * @param color 颜色
   * @param orText 文本
   * @param start 开始位置
   * @param end 结束位置
   * @param px 要设置改变的尺寸
   */
  public static void setColorForStirngId(TextView text,int color,String orText,int start,int end,int px){
    
    SpannableStringBuilder  builder=new SpannableStringBuilder(orText);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
    // start and end index into orText and need 0 <= start <= end <= orText.length(), else setSpan
    // throws; SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at start takes the style and text
    // inserted at end does not.
    builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    // px of 0 keeps the TextView's own size and changes only the colour.
    if(px!=0){
      //修改成绝对px
      AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(px);
      builder.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    text.setText(builder);
  }
  
	/** 将字符串中所有的空白字符去掉 */
	public static String replaceAllBlack(String source) {
		// \s* matches runs of ASCII whitespace, which already include tab, newline and carriage
		// return; empty matches replace nothing.
		Pattern p = Pattern.compile("\\s*|\t|\n|\r|　");
		Matcher m = p.matcher(source);
		source = m.replaceAll("");

		// "&nbsp;" entities are removed as plain text after the regex pass.
		source = source.replace("&nbsp;", "");

		return source;
	}
  
  /**
   * 全角转换为半角
   * 
   * @param input
   * @return
   */

  public static String ToDBC(String input) {
    // Example: 12288 becomes 32, a space; 65281 becomes 65281 - 65248 = 33, '!'. Only chars
    // strictly between 65280 and 65375 shift, so ordinary ASCII passes through unchanged. input
    // must be non-null.
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
      }
      if (c[i] > 65280 && c[i] < 65375)
      c[i] = (char) (c[i] - 65248);
    }
    return new String(c);
  }

  /**
   * 检查输入的搜索内容是否正确
   * 
   * @param searchStr
   * @return 输入内容正确返回true 不正确返回false
   */
  public static boolean searchInputIsRight(String searchStr) {
    // null and "" fail; a string of only spaces passes.
    return (searchStr != null && !"".equals(searchStr));
  }

  /**
   * 验证邮箱是否合规
   * 
   * @param email
   * @return
   */
  public static boolean matchEmail(String email) {
    // matches() requires the whole string to fit; the domain is one or more labels of letters and
    // digits, each with at most one hyphen group, each ending in a dot, then a top-level part of
    // two or more letters.
    final String regex = "([a-z\\.A-Z0-9_-]{0,})@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();
  }

  /**
   * 匹配用户ID用户名<br>
   * 支持中英文、数字、减号或下划线，或邮箱地址
   * 
   * @param text
   * @return
   */
  public static boolean matchUID(String text) {
    final String regex = "([\u4e00-\u9fa5\\da-zA-Z-_]+)";
    final String EMail = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    Pattern patternName = Pattern.compile(regex);
    Matcher matcher_name = patternName.matcher(text);
    Pattern patternMail = Pattern.compile(EMail);
    Matcher matcher_mail = patternMail.matcher(text);
    // Either pattern is enough: a name of CJK ideographs, digits, ASCII letters, '-' or '_', or an
    // address whose domain is dotted labels or a bracketed numeric form, ending in two to four
    // letters or one to three digits.
    return matcher_name.matches() || matcher_mail.matches();
  }



  /**
   * 匹配11位数字手机号
   * 
   * @param text
   * @return
   */
  public static boolean matchUID_Phone(String text) {
    boolean butler = false;
    // Exceptions, such as from a null text, are caught so the answer is false; the pattern needs
    // '1' followed by exactly ten ASCII digits, 11 characters in all.
    try {
      final String regex = "^1\\d{10}$";
      Pattern pattern = Pattern.compile(regex);
      final Matcher matcher = pattern.matcher(text);
      butler = matcher.matches();
    } catch (Exception e) {
    }
    return butler;
  }

  /**
   * 匹配密码：字母、数字
   * 
   * @param text
   * @return
   */
  public static boolean matchPassword(String text) {
    // The whole string must be one or more ASCII letters or digits; "" fails.
    final String regex = "(([\\da-zA-Z]+))";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(text);
    return matcher.matches();
  }

  /**
   * 验证输入密码是否正确<br>
   * 6至16个字符，可使用字母、数字或符号，区分大小写； <br>
   * 必须同时包含字母和数字
   * 
   * @param pwdStr
   * @return
   */
  public static boolean checkPwdValide(String pwdStr) {
    boolean valid = false;
    try {
      // The two lookaheads require at least one digit and one ASCII letter; a null input throws
      // inside the try and gives false.
      final String PWD = "((?=.*\\d)(?=.*[a-zA-Z])([-`~!@#$%^&*()_+\\|\\\\=,./?><\\{\\}\\[\\]]*).{6,16})";
      final Pattern pattern = Pattern.compile(PWD);
      final Matcher matcher = pattern.matcher(pwdStr);
      valid = matcher.find();
    } catch (Exception e) {
    }
    return valid;
  }
  
  /**
   * 验证
   * 
   * @param value
   * @param PATTERN
   * @return
   */
  public static boolean matchUserInfo(String value, String PATTERN) {
    // A null or empty pattern skips the check and accepts any value.
    if (PATTERN != null && !"".equals(PATTERN)) {

      Pattern pattern = Pattern.compile(PATTERN);
      final Matcher matcher = pattern.matcher(value);

      return matcher.matches();
    }
    return true;
  }
  
  public static String moneyFormat(double money) {
    // "#0.00" always prints two decimals and at least one integer digit, e.g. 5 gives "5.00" and
    // 0.5 gives "0.50".
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

    return decimalFormat.format(money);// format 返回的是字符串
  }

  /**
   * 将金额(元)转换为分,用于支付宝接口
   * @param money
   * @return
   */
  public static String formatMoney(String money) {
    // Yuan to fen: "12.5" becomes 12.5 * 100 = 1250.0, Math.round gives 1250, returned as "1250".
    // A null or non-numeric string throws from Double.valueOf.
    return String.valueOf(Math.round(Double.valueOf(money) * 100));
  }

  /**
   * 截取 source 中位于 begin 与 end 之间的内容，用于解析支付宝返回结果
   * @param source
   * @param begin
   * @param end
   * @return
   */
  public static String getAlipayResultStatus(String source, String begin, String end) {
    String result = null;
    if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
      // start is the index just past the first begin, stop the first end at or after start.
      // Example: source "a{x}b", begin "{", end "}" gives start 2, stop 3 and result "x". null
      // comes back when an argument is empty or no end follows.
      int start = source.indexOf(begin) + begin.length();
      int stop = source.indexOf(end, start);
      if (stop >= 0 && start >= 0 && stop > start) {
        result = source.substring(start, stop);
      }
    }
    return result;
  }

  /**
   * 去除字符串全角字符后的字符串长度，全角的相当于两个半角
   * 
   * @param str
   * @return
   */
  public static int count(String str) {
    // Chars above 0xFF count one unit each and the rest count half, with an odd half-width count
    // rounded up. Example: "ab中" has 1 full-width and 2 half-width chars, so 2/2 + 1 = 2; "abc"
    // gives (3+1)/2 = 2.
    Matcher m = Pattern.compile("[^\\x00-\\xff]").matcher(str);
    int double_byte_count = 0;
    while (m.find()) {
      double_byte_count++;
    }
    int len = str.length();
    int single_byte_count = len - double_byte_count;
    if (single_byte_count % 2 == 0) // 双字节字符(如中文等)的长度
    {
      double_byte_count = single_byte_count / 2 + double_byte_count;
    } else // 如果双字节字符的个数为奇数，则单字节字符的长度＋1变为偶数再除2加上双字节字符的个数
    {
      double_byte_count = (single_byte_count + 1) / 2 + double_byte_count;
    }

    return double_byte_count;
  }

  /**
   * InputStream流转byte数组
   * 
   * @param in
   *          InputStream流
   * @return byte数组 逻辑很简单直接看代码就是了
   * @throws IOException
   */
  private static byte[] input2byte(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte buff[] = new byte[1024];
    int rc = 0;
    // Reads at most 100 bytes per call into the 1024-byte buffer and stops when read returns 0 or
    // -1; the whole stream is held in memory.
    while ((rc = in.read(buff, 0, 100)) > 0) {
      out.write(buff, 0, rc);
    }
    return out.toByteArray();
  }

  /**
   * 将城市数据库拷贝到手机存储上
   * 
   * @param destFile
   */
  public static void copyCityDB(File destFile) {
    try {
      // Copies the bundled asset "citydb.db" in full over destFile; mkdir creates only the
      // immediate parent, so any higher directory must exist already. IOExceptions are printed and
      // not rethrown.
      InputStream is = DataServer.getLFApplication().getAssets().open("citydb.db");
      if (!destFile.getParentFile().exists()) {
        destFile.getParentFile().mkdir();
      }
      FileOutputStream fos = new FileOutputStream(destFile);
      byte[] buffer = input2byte(is);
      fos.write(buffer);
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 读取设备序列号
   * @return
   */
  public static  String readTelephoneSerialNum(){
    
    TelephonyManager tm = (TelephonyManager) DataServer.getLFApplication().getSystemService(Context.TELEPHONY_SERVICE);
    String serialNum = tm.getDeviceId();
    return serialNum;
  }
  
  public static boolean objHasProperty(Object obj, String property) {
    boolean has = false;
    // getDeclaredFields sees fields of any visibility declared on obj's own class only, not
    // inherited ones; a null obj or property throws.
    final Field[] fields = obj.getClass().getDeclaredFields();
    for (Field field : fields) {
      if (property.equals(field.getName())) {
        has = true;
        break;
      }
    }
    return has;
  }
  
  public static boolean jsonObjHasKey(LFJSONObject obj, String property) {
    boolean has = false;
    // Each key is compared with property.equals, so only an equal String key matches; the loop
    // stops at the first hit.
    Iterator keys = obj.keys();
    Object object;
    while(keys.hasNext()) {
      object = keys.next();
      if (property.equals(object)) {
        has = true;
        break;
      }
    }
    return has;
  }

  /**
   * 生成指定长度的随机字母数字串，长度不大于0时返回null
   * @param length
   * @return
   */
  public static final String randomString(int length) {
    if (length <= 0) {
      return null;
    }
    Random random = new Random();
    // Digits occur twice in the byte table, so each digit is drawn more often than any one letter;
    // a new Random is made on each call.
    byte[] chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes();
    byte[] result = new byte[length];
    for (int i = 0; i < length; i++) {
      result[i] = chars[random.nextInt(71)];
    }
    return new String(result);
  }

  /**
   * 获取包的信息
   * @return
   */
  public static PackageInfo getPackageInfo(){
    // Returns null when the package lookup fails, so callers must check before reading its fields.
    PackageManager packageManager = DataServer.getLFApplication().getPackageManager();
    String PackageName = DataServer.getLFApplication().getPackageName();
    PackageInfo packageInfo =null;
    try {
      packageInfo = packageManager.getPackageInfo(PackageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return packageInfo;
  }
  /**
   * 返回当前程序版本名
   *
   */
  public static String getVersionName() {
    // Falls back to "" when the lookup fails; on success the return inside the try exits early.
    String versionName="";
      try {
        PackageManager pm = DataServer.getLFApplication().getPackageManager();
        PackageInfo pi;
        pi = pm.getPackageInfo(DataServer.getLFApplication().getPackageName(), 0);
        versionName = pi.versionName;
        return versionName;
      } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  } 
  
  /**
   * 按显示宽度截取字符串(全角字符计1，半角字符计0.5)，超出 size 时截断并追加"..."
   */
  public static String subString(String orginal, int size) {
    // Full-width chars (above 0xFF) count 1 and others 0.5; at the first char that pushes the
    // total past size, the text before it is kept and "..." appended. Example: "abc" with size 1
    // runs 0.5, 1.0, 1.5, so at 'c' size1 drops back to 2, giving "ab...". Strings that fit come
    // back unchanged.
    char[] words = orginal.toCharArray();
    final Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
    double len = 0;
    int size1 = 0;
    for (char word : words) {
      size1++;
      final Matcher matcher = pattern.matcher(String.valueOf(word));
      if (matcher.matches()) {
        len += 1;
      } else {
        len += 0.5;
      }
      if (len > size) {
        size1--;
        orginal = orginal.substring(0, size1) + "...";
        break;
      }
    }
    return orginal;
  }
  /**
   *
   * @param str
   * @param minLen
   * @param maxLen
   * @return if str is null return true
   *         if str length < minLen return false or str length > maxLen return false or return true
   */
  public static boolean testLength(String str,int minLen,int maxLen){
    // Chars strictly between 0x4E00 and 0x9FA5 count 2, all others 1; both bounds are inclusive,
    // so "ab" passes minLen 2 and maxLen 2. null skips the check and returns true.
    if(str!=null) {
      int len = 0;
      for(int i=0;i<str.toCharArray().length;i++){
        if(str.toCharArray()[i] > 0x4E00 && str.toCharArray()[i] < 0x9FA5){  //汉字
          len+=2;
        }else{
          len++;
        }
      }
      if(len > maxLen || len < minLen) return false;
    }

    return true;
  }
  /**
   * 将部分全角符号替换为半角，并去除『』
   */
  public static String stringFilter(String submitValue){
    // replaceAll takes a regex, but these four characters have no regex meaning, so they act as
    // literal swaps; trim then drops leading and trailing spaces and control characters.
    String str1=submitValue.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");
    String regEx="[『』]"; // 清除掉特殊字符
    Pattern p = Pattern.compile(regEx);
    Matcher m = p.matcher(str1);
    return m.replaceAll("").trim();
  }

  //验证字符串是否是可用的
  public final static boolean stringIsWork(String str){
    // Same rule as searchInputIsRight: only null and "" are rejected.
    return (str != null && !str.equals(""));
  }
  /**
      * 注销用户，清除保存的账户信息
      */
  public static void userLogout(){
    // Marks the account logged out, blanks the saved account fields and the remember flag, then
    // clears the stored shipping id, address, Sina token and expiry through PreferUtils commits.
    NAccountManager.setLogin(NAccountManager.VALUE_LOGOFF);
    NAccountManager.saveAccountInfo("", "", "");
    NAccountManager.setRemember(NAccountManager.VALUE_NOT_REMEMBER);
    //客户端如果保存的实收地址及送货方式，清空这些信息
    PreferUtils.setshippingInfoId(0);
    PreferUtils.setReceiveAddr("");
    //清空 accessToken 和 expiresIn
    PreferUtils.saveSinaAccessToken("", "");
  }

  /**
  * 弹出界面给用户选择是否卸载本应用
  */
  public static void uninstallAPK() {
    Context lfApp = DataServer.getLFApplication();
    uninstallAPK(lfApp, lfApp.getPackageName());
  }

  public static void uninstallAPK(Context context ,String packageName) {
    // ACTION_DELETE on a "package:" URI asks the system to show its uninstall prompt; NEW_TASK is
    // needed when context is not an Activity, as with the application context the no-argument
    // overload passes.
    Uri packageURI = Uri.parse("package:" + packageName);
    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(uninstallIntent);
  }

  /**
  * 字符串转MD5值
  *
  * @param str
  * @return
  */
  public static String str2Md5(String str) {
    String rel = null;
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes() uses the platform default charset, so non-ASCII input hashes per that encoding;
      // the 16-byte digest becomes 32 uppercase hex chars, or null if MD5 is unavailable.
      md.update(str.getBytes());
      byte[] ss = md.digest();
      rel = byteArrayToHex(ss);

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return rel;
  }
  /**
  * 将byte数组转为十六进制字符形式
  *
  * @param b byte[] 字节数组
  * @return String
  */
  public static String byteArrayToHex(byte[] b) {
    final char[] hexChar = new char[] { '0', '1', '2', '3', '4', '5', '6',
    '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    int m = 0;
    int n = 0;
    char[] result = new char[b.length * 2];
    for (int i = 0; i < b.length; i++) {
      byte byte0 = b[i];
      m = i * 2 + 1;
      n = i * 2;
      // byte0 is sign-extended to int, but the mask after the shift keeps only the high nibble;
      // e.g. byte 0xAB (-85) gives 'A' then 'B'. Output is twice the input length.
      result[n] = hexChar[byte0 >>> 4 & 0xf];
      result[m] = hexChar[byte0 & 0xf];
    }
    return new String(result);
  }


  
}
