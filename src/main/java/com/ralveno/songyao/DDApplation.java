package com.ralveno.songyao;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralveno.songyao.response.AdverResponse;
import com.soldaren.NApplication;
import com.soldaren.commons.errorreport.ErrorReportDumpModule;

/**
 * The app: NApplication creates DataServer; this keeps the app-wide state the screens share and
 * sets up the image loader that every list and banner uses, and the crash report.
 */
public class DDApplation extends NApplication {

	/** 启动广告 */
	public static List<AdverResponse.Adver> adverList = new ArrayList<AdverResponse.Adver>();

	/** for the database helper */
	public static Context context;

	/** set once the main screen has started */
	public static boolean isStarted;

	public static boolean mHasOpenedActivity;

	/** whether the GPS map page is showing */
	public static boolean mapShowing;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application object itself, so this context stays valid after any one activity is
		// gone.
		context = this;
		// Runs before any screen is shown, because ImageLoader refuses displayImage calls until
		// init has been called.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		new ErrorReportDumpModule(this);
	}
}
