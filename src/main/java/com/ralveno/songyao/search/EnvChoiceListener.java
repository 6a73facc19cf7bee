package com.ralveno.songyao.search;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ralveno.songyao.config.EnvConfig;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;

/**
 * The environment chosen in SearchH5Activity's debug dialog (0 测试, 1 开发, 2 线上): the test and
 * development servers are the fixed addresses of useIp, the production one the shop hosts. Like
 * EnvironmentDialogListener, a real change logs out the saved address and takes effect at the next
 * start.
 */
final class EnvChoiceListener implements DialogInterface.OnClickListener {
    final SearchH5Activity activity;
    final int index;

    EnvChoiceListener(SearchH5Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is saved on every choice, even an unchanged one; any choice but production uses the
        // fixed addresses.
        PreferUtils.putBoolean("useIp", which != EnvConfig.PRODUCTION_ENV);
        // index is the environment current when the dialog opened; only a different pick warns and
        // logs out the saved address.
        if (index != which) {
            Toast.makeText(activity, "切换环境将在下次启动生效，请重新选择一下地址", Toast.LENGTH_LONG).show();
            AddressPreferences.logout();
        }
        dialog.dismiss();
    }
}
