/*
 * Catches uncaught exceptions for the whole process. init stores the context, app name and
 * version, keeps the current default handler and installs the singleton in its place, so init must
 * run before any crash is caught. When a thread dies, a non-null throwable ends the process after
 * a short pause, and only a null one is handed on to the saved handler.
 */
package com.soldaren.commons.crash;

import android.content.Context;

import com.soldaren.commons.log.NLog;

/**
 * 
 * 异常收集
 * 
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * 写入文件名称
	 */
	public static String CrashFileName = "crash.noodle";
	/**
	 * 日志上传地址
	 */
	public static String POST_URL = "http://";

	/**
	 * 是否开启调试
	 */
	public static boolean DEBUG = true;
	
	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * CrashHandler实例
	 */
	private static CrashHandler INSTANCE = new CrashHandler();;
	private String app_name = "";
	private String app_version = "";
	/**
	 * 程序的Context对象
	 */
	private Context mContext;

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {

	}

	private void debug(String msg) {
		NLog.error("Crash", msg);
	}

	private void error(String msg) {
		NLog.error("Crash", msg);
	}

	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context, String app_name, String app_version) {
		debug("init----------------------->" + app_name + app_version);
		mContext = context;
		this.app_name = app_name;
		this.app_version = app_version;
		// The handler replaced here is kept so that uncaughtException can pass on a throwable it
		// declines.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private CrashList crashLogList = new CrashList();

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException accepts every non-null throwable, so the saved handler only ever sees a
		// null ex.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
			debug("uncaughtException----------------------->1");
		} else {
			debug("uncaughtException----------------------->2");
			// Sleep一会后结束程序
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				error("CrashHandler->ERROR：" + e.getMessage());
			}
			// Exit status 1 follows the 500 ms pause, even when the sleep was interrupted.
			System.exit(1);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		return true;
	}

}
