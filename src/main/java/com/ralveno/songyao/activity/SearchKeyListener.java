/*
 * Runs the product search when Enter is pressed in the search box.
 */
package com.ralveno.songyao.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final ProductListActivity activity;

    SearchKeyListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        //自带软键盘搜索按钮的处理
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchKeyword(activity.searchInput.getText().toString());
            activity.toggleKeyboard(TextUtils.isEmpty(activity.searchInput.getText().toString()));

            return true;
        }

        return false;
    }
}
