/*
 * Fills each row of the call-shop list from one ShopTelPhone, with the doctor's name and the tel
 * in the telphone_style layout. PhoneItemClickListener later reads the tapped item back through
 * the list's adapter and dials its tel.
 */
package com.ralveno.songyao.detail;

import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.bean.shop.ShopTelPhone;

import java.util.List;

/**
 * The rows of the call-shop dialog: who answers and the number.
 */
final class CallShopAdapter extends RowAdapter<ShopTelPhone> {

    CallShopAdapter(NewProductDetailActivity activity, List<ShopTelPhone> phones) {
        super(activity, phones, R.layout.telphone_style);
    }

    @Override
    protected void bind(View row, ShopTelPhone phone, int position) {
        ((TextView) row.findViewById(R.id.doctorName)).setText(phone.doctorName);
        ((TextView) row.findViewById(R.id.telNumber)).setText(phone.tel);
    }
}
