/*
 * Handles a tap in the call-shop dialog's list: the dialog is dismissed first, then the tapped
 * ShopTelPhone is read back by position from the list's adapter, and its tel is handed to the
 * activity's callPhone.
 */
package com.ralveno.songyao.detail;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralveno.songyao.bean.shop.ShopTelPhone;

/**
 * A number of the call-shop dialog: closes it and asks to call that number.
 */
final class PhoneItemClickListener implements AdapterView.OnItemClickListener {
    final NewProductDetailActivity activity;
    final Dialog dialog;
    final ListView listView;

    PhoneItemClickListener(NewProductDetailActivity activity, Dialog dialog, ListView listView) {
        this.activity = activity;
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Every item is taken to be a ShopTelPhone, as CallShopAdapter supplies, so the cast holds
        // for any row of that list.
        activity.callPhone(((ShopTelPhone) listView.getAdapter().getItem(position)).tel);
    }
}
