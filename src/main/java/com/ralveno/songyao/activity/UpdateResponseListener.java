/*
 * Reacts to the result of an update check from the update library. Status 0 opens the library's
 * update dialog with the returned info. Statuses 1, 2 and 3 show toasts for already up to date, no
 * Wi-Fi connection, and timeout; any other status does nothing.
 */
package com.ralveno.songyao.activity;

import android.widget.Toast;

final class UpdateResponseListener implements com.umeng.update.UmengUpdateListener {
	final SettingActivity activity;

	UpdateResponseListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, com.umeng.update.UpdateResponse updateInfo) {
		switch (updateStatus) {
			case 0:
				com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
				break;
			case 1:
				Toast.makeText(activity, "已经是最新版了",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity, "没有wifi连接， 只在wifi下更新",
						Toast.LENGTH_SHORT).show();

				break;
			case 3:
				Toast.makeText(activity, "检查更新超时，请重试",
						Toast.LENGTH_SHORT).show();

				break;
		}

	}
}
