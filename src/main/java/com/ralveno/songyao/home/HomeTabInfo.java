package com.ralveno.songyao.home;

import android.os.Bundle;

/**
 * One tab of a home-style page: its title, the fragment class that shows it and that
 * fragment's arguments (set as args or as bundle; args wins when both are set). The icon
 * arguments are for icon tabs, which these pages do not show.
 */
public class HomeTabInfo {
    public final String title;
    public final Class<?> fragment;
    public Bundle args;
    public Bundle bundle;

    public HomeTabInfo(String title, String tag, Class<?> fragment, String iconUrl, int iconRes, int selectedIconRes) {
        this.title = title;
        this.fragment = fragment;
    }

    public Bundle arguments() {
        // args wins; when neither is set the fragment gets null arguments.
        return args != null ? args : bundle;
    }
}
