/*
 * Dials the phone number picked from a shop's number list, closing the chooser dialog first.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralveno.songyao.bean.shop.ShopTelPhone;

final class PhoneItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ProductDetailActivity activity;
    final Dialog dialog;
    final ListView listView;

    PhoneItemClickListener(ProductDetailActivity activity, Dialog dialog, ListView telphoneList) {
        this.activity = activity;
        this.dialog = dialog;
        this.listView = telphoneList;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        dialog.dismiss();
        // ACTION_CALL places the call directly instead of opening the dialer. Hyphens are
        // stripped, so "010-1234" becomes "tel:0101234". The entry is read from the list's own
        // adapter at the clicked index.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + ((ShopTelPhone) listView.getAdapter().getItem(i)).tel.replace("-", "")));
        activity.startActivity(intent);
    }
}
