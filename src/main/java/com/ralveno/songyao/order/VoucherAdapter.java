/*
 * Binds a list of coupons to rows and reuses each recycled row through the CouponViewHolder kept
 * in its tag. Each row shows the coupon's name, validity and amount, plus a left background chosen
 * by coupon type.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.CouponBean;

import java.util.List;

public final class VoucherAdapter extends BaseAdapter {
	Context context;
	List<CouponBean> coupons;

	public VoucherAdapter(Context context, List<CouponBean> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public final int getCount() {
		return coupons.size();
	}

	@Override
	public final Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;

		// Only a fresh row is inflated and tagged, so a non-null convertView must already carry a
		// holder from this adapter.
		if (convertView == null) {
			holder = new CouponViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_couponlist_ksy, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.couponname);
			holder.validityView = (TextView) convertView
					.findViewById(R.id.couponvalidity);
			holder.moneyView = (TextView) convertView
					.findViewById(R.id.coupon_money);
			holder.useDateView = (TextView) convertView.findViewById(R.id.useDateTitle);
			holder.leftLayout = (LinearLayout) convertView
					.findViewById(R.id.leftLayout);

			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		CouponBean coupon = coupons.get(position);
		// A null coupon is removed from the list this adapter shares and a refresh is requested.
		// The row is returned without new text.
		if (coupon == null) {
			coupons.remove(position);
			notifyDataSetChanged();
			return convertView;
		}
		holder.nameView.setText(coupon.name);
		// A null validity shows empty text; otherwise a line break is added after each 至, which
		// splits the range over two lines.
		holder.validityView.setText((coupon.validity == null) ? ""
				: coupon.validity.replace("至", "至\n"));
		holder.moneyView.setText(coupon.money);
		
		// Types 1 and 2 each have their own background, and any other type leaves the current
		// background as it is.
		if (coupon.type == 1) {
			holder.leftLayout.setBackgroundResource(R.drawable.voucher_ksy_left);
		} else if (coupon.type == 2) {
			holder.leftLayout.setBackgroundResource(R.drawable.voucher_ksy_manjian_left);
		}

		return convertView;
	}

}
