/*
 * Confirms a finished online payment, shows the delivery note saved in preferences, and offers
 * going home, viewing the order or sharing it. initContentView reads orderId and b2cFlag from the
 * intent before handleCreate runs. The share dialog opens on creation and again on each share
 * click. shareManager is created and registered in handleCreate, unregistered in onDestroy, and
 * given every activity result.
 */
package com.ralveno.songyao.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.order.OrderDetailActivity;
import com.ralveno.songyao.order.OrderDetailB2CActivity;
import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.ShareUtils;
import com.soldaren.commons.utils.PreferUtils;

/**
 * 在线支付成功
 */
public class OnlinePaymentSuccessActivity extends BaseActivity {

	private TextView deliverDescView;

	private String orderId;
	private boolean isB2C = true;
	private ShareManager shareManager;

	@Override
	public View initContentView() {
		View layout = getLayoutInflater().inflate(R.layout.activity_online_payment_success, null);
		orderId = getIntent().getStringExtra("orderId");
		// Defaults to true, the same default the payment screen uses for this flag.
		isB2C = getIntent().getBooleanExtra("b2cFlag", true);
		return layout;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();

		initTitleBar();
		AnalyticsTracker.getInstance().trackPaymentSuccess();

		// 分享组件初始化
		shareManager = ShareUtils.createShareManager(this);
		// This listener is registered here and removed in onDestroy; the two calls must stay
		// paired.
		shareManager.registerListener(ShareUtils.shareListener);
		showShareDialog();

		setTitleText(Integer.valueOf(R.string.online_success));
		deliverDescView = (TextView) findViewById(R.id.tv_deliverDesc);
		// The note was saved by OnlinePaymentActivity when the order info was loaded.
		deliverDescView.setText(PreferUtils.getString("deliverDesc"));

		findViewById(R.id.orderToHome).setOnClickListener(this);
		findViewById(R.id.orderToDetail).setOnClickListener(this);
		findViewById(R.id.orderToShare).setOnClickListener(this);

	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		Intent i;
		switch (v.getId()) {
		case R.id.orderToHome:
			i = new Intent(this, MainActivity.class);
			putMainTab(i, 0);
			startActivity(i);
			finish();
			break;
		case R.id.orderToDetail:
			AnalyticsTracker.getInstance().trackViewOrderDetail();
			Intent intent;
			// The B2C flag selects the detail screen. Both screens receive the same orderId, and
			// this screen finishes after opening either one.
			if (isB2C) {
				intent = new Intent(this, OrderDetailB2CActivity.class);
			} else {
				intent = new Intent(this, OrderDetailActivity.class);
			}
			intent.putExtra("orderId", orderId);
			startActivity(intent);
			finish();
			break;
		case R.id.orderToShare:
			AnalyticsTracker.getInstance().trackShareOrder();
			showShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享框
	 */
	public void showShareDialog() {
		// basicHandler is set on ShareUtils before the dialog is built.
		ShareUtils.setHandler(basicHandler);
		ShareDialog dialog = new PaymentShareDialog(this, this, shareManager, 11);

		dialog.setShareTitle(getString(R.string.order_share_title));
		
		String b2cOnlineShareTitle = PreferUtils.getString("b2cOnlineTitle");
		// The preference title is used when present; an empty or missing one falls back to the
		// share_text resource.
		if(TextUtils.isEmpty(b2cOnlineShareTitle)) b2cOnlineShareTitle = this.getResources().getString(R.string.share_text);
		dialog.setShareContent(b2cOnlineShareTitle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 反注册
		shareManager.unregisterListener(ShareUtils.shareListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to shareManager after the base class has handled it.
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

}
