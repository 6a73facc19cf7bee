package com.ralveno.songyao.order;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.CouponBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.QueryOrDoVoucherRequest;
import com.ralveno.songyao.response.QueryOrDoVoucherResponse;
import com.ralveno.songyao.response.QueryOrDoVoucherResponse.ResponseData;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's coupons and lets the user check and redeem a coupon code. The list comes from
 * the intent's voucherList extra. A typed code is sent with queryType 0 to check it, and the reply
 * either offers to redeem it, says it was already redeemed, or says it is wrong. With queryType 1
 * the reply's coupons are added to the top of the list. queryType is read again when the reply
 * arrives, so it must still match the request that was sent.
 */
public class OrderVoucherListActivity extends BaseActivity {
	private EditText codeInput; // 优惠券码输入框
	private VoucherAdapter voucherAdapter;
	/**
	 * 查询类型 -1默认， 0查询，1兑换
	 */
	int queryType = -1;

	// 我的优惠券列表
	List<CouponBean> voucherList = new ArrayList<CouponBean>();

	// 将查询类型切换为兑换
	void resetQuery() {
		// After this, a queryVoucher call not made through the check button asks to redeem rather
		// than check, and its reply is read as a redemption.
		queryType = 1;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("我的优惠券");
		// Without the extra, the list stays the empty list from its field initializer.
		if (getIntent().getSerializableExtra("voucherList") != null)
			voucherList = (List<CouponBean>) getIntent().getSerializableExtra("voucherList");

		PullToRefreshListView voucherListView = (PullToRefreshListView) findViewById(R.id.voucherListView);
		ListView voucherFlv = voucherListView.getRefreshableView();
		voucherFlv.setOnItemClickListener(new VoucherItemClickListener(this));
		// A color of 0 is fully transparent, so tapped rows show no highlight.
		voucherFlv.setSelector(new ColorDrawable(0));
		voucherFlv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.coupon_divider));
		View headerView = getLayoutInflater().inflate(R.layout.duihuan_voucher_header, null);

		codeInput = (EditText) headerView.findViewById(R.id.voucherCode);
		// This activity is the check button's listener, and customOnClick matches the button's id.
		headerView.findViewById(R.id.checkVoucher).setOnClickListener(this);
		// The header is added before setAdapter, as older ListView versions require. It takes
		// position 0, so item positions passed to the click listener are shifted by one.
		voucherFlv.addHeaderView(headerView);
		if (voucherList != null) {
			voucherAdapter = new VoucherAdapter(this, voucherList);
			voucherFlv.setAdapter(voucherAdapter);
		} else {
			ViewUtils.showEmptyView(this, voucherFlv, getString(R.string.coupon_none), null);
		}
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.checkVoucher:
			// The check button always sends a check first, whatever queryType was before.
			queryType = 0;
			queryVoucher();
			break;
		default:
			break;
		}
	}

	/**
	 * 输入优惠券，查询优惠券
	 */
	public final void queryVoucher() {
		// Spaces around the code are trimmed; an empty result only shows a toast and sends
		// nothing.
		final String code = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, getString(R.string.input_right_voucher), Toast.LENGTH_SHORT).show();
		} else {
			QueryOrDoVoucherRequest voucherRequest = new QueryOrDoVoucherRequest(queryType);
			voucherRequest.voucherCode = code;
			DataServer.asyncGetData(voucherRequest, QueryOrDoVoucherResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof QueryOrDoVoucherResponse) {
			QueryOrDoVoucherResponse response = (QueryOrDoVoucherResponse) obj;
			if (response != null)
				if (response.code == 0) {
					QueryOrDoVoucherResponse.ResponseData data = response.data;
					if (data != null && data.couponBeanList != null && data.couponBeanList.size() > 0) {
						if (queryType == 0) {
							// Only the first coupon is inspected: isBind "0" brings a prompt
							// offering redemption, "1" says the code was used, and any other value
							// shows nothing.
							if ("0".equals(data.couponBeanList.get(0).isBind)) { // 未绑定
								showPrompt(true, String.format("确定兑换%s?", data.couponBeanList.get(0).description));
							} else if ("1".equals(data.couponBeanList.get(0).isBind)) { // 已绑定
								showPrompt(false, "您输入的券码已进行过兑换");
							}
						} else if (queryType == 1) {
							Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
							// Redeemed coupons go to the front in reply order; for example, list
							// [A, B] and reply [C] give [C, A, B]. The adapter is then told so the
							// rows redraw.
							voucherList.addAll(0, data.couponBeanList);
							voucherAdapter.notifyDataSetChanged();
						}
					} else {
						// A success code with no coupons means the code matched nothing.
						showPrompt(false, "您输入的券码不正确，请确认后再输入");
					}
				} else {
					// Any non-zero code shows the server's message as a toast.
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				}
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param isChoice
	 *            是否带选择
	 * @param tip
	 *            提示信息
	 */
	private void showPrompt(boolean isChoice, String tip) {
		final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(tip);
		builder.setPositiveButton(getString(R.string.ok));
		builder.setNegativeButton(getString(R.string.cancel));
		// Both buttons are set in every case; isChoice is only passed on to ConfirmClickListener.
		builder.setListener(new ConfirmClickListener(this, isChoice));
		builder.show();
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_ordervoucherlist, null);
	}
}
