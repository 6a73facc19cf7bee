/*
 * Returns the tapped voucher to the calling screen and closes the voucher list.
 */
package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class VoucherItemClickListener implements AdapterView.OnItemClickListener {
	final OrderVoucherListActivity activity;

	VoucherItemClickListener(OrderVoucherListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();// 选择成功之后，处理一下选中的业务的操作
		// The tapped position is shifted down by one before indexing voucherList, so position 1
		// picks element 0. The cast means the coupon must be Serializable to go into the intent.
		intent.putExtra("selectCoupon",
				(Serializable) activity.voucherList.get(position - 1));
		// The coupon goes back under "selectCoupon" with RESULT_OK, the result the settlement reads.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
