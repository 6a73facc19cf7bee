/*
 * Scrolls the city list to the first group whose trimmed index equals the touched side-bar letter,
 * ignoring case; for example, index " B " matches letter "b". With no match, it goes to group 0.
 */
package com.ralveno.songyao.location;

import com.soldaren.view.SideBar.OnTouchingLetterChangedListener;

/**
 * 当瓣母提示时显示对应字母下的城市
 *
 */
final class SmsCountdownTask implements OnTouchingLetterChangedListener {
	final CityListActivity activity;

	SmsCountdownTask(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchingLetterChanged(String letter) {
		int position = 0;
		for (int j = 0; j < activity.cityGroups.size(); j++) {
			if (activity.cityGroups.get(j).index.trim().equalsIgnoreCase(letter)) {
				position = j;
				break;
			}
		}
		activity.cityList.setSelectedGroup(position);
	}
}
