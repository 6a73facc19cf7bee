/*
 * Opens the coupon picker when the coupon row is tapped. If the activity has vouchers, a list
 * dialog backed by VoucherAdapter shows them with the current voucherId marked; otherwise a toast
 * says none fit the order. A row tap applies that voucher at once through
 * VoucherItemClickListener, and the select button only closes the dialog.
 */
package com.ralveno.songyao.payment;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.soldaren.commons.utils.DeviceUtils;

final class VoucherClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	VoucherClickListener(PaymentActivity paymentActivity) {
		activity = paymentActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.vouchers != null && activity.vouchers.size() != 0) {
			
			String[] names = new String[activity.vouchers.size()];
			for (int index = 0; index < activity.vouchers.size(); index++) {
				names[index] = activity.vouchers.get(index).name;
				if (activity.vouchers.get(index).id
						.equals(activity.voucherId)) {
				}
			}
			
			View view = activity.getLayoutInflater()
					.inflate(R.layout.select_coupon_dialog, null);
			ListView listView = (ListView) view.findViewById(R.id.coupon_list);
			final VoucherAdapter voucherAdapter = new VoucherAdapter(
					activity, activity.vouchers, activity.voucherId);
			listView.setOnItemClickListener(new VoucherItemClickListener(this, voucherAdapter));
			listView.setAdapter(voucherAdapter);

			final Dialog dialog = new Dialog(activity,
					R.style.customDialogStyle);
			// Not cancelable, so back and outside taps do not close it; the select button wired
			// after show is the way out.
			dialog.setCancelable(false);
			dialog.setContentView(view);

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Sized from the screen: a 1080 by 1920 screen gives an 864 by 960 dialog.
			lp.width = DeviceUtils.getScreenWidth() * 4 / 5;
			lp.height = DeviceUtils.getScreenHeight() / 2;
			dialogWindow.setAttributes(lp);

			dialog.show();

			view.findViewById(R.id.select).setOnClickListener(
					new CouponDialogDismissListener(this, dialog));
			
		} else {
			Toast.makeText(activity, "未找到符合当前订单的优惠券...", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
