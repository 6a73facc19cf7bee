/*
 * Binds coupons to rows in either of the two list views owned by CouponListActivity. The layout
 * and some of the text are chosen by comparing the parent view with the activity's available and
 * unavailable lists. Rows are recycled through a CouponViewHolder stored as the view tag. A
 * recycled row therefore keeps the layout it was first inflated with, and only the texts and
 * background set below are refreshed on each bind.
 */
package com.ralveno.songyao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.CouponListActivity;
import com.ralveno.songyao.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public final class CouponAdapter extends BaseAdapter {
    CouponListActivity activity;
    List<CouponBean> coupons = new ArrayList<>();

    public CouponAdapter(CouponListActivity activity, List<CouponBean> coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    public final int getCount() {
        return this.coupons.size();
    }

    public final Object getItem(int position) {
        return this.coupons.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if(convertView == null) {
            View itemView;
            // Rows whose parent is the available list use the ksy layout, and any other parent
            // gets the ygq layout.
            if(parent == this.activity.availableListView) {
                itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_couponlist_ksy, (ViewGroup)null);
            } else {
                itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_couponlist_ygq, (ViewGroup)null);
            }

            // The holder is made once per inflated row, and later binds fetch it back from the tag
            // instead of searching the view tree again.
            holder = new CouponViewHolder(this);
            holder.nameView = (TextView)itemView.findViewById(R.id.couponname);
            holder.validityView = (TextView)itemView.findViewById(R.id.couponvalidity);
            holder.moneyView = (TextView)itemView.findViewById(R.id.coupon_money);
            holder.useDateView = (TextView)itemView.findViewById(R.id.useDateTitle);
            holder.leftLayout = (LinearLayout)itemView.findViewById(R.id.leftLayout);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (CouponViewHolder)convertView.getTag();
        }

        CouponBean coupon = this.coupons.get(position);
        // A null entry stays in the list; its row is returned with its texts cleared.
        if(coupon == null) {
            // show empty entries as blank rows
            holder.nameView.setText("");
            holder.validityView.setText("");
            holder.moneyView.setText("");
            return convertView;
        }

        holder.nameView.setText(coupon.name);
        // Unavailable rows show a fixed use-time caption and the coupon's use date in place of the
        // validity range.
        if(parent == this.activity.unavailableListView) {
            holder.useDateView.setText("使用时间");
            holder.validityView.setText(coupon.useDate);
        } else {
            // Adds a line break after each 至 separator so the range wraps onto two lines, for
            // example "A至B" becomes "A至\nB".
            holder.validityView.setText(coupon.validity.replace("至", "至\n"));
        }

        holder.moneyView.setText(coupon.money);
        // Only available rows get a type-specific left background, with a separate drawable for
        // type 1 and for type 2. Any other type keeps whatever background the row already had.
        if(parent == this.activity.availableListView) {
            if(coupon.type == 1) {
                holder.leftLayout.setBackgroundResource(R.drawable.voucher_ksy_left);
            } else if(coupon.type == 2) {
                holder.leftLayout.setBackgroundResource(R.drawable.voucher_ksy_manjian_left);
            }
        }

        return convertView;
    }
}
