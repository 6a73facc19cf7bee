package com.ralveno.songyao.filter;

import com.soldaren.view.SideBar;

/**
 * NewFilterActivity's letter bar: a touched letter scrolls the brand list to that letter's group.
 */
final class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    final NewFilterActivity activity;

    SideBarTouchListener(NewFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Stops at the first group whose index equals the letter; a letter with no group moves
        // nothing.
        for (int position = 0; position < activity.brandList.size(); position++) {
            if (activity.brandList.get(position).index.equals(letter)) {
                activity.brandListView.setSelectedGroup(position);
                break;
            }
        }
    }
}
