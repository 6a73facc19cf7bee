/*
 * Shows one order's details, fetched by the order id passed in the intent, and lets the user
 * track, inspect or cancel that order. handleCreate sends the detail request. inflateContentViews
 * fills the header fields, the status-driven cancel text, the track link and the product list, and
 * moves the first negative-priced line into the discount field. Tapping the right-hand text opens
 * a cancel-reason dialog. A successful cancel response reloads the details and sets
 * orderCancelled, which goBack then reads to return to the order list when the screen was opened
 * from it.
 */
package com.ralveno.songyao.order;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.request.OrderDetailRequest;
import com.ralveno.songyao.response.OrderCancelResponse;
import com.ralveno.songyao.response.OrderDetailResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class OrderDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView productListView;
	private TextView orderIdText;
	private View trackView;
	private TextView statusText;
	private TextView shopNameText;
	private TextView createTimeText;
	private TextView totalPriceText;
	private TextView deliveryCostText;
	private TextView totalPayText;
	private TextView discountText;
	private TextView invoiceText;
	private TextView consigneeName;
	private TextView contactTel;
	private TextView contactAddress;
	private TextView remarkText;

	private OrderProductAdapter productAdapter;
	/**
	 * Shared with productAdapter. It is refilled in place with clear and addAll, so the adapter
	 * keeps seeing the same list.
	 */
	public ArrayList<OrderDetailResponse.OrderProductBean> products = new ArrayList<OrderDetailResponse.OrderProductBean>();

	/**
	 * Overwritten from the intent in handleCreate and may become null there. Every use guards with
	 * TextUtils.isEmpty, which covers both null and empty.
	 */
	String orderId = "";
	/**
	 * Cleared after the first product list is shown, so only that first fill scrolls the page to
	 * the top.
	 */
	private boolean firstLoad = true;

	/**
	 * Set by a successful cancel response and read by goBack.
	 */
	private boolean orderCancelled = false;

	@Override
	protected final void goBack() {
		// Redirects only after a successful cancel, and only when the caller passed "from" = 1, as
		// OrderListActivity.onChildClick does. A missing extra defaults to -1 and takes the plain
		// back path.
		if (orderCancelled && 1 == (getIntent().getIntExtra("from", -1))) {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Reset before finishing so the redirect is not repeated.
			orderCancelled = false;
			finish();
		} else {
			super.goBack();
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.order_detail, null);
		productListView = (ListView) contentView
				.findViewById(R.id.productList);
		orderIdText = (TextView) contentView.findViewById(R.id.order_id);
		trackView = contentView.findViewById(R.id.order_track);
		statusText = (TextView) contentView.findViewById(R.id.order_status);
		shopNameText = (TextView) contentView.findViewById(R.id.shop_name);
		createTimeText = (TextView) contentView
				.findViewById(R.id.orderCreateTime);
		totalPriceText = (TextView) contentView.findViewById(R.id.total_price);
		deliveryCostText = (TextView) contentView
				.findViewById(R.id.deliveryCost);
		totalPayText = (TextView) contentView.findViewById(R.id.total_pay);
		discountText = (TextView) contentView.findViewById(R.id.youHuiJinE);
		invoiceText = (TextView) contentView.findViewById(R.id.invoice);
		consigneeName = (TextView) contentView
				.findViewById(R.id.order_consignee);
		contactTel = (TextView) contentView.findViewById(R.id.contact_tel);
		contactAddress = (TextView) contentView
				.findViewById(R.id.contact_address);
		remarkText = (TextView) contentView.findViewById(R.id.order_remark);

		// The track view and the product rows both report their clicks to this activity.
		trackView.setOnClickListener(this);
		productListView.setOnItemClickListener(this);

		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		// Clicks are ignored until an order id is known, so tracking never starts with an empty
		// id.
		if (!TextUtils.isEmpty(orderId)) {
			switch (v.getId()) {
			case R.id.order_track:
				Intent intent = new Intent(this, OrderTrackActivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	public void handleCreate() {
		this.showTitle("订单详情");
		// The adapter is bound to the still-empty products list before any request. Later refills
		// reach it through notifyDataSetChanged.
		productAdapter = new OrderProductAdapter(this, products);
		productListView.setAdapter(productAdapter);
		orderId = getIntent().getStringExtra("orderId");
		// Without an order id no request is sent, and the screen keeps its empty layout.
		if (!TextUtils.isEmpty(orderId)) {
			DataServer.asyncGetData(new OrderDetailRequest(orderId),
					OrderDetailResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		// Handles the detail response and the cancel response; any other object is ignored.
		if (obj instanceof OrderDetailResponse) {
			OrderDetailResponse response = (OrderDetailResponse) obj;
			// A non-zero code or missing data leaves every view as it was.
			if (response.code == 0 && response.data != null) {
				orderIdText.setText(response.data.orderId);
				OrderStatus status = OrderStatus.getOrderStatus(response.data.orderStatus);
				// An unknown status code yields null here, which leaves the cancel text, the track
				// link and the status label unchanged.
				if (status != null) {
					if (status.canCancel) {
						this.showRightText(R.string.cancel);
					} else {
						// Blank text removes the cancel option, for example when the reload after
						// a cancel returns a status that cannot be cancelled.
						this.showRightText("");
					}

					// The track view is only ever shown here and is never hidden again.
					if (status.canTrack) {
						trackView.setVisibility(View.VISIBLE);
					}

					statusText.setText(status.orderStatusName);
				}

				shopNameText.setText(response.data.shopName);
				createTimeText.setText(response.data.orderCreateTime);
				totalPriceText.setText("￥" + response.data.totalPrice);
				totalPayText.setText("￥" + response.data.totalPay);
				deliveryCostText.setText("￥" + response.data.deliveryCost);
				consigneeName.setText(response.data.deliveryName);
				contactTel.setText(response.data.deliveryTel);
				contactAddress.setText(response.data.address);
				remarkText.setText(response.data.remark);
				invoiceText.setText(response.data.invoice);

				// With no product list, the discount, the list height and the first-load scroll
				// are all skipped.
				if (response.data.productList != null) {
					// Replacing rather than appending keeps a reload after cancelling from
					// duplicating rows.
					products.clear();
					products.addAll(response.data.productList);
					
					// a product with a negative price is the discount line
					for (OrderDetailResponse.OrderProductBean bean : products) {
						// Only the first negative price is moved. With prices "12.5", "-3" and
						// "-1", the discount shows "￥-3" while "12.5" and "-1" stay listed. The
						// removal inside the for-each works only because the loop breaks straight
						// after it. An unparsable or null price is logged and skipped.
						try {
							if (0 > Double.valueOf(bean.productPrice)) {
								discountText.setText("￥" + bean.productPrice);
								products.remove(bean);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Notified after the removal, so the discount line is never drawn as a
					// product.
					productAdapter.notifyDataSetChanged();

					// The list is measured and then given a height from the adapter's row count,
					// because it sits inside the ScrollView with id parent.
					productListView.measure(0, 0);
					ViewUtils.setListViewHeight(productListView,
							productAdapter, productAdapter.getCount());

					// Only the first fill scrolls back to the top, so the reload after a cancel
					// keeps the user's position.
					if (firstLoad) {
						((ScrollView) contentView.findViewById(R.id.parent))
								.scrollTo(0, 0);
						((ScrollView) contentView.findViewById(R.id.parent))
								.smoothScrollTo(0, 0);
						firstLoad = false;
					}
				}
			}
		} else if (obj instanceof OrderCancelResponse) {
			OrderCancelResponse response = (OrderCancelResponse) obj;
			if (response.code == 0) {
				Toast.makeText(this, R.string.order_cancel_success,
						Toast.LENGTH_SHORT).show();
				// Set before the reload, so back navigation returns to the list even if the reload
				// fails.
				orderCancelled = true;
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderDetailRequest(orderId),
							OrderDetailResponse.class, basicHandler);
				}
			} else {
				// A failed cancel leaves orderCancelled unchanged and shows the server message.
				showErrorDialog(response.msg);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through goBack so the post-cancel redirect also applies to it.
		goBack();
	}

	/**
	 * Built once on the first right-text click and reused afterwards.
	 */
	Dialog cancelDialog;

	@Override
	public final void onRightTextClick() {
		if (cancelDialog == null) {
			cancelDialog = new Dialog(this, R.style.Theme_CustomDialog);
			// Touching outside dismisses the dialog without cancelling the order.
			cancelDialog.setCanceledOnTouchOutside(true);
			View view = getLayoutInflater().inflate(
					R.layout.popwindow_cancelorder, null);
			cancelDialog.setContentView(view);
			ListView reasonsListView = (ListView) view
					.findViewById(R.id.order_cancel_reason_list);
			// Reasons come from CancelReasons.REASONS. The reason click listener and the no_cancel
			// button both receive this activity.
			reasonsListView.setAdapter(new CancelReasonAdapter(this,
					CancelReasons.REASONS));
			reasonsListView.setOnItemClickListener(new CancelReasonClickListener(
					this));
			view.findViewById(R.id.no_cancel).setOnClickListener(
					new DismissClickListener(this));
		}
		cancelDialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the clicked order line into a ListProductBean for the product detail screen.
		Intent intent = new Intent(this, ProductDetailActivity.class);
		ListProductBean bean = new ListProductBean();
		// Positions refer to the adapter's data, which no longer contains the removed discount
		// line.
		OrderProductAdapter adapter = (OrderProductAdapter) parent
				.getAdapter();
		OrderDetailResponse.OrderProductBean p = adapter
				.getProduct(position);

		bean.sku_id = p.skuId;
		bean.id = p.id;
		bean.imgUrl = p.imgUrl;
		bean.name = p.name;
		bean.productSpecifications = p.productSpecifications;
		bean.productPrice = p.productPrice;
		putListBean(intent, bean);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume; both calls use the same page name.
		com.umeng.analytics.MobclickAgent.onPageEnd("订单详情页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("订单详情页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
