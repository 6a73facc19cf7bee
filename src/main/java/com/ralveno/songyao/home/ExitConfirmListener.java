/*
 * Ends the app once the exit prompt is confirmed: it pops activities through ActivityStack, lets
 * the analytics agent record the process end, then exits the process.
 */
package com.ralveno.songyao.home;

import android.view.View;

import com.soldaren.ActivityStack;

final class ExitConfirmListener implements View.OnClickListener {

	final HomeActivity activity;
	
	ExitConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityStack.getInstance().popAllActivityExcept();
		com.umeng.analytics.MobclickAgent.onKillProcess(activity);
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
