/*
 * Confirms a submitted order by showing its id, amount, address, name and phone from the
 * OrderSubmitData passed in the intent, and offers buttons to go home, open the order detail or
 * share. handleCreate registers a listener on a ShareManager and prepares the share dialog at
 * once; onDestroy removes that listener, and onActivityResult forwards results to the manager.
 * Share outcomes come back either as handler messages or as a SendCouponsResponse and are reported
 * with toasts. Without submit data, the screen redirects to the order list and closes.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.response.OrderSummitResponse.OrderSubmitData;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.soldaren.commons.utils.PreferUtils;

public class SubmitOrderSuccessActivity extends BaseActivity {

	private TextView orderIdView, orderAmountView, orderAddressView, orderUsernameView, orderUserTelView;
	private OrderSubmitData orderSubmitData;
	private ShareManager shareHelper;
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 20000 reports success. -1 reports failure and also clears ShareUtils.isSharing.
		case 20000:
			showToast("分享成功");
			break;
		case -1:
			ShareUtils.isSharing = false;
			showToast("分享失败");
		}
	}

	@Override
	public View initContentView() {
		return this.getLayoutInflater().inflate(R.layout.activity_submit_order_success, null);
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if (obj instanceof SendCouponsResponse) {
			SendCouponsResponse result = (SendCouponsResponse) obj;
			if(result.code != 0){
				// A nonzero code is reported as a successful share only when it is 9006; code 0
				// and all other codes show nothing here.
				if(result.code == 9006){
					showToast("分享成功");
				}
			}
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		setTitleText("提交成功");
		
		// The listener added here is removed in onDestroy, so both methods must use the same
		// ShareUtils.shareListener.
		shareHelper = ShareUtils.getShareManager(this);
		shareHelper.addListener(ShareUtils.shareListener);
		// The share dialog is prepared on entry, before the order views are looked up.
		shareOrder();
		orderIdView = (TextView) findViewById(R.id.order_id);
		orderAmountView = (TextView) findViewById(R.id.order_amount);
		orderAddressView = (TextView) findViewById(R.id.order_address);
		orderUsernameView = (TextView) findViewById(R.id.order_username);
		orderUserTelView = (TextView) findViewById(R.id.order_userTel);
		findViewById(R.id.orderToHome).setOnClickListener(this);
		findViewById(R.id.orderToDetail).setOnClickListener(this);
		findViewById(R.id.orderToShare).setOnClickListener(this);
		orderSubmitData = (OrderSubmitData)getIntent().getSerializableExtra("OrderSubmitData");
		// When submit data is missing, the screen opens the order list and finishes instead of
		// showing blank fields.
		if(orderSubmitData == null){
			startActivity(new Intent(this, OrderListActivity.class));
			finish();
		}else{
			orderIdView.setText(getString(R.string.orderId, orderSubmitData.orderId));
			orderAmountView.setText("¥"+orderSubmitData.totalPay);
			orderAddressView.setText(getString(R.string.orderUserAddress, orderSubmitData.address));
			orderUsernameView.setText(getString(R.string.orderUser, orderSubmitData.username));
			orderUserTelView.setText(getString(R.string.orderUserTel, orderSubmitData.mobile));
			// orderId is passed for both of the tracker's first two parameters.
			AnalyticsTracker.getInstance().onOrderSubmitted(orderSubmitData.orderId, orderSubmitData.orderId, orderSubmitData.totalPay);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		 // Relies on orderSubmitData, which is set only when handleCreate found submit data.
		 AnalyticsTracker.getInstance().onOrderSubmitted(orderSubmitData.orderId, orderSubmitData.orderId, orderSubmitData.totalPay);
	}
	
	@Override
	protected void onResume()
	{
	  super.onResume();
	  // Page start and resume here pair with page end and pause in onPause, so Umeng measures the
	  // time spent on this page.
	  MobclickAgent.onPageStart("提交订单成功页");
	  MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
	  super.onPause();
	  MobclickAgent.onPageEnd("提交订单成功页");
	  MobclickAgent.onPause(this);
	}
	
	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.orderToHome:
			Intent toMainIntent = new Intent(this, MainActivity.class);
			// Opens MainActivity on tab 0.
			setMainTab(toMainIntent, 0);
			startActivity(toMainIntent);
			finish();
			break;
		case R.id.orderToDetail:
			AnalyticsTracker.getInstance().onOrderDetailClicked();
			Intent toDetailIntent = new Intent(this, OrderDetailActivity.class);
			toDetailIntent.putExtra("orderId", orderSubmitData.orderId);
			startActivity(toDetailIntent);
			finish();
			break;
		case R.id.orderToShare:
			//埋点
			AnalyticsTracker.getInstance().onOrderShareClicked();
			// Falls through to default, which does nothing further.
			shareOrder();
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper.removeListener(ShareUtils.shareListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every activity result is forwarded to the ShareManager so it can handle replies from
		// share flows it started.
		shareHelper.onActivityResult(requestCode, resultCode, intent);
	}
	
	public void shareOrder() {
		// Registers this activity's basicHandler with ShareUtils before the dialog is built;
		// handleMessage above handles the 20000 and -1 messages.
		ShareUtils.setHandler(basicHandler);
		ShareDialog shareDialog = new ShareOrderTask(this, this, shareHelper, 2);
		shareDialog.setShareTitle(getString(R.string.order_share_title));
		String content = PreferUtils.getString("orderDetailContent");
		// A saved orderDetailContent preference overrides the default text. When the preference is
		// empty or absent, share_text is used instead.
		shareDialog.setShareContent(TextUtils.isEmpty(content) ? getResources().getString(R.string.share_text) : content);
	}
}
