/*
 * Stores the environment picked in SearchActivity's dialog as the boolean preference useIp, and
 * when the pick differs from the preselected item shows a long toast and logs out through
 * AddressPreferences.
 */
package com.ralveno.songyao.search;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;

final class EnvironmentDialogListener implements android.content.DialogInterface.OnClickListener {
    final int index;
    final SearchActivity activity;

    EnvironmentDialogListener(SearchActivity searchactivity, int i) {
        activity = searchactivity;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Item 0 is the first label SearchActivity lists. E.g. with index 0, tapping item 1 sets
        // useIp false, toasts and logs out, while tapping item 0 only rewrites true.
        if (i == 0) {
            PreferUtils.putBoolean("useIp", true);
        } else {
            PreferUtils.putBoolean("useIp", false);
        }
        if (index != i) {
            Toast.makeText(activity, "\u5207\u6362\u73AF\u5883\u5C06\u5728\u4E0B\u6B21\u542F\u52A8\u751F\u6548\uFF0C\u8BF7\u91CD\u65B0\u9009\u62E9\u4E00\u4E0B\u5730\u5740", Toast.LENGTH_LONG).show();
            AddressPreferences.logout();
        }
        dialoginterface.dismiss();
    }
}
