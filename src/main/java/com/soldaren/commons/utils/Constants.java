/*
 * Shared literal values for time arithmetic, byte sizes, HTTP methods, charset names, date
 * patterns and network labels; only CRLF is read at runtime.
 */
package com.soldaren.commons.utils;

public class Constants {
    public final static int SECONDS_PER_MINUTE = 60;
    public final static int MINUTES_PER_HOUR = 60;
    public final static int HOURS_PER_DAY = 24;
    public final static int MS_PER_SECOND = 1000;

    public final static int KB = 1024;
    public final static int MB = 1024 * 1024;

    public final static String GET = "GET";
    public final static String POST = "POST";

    public final static String UTF8 = "utf-8";
    public final static String GB2312 = "gb2312";
    public final static String GBK = "gbk";

    public final static String YMD = "yyyy-MM-dd";
    public final static String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 60 × 60 × 24 × 1000 = 86,400,000 ms, well within int range.
     */
    public final static int ONE_DAY_MS = Constants.SECONDS_PER_MINUTE * Constants.MINUTES_PER_HOUR * Constants.HOURS_PER_DAY * Constants.MS_PER_SECOND;

    public final static String WIFI = "wifi";
    public final static String GPRS = "3G/GPRS";
    public final static String ZGDX = "中国电信";
    public final static String ZGLT = "中国联通";
    public final static String ZGYD = "中国移动";

    /**
     * Read from the system property when the class loads, so it is the platform line separator
     * rather than a fixed carriage-return/line-feed pair.
     */
    public final static String CRLF = System.getProperty("line.separator");
}
