/*
 * Constants naming the external storage folder and its two image subdirectories.
 */
package com.soldaren;

public class LFProperty {
	
	
	// 本地文件存储地址
	public static final String LEFENG_EXTERNAL_FILEPATH = "/noodle/";
	public static final String IMG_ZOOM_DIR = "noodle_zoom_img";// 大图
	public static final String IMG_CACHE_DIR = "noodle_cache_img";// 缓存
}
