/*
 * Moves the brand list to the first group whose index equals the letter touched on the side bar.
 * With no match, the list stays where it is. Positions line up with the adapter only while it
 * shows the activity's brands.
 */
package com.ralveno.songyao.filter;

import com.soldaren.view.SideBar;

final class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final FilterActivity activity;

    SideBarListener(FilterActivity filteractivity) {
        activity = filteractivity;
    }

    @Override
    public final void onTouchingLetterChanged(String s) {// 按索引字母定位到对应的品牌分组
        for (int position = 0; position < activity.brands.size(); position++) {
            if (activity.brands.get(position).index.equals(s)) {
                activity.filterListView.setSelectedGroup(position);
                break;
            }
        }
    }
}
