package com.ralveno.songyao.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.push.JPushReceiver;
import com.ralveno.songyao.response.MyPushResponse.PushBean;
import com.ralveno.songyao.webview.WebViewActivity;

/**
 * Opens what a message points to, by its redirectType (the push types of JPushReceiver): the product
 * detail, the order list, or for any other type its web page when it has one.
 */
final class PushItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Kept only to reach the message list's adapter and to start screens from this activity.
	 */
	final MyPushActivity activity;

	PushItemClickListener(MyPushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PushBean push = activity.adapter.getPushAt(position);
		// Stays null for a message that is neither a product nor an order and has no url, so
		// tapping it opens nothing.
		Intent intent = null;
		if (push.redirectType == JPushReceiver.TYPE_PRODUCT) {
			intent = new Intent(activity, NewProductDetailActivity.class);
			// The detail screen reads its product from a list bean under "listbean"; only the sku
			// id is filled in.
			ListProductBean bean = new ListProductBean();
			bean.sku_id = push.skuId;
			intent.putExtra("listbean", bean);
		} else if (push.redirectType == JPushReceiver.TYPE_ORDER || push.redirectType == JPushReceiver.TYPE_ORDER_LIST) {
			intent = new Intent(activity, OrderListActivity.class);
		} else if (!TextUtils.isEmpty(push.url)) {
			intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", push.title);
			intent.putExtra("url", push.url);
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
