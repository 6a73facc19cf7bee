/*
 * Backs a voucher selection list, marking the row whose voucher id equals selectedId with a
 * checked drawable and every other row with a default one. setSelectedId replaces the id and calls
 * notifyDataSetChanged so all visible rows are redrawn with the new mark. Rows reuse their views
 * through a CouponViewHolder kept as the view tag.
 */
package com.ralveno.songyao.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.payment.PaymentVoucherBean;

import java.util.List;

public final class VoucherAdapter extends BaseAdapter {
    Context context;
    List<PaymentVoucherBean> vouchers;
    /**
     * Compared with each voucher's id by equals; null leaves every row unmarked.
     */
    private String selectedId;

    public VoucherAdapter(Context context, List<PaymentVoucherBean> vouchers, String selectedId) {
        this.context = context;
        this.vouchers = vouchers;
        this.selectedId = selectedId;
    }

    public final void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.vouchers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.vouchers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Position doubles as the item id, so ids change if vouchers is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final CouponViewHolder h;
        if (convertView == null) {
            h = new CouponViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.select_coupon_dialog_item, null);
            h.selectMark = (ImageView) convertView.findViewById(R.id.select_mark);
            h.moneyView = (TextView) convertView.findViewById(R.id.coupon_money);
            h.nameView = (TextView) convertView.findViewById(R.id.coupon_name);
            h.validityView = (TextView) convertView.findViewById(R.id.coupon_validity);
            convertView.setTag(h);
        } else {
            h = (CouponViewHolder) convertView.getTag();
        }

        final PaymentVoucherBean bean = this.vouchers.get(position);

        // Both branches set a drawable because a recycled row still carries the mark from its
        // previous voucher; a null selectedId falls through to the default mark.
        if (selectedId != null && selectedId.equals(bean.id)) {
            h.selectMark.setImageDrawable(context.getResources().getDrawable(R.drawable.select_checked));
        } else {
            h.selectMark.setImageDrawable(context.getResources().getDrawable(R.drawable.select_def));
        }
        // Money, description and end date are shown exactly as stored in the bean, with no
        // formatting.
        h.moneyView.setText(bean.money);
        h.nameView.setText(bean.description);
        h.validityView.setText(bean.endDate);
        return convertView;
    }

}
