/*
 * Checkout screen that takes the selected cart lines and gets a payment summary, either from JSON
 * passed in the intent or from a PaymentRequest. It binds the summary into an expandable list
 * whose header has address, pay method, coupon and remark rows and whose footer has invoice
 * options and totals. inflateContentViews tells the response objects apart by type. Helper
 * listeners in this package write the chosen method, voucher and remark straight into
 * package-visible fields, and submission sends an OrderSummitRequest built from them.
 */
package com.ralveno.songyao.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.payment.PaymentBean;
import com.ralveno.songyao.bean.payment.PaymentMethodBean;
import com.ralveno.songyao.bean.payment.PaymentVoucherBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.bean.shop.ShopInfo;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.request.OrderSummitRequest;
import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.request.ShopInfoRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.OrderSummitResponse;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.ShopInfoResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.google.gson.Gson;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心
 * 
 * 1. 接受跳转List<PaymentRequest.ShopCarListBean>) 2. 请求PaymentRequest
 * 3.PaymentResponse 4. bindPaymentData(PaymentBean); 5.Summit:
 * OrderSummitRequest.Param 6.OrderSummitResponse 7.OrderListActivity
 */
public class PaymentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private ExpandableListView shopList;
	private View headerView;
	private List<PaymentRequest.ShopCarListBean> shopCarList;
	private List<OrderShopBean> shops;
	private OrderShopAdapter shopAdapter;
	private PaymentBean paymentBean;

	TextView shouldPayView;
	private LinearLayout invoiceLayout;
	private EditText invoiceInput;
	private RadioGroup invoiceGroup;
	private RadioButton personalRadio, companyRadio;
	private String addressId, invoiceTitle;

	private TextView userNameView, addressView, telView;
	TextView payTypeView;
	TextView couponNameView;
	/**
	 * Id of the chosen payment method: the first in the server list by default, later replaced by
	 * PaymentMethodSelectListener.
	 */
	String paymentId;
	/**
	 * An empty id means no voucher, matching the id of the no-coupon entry added in
	 * bindPaymentData.
	 */
	String voucherId = "";
	/**
	 * Filled only while null, on the first bind, so rebinds keep the list and its single added
	 * no-coupon entry.
	 */
	List<PaymentVoucherBean> vouchers;
	/**
	 * Money of the chosen voucher as a decimal string, subtracted from the total when
	 * bindPaymentData computes the amount due.
	 */
	String voucherMoney = "0.00";
	List<ListProductBean> products = new ArrayList<ListProductBean>();
	/**
	 * True while a shop info request for a missing shop name is pending; it routes that reply away
	 * from the invoice check.
	 */
	private boolean needShopName = false;
	/**
	 * Set once a shop info reply reports isInvoice 1, so later taps show the invoice fields
	 * without asking again.
	 */
	private boolean invoiceSupported = false;
	/**
	 * Intent value payment_from; 2000 makes a successful submit remove the ordered products from
	 * the local cart.
	 */
	private int paymentFrom = -1;

	// ========= 小计信息 ==========
	private TextView totalPriceView;
	private TextView costView;
	TextView voucherPriceView;
	private TextView lessCostView;
	// ========= 备注信息 ==========
	TextView remarkView;
	String remark;
	private String orderId;
	private AlertDialog loadingDialog;

	/**
	 * Fills every view from a payment summary; it runs on first load and again after an address
	 * change, so it must tolerate being rerun on the same bean.
	 */
	private void bindPaymentData(PaymentBean paymentBean) {

		AddressListResponse.AddressDetail deliverUser = paymentBean.deliveryAddress;
		shops = paymentBean.orderShopList;
		// Only one shop per order is handled; more than one ends the screen with result 500.
		if (shops != null && shops.size() > 1) {
			Toast.makeText(this, "购物车数据异常", Toast.LENGTH_SHORT).show();
			setResult(500);
			finish();
			return;
		}
		String totalPay = paymentBean.totalPay;
		List<PaymentMethodBean> paymentMethods = paymentBean.paymentList;
		if (vouchers == null) {
			vouchers = paymentBean.vouchers;
			// The appended no-coupon choice has id "", zero money and the undiscounted total, so
			// picking it undoes a voucher.
			if (vouchers != null && vouchers.size() > 0) {
				PaymentVoucherBean voucher = new PaymentVoucherBean();
				voucher.id = "";
				voucher.description = "不使用优惠券";
				voucher.money = "0.00";
				voucher.descountedTotalPay = totalPay;
				vouchers.add(voucher);
				couponNameView.setText(voucher.description);
			} else {
				couponNameView.setText("无可用优惠券");
			}
		}
		orderId = paymentBean.orderId;

		// 收货信息
		if (deliverUser != null) {
			// The address, including the addressId that submission requires, is taken only when it
			// has a user name.
			if (deliverUser.addressUser != null) {
				addressId = deliverUser.addressId;
				userNameView.setText(getString(R.string.payment_name, deliverUser.addressUser));
				telView.setText(getString(R.string.payment_tel, deliverUser.addressUserTel));
				addressView.setText(getString(R.string.payment_address, deliverUser.addressDetail));
			}

		}
		// Defaults to the first method; an empty list leaves paymentId and the row text unchanged.
		if (paymentMethods != null && paymentMethods.size() > 0) {
			payTypeView.setText(paymentMethods.get(0).paymentName);
			paymentId = paymentMethods.get(0).paymentId;
		}
		headerView.findViewById(R.id.payment_pay_method_item).setOnClickListener(
				new PaymentMethodClickListener(this, paymentMethods));
		headerView.findViewById(R.id.payment_coupon_item).setOnClickListener(new VoucherClickListener(this));

		// 金额信息
		ViewUtils.setSecondaryPriceText(voucherPriceView, voucherMoney);
		ViewUtils.setPriceText(totalPriceView, totalPay);

		// A null shops list reaches this line and falls back to a zero delivery cost.
		ViewUtils.setPriceText(costView, shops != null && shops.size() > 0 ? shops.get(0).deliveryCost : "0.00");
		if (lessCostView != null) {
			lessCostView.setText(DataServer.getLFApplication().getString(R.string.price_format, "10.00"));
			lessCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		lessCostView.setTextColor(getResources().getColor(R.color.color_bbbbbb));

		// Computed in float: a total of "25.50" and voucher money of "5.00" give "20.5", which
		// setPriceText then formats.
		ViewUtils.setPriceText(shouldPayView,
				String.valueOf(Float.parseFloat(totalPay) - Float.parseFloat(voucherMoney)));

		if (shops != null && shops.size() != 0) {
			// The shop name comes from the local cart database; if it is empty, a ShopInfoRequest
			// is sent and its reply fills it in.
			shops.get(0).shopName = ShopCarDao.getInstance().getShopName(shops.get(0).shopId);
			if (TextUtils.isEmpty(shops.get(0).shopName)) {
				needShopName = true;
				DataServer.asyncGetData(new ShopInfoRequest(shops.get(0).shopId), ShopInfoResponse.class, basicHandler);
			}
			products.clear();
			for (OrderShopBean orderShopBean : shops) {
				List<ListProductBean> productesnList = orderShopBean.productList;
				// Collection stops at the first shop that has no product list.
				if (productesnList == null) {
					break;
				}
				for (ListProductBean productBean : productesnList) {
					products.add(productBean);
				}
			}

			refreshShopList();
		}
	}

	/**
	 * Builds one non-cancelable dialog lazily and reuses it; while it is already showing, a new
	 * message is not applied.
	 */
	private void showLoadingDialog(String msg) {
		if (loadingDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			loadingDialog = builder.create();
		}
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.setMessage(msg);
			loadingDialog.show();
		}
	}

	/**
	 * Creates the adapter on first use and afterwards only notifies it, then expands every group
	 * so all products show.
	 */
	private void refreshShopList() {
		if (shopAdapter == null) {
			shopAdapter = new OrderShopAdapter(this, shops);
			shopList.setAdapter(shopAdapter);
		} else {
			shopAdapter.notifyDataSetChanged();
		}

		for (int i = 0; i < shops.size(); i++) {
			shopList.expandGroup(i);
		}
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
			case R.id.payment_address_item :
				// Opens the address editor with request code 200; onActivityResult accepts only
				// result 300 from it.
				Intent intent = new Intent(this, AddressAddActivity.class);
				intent.putExtra("resultCode", 1002);
				this.startActivityForResult(intent, 200);
				break;
			case R.id.payment_remark_item :
				// Remark editor prefilled with the current remark, capped at 30 characters, cursor
				// at the end; saving goes through RemarkSaveListener.
				EditText remarkInput = new EditText(this);
				remarkInput.setText(remarkView.getText().toString());
				remarkInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
				remarkInput.setSelection(remarkView.getText().toString().length());
				new AlertDialog.Builder(this).setView(remarkInput)
						.setPositiveButton("确定", new RemarkSaveListener(this, remarkInput))
						.setNegativeButton("取消", null).show();
				break;
			case R.id.needInvoice :
				// Until support is known, the tap asks the server whether the current shop issues
				// invoices, and the reply shows or hides the fields.
				if (invoiceSupported) {
					invoiceLayout.setVisibility(View.VISIBLE);
				} else {
					showLoadingDialog("正在检测该店铺是否支持开发票");
					DataServer.asyncGetData(new ShopInfoRequest(AddressPreferences.getShopId()), ShopInfoResponse.class,
							basicHandler);
				}
				break;
			case R.id.noNeedInvoice :
				// Resets the invoice choice so the order carries an empty title.
				invoiceTitle = "";
				invoiceGroup.clearCheck();
				invoiceInput.setText("");
				invoiceLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.payment_summit :
				// Submission needs an address id, and a company invoice needs a non-blank title;
				// the untrimmed input is sent, while a personal title comes from onCheckedChanged.
				if (TextUtils.isEmpty(addressId)) {
					Toast.makeText(this, "请填写收货地址...", Toast.LENGTH_SHORT).show();
				} else {
					if (companyRadio.isChecked()) {
						if (TextUtils.isEmpty(invoiceInput.getText().toString().trim())) {
							Toast.makeText(this, "请填写公司抬头...", Toast.LENGTH_SHORT).show();
						} else {
							invoiceTitle = invoiceInput.getText().toString();
							showLoadingDialog("正在提交订单...");
							OrderSummitRequest.Param param = new OrderSummitRequest.Param(orderId, paymentId,
									invoiceTitle, voucherId, addressId, remark, shopCarList);
							DataServer.asyncGetData(new OrderSummitRequest(param), OrderSummitResponse.class,
									basicHandler);
						}
					} else {
						showLoadingDialog("正在提交订单...");
						OrderSummitRequest.Param param = new OrderSummitRequest.Param(orderId, paymentId, invoiceTitle,
								voucherId, addressId, remark, shopCarList);
						DataServer.asyncGetData(new OrderSummitRequest(param), OrderSummitResponse.class, basicHandler);
					}
				}
				break;
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		this.isNetShowDialog = false;
		showTitle("确认订单");
		shopList = (ExpandableListView) findViewById(R.id.payment_list);
		shopList.setGroupIndicator(null);
		shouldPayView = (TextView) findViewById(R.id.payment_should_pay);

		// 列表包含header
		headerView = this.getLayoutInflater().inflate(R.layout.header_payment, null);
		userNameView = (TextView) headerView.findViewById(R.id.deliver_user);
		addressView = (TextView) headerView.findViewById(R.id.deliver_useraddress);
		telView = (TextView) headerView.findViewById(R.id.deliver_usertel);
		payTypeView = (TextView) headerView.findViewById(R.id.payment_type);
		couponNameView = (TextView) headerView.findViewById(R.id.payment_couponname);
		remarkView = (TextView) headerView.findViewById(R.id.payment_remark);
		shopList.addHeaderView(headerView, null, false);
		shopList.setOnGroupClickListener(new GroupClickBlocker(this));

		// 列表包含Footer
		View footerView = this.getLayoutInflater().inflate(R.layout.item_invoice, null);
		((TextView) footerView.findViewById(R.id.needInvoice)).setOnClickListener(this);
		invoiceLayout = (LinearLayout) footerView.findViewById(R.id.invoice_tag);
		invoiceLayout.findViewById(R.id.noNeedInvoice).setOnClickListener(this);
		invoiceInput = (EditText) invoiceLayout.findViewById(R.id.invoiceContent);
		personalRadio = (RadioButton) invoiceLayout.findViewById(R.id.personal);
		invoiceGroup = (RadioGroup) invoiceLayout.findViewById(R.id.invoiceGroup);
		personalRadio.setOnCheckedChangeListener(this);
		companyRadio = (RadioButton) invoiceLayout.findViewById(R.id.company);
		companyRadio.setOnCheckedChangeListener(this);

		totalPriceView = (TextView) footerView.findViewById(R.id.totalPrice);
		voucherPriceView = (TextView) footerView.findViewById(R.id.voucherPrice);
		costView = (TextView) footerView.findViewById(R.id.cost);
		lessCostView = (TextView) footerView.findViewById(R.id.lessCost);
		shopList.addFooterView(footerView, null, false);
		shopList.setHeaderDividersEnabled(false);
		shopList.setFooterDividersEnabled(false);

		headerView.findViewById(R.id.payment_address_item).setOnClickListener(this);
		headerView.findViewById(R.id.payment_remark_item).setOnClickListener(this);
		findViewById(R.id.payment_summit).setOnClickListener(this);

		// 接受购物车列表
		shopCarList = (List<PaymentRequest.ShopCarListBean>) getIntent().getSerializableExtra("shopcarlist");
		paymentFrom = getIntent().getIntExtra("payment_from", -1);
		// A non-empty paymentData is parsed as a PaymentResponse and bound at once; otherwise the
		// summary is requested for the cart lines.
		String paymentData = getIntent().getStringExtra("paymentData");
		if (!TextUtils.isEmpty(paymentData)) {
			PaymentResponse payment = new Gson().fromJson(paymentData, PaymentResponse.class);
			if (payment != null && payment.code == 0) {
				paymentBean = payment.data;
				if (paymentBean != null) {
					bindPaymentData(paymentBean);
				}
			}
		} else {
			DataServer.asyncGetData(new PaymentRequest(shopCarList), PaymentResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		if (data instanceof PaymentResponse) {
			PaymentResponse payment = (PaymentResponse) data;
			if (payment != null && payment.code == 0) {
				paymentBean = payment.data;
				if (paymentBean != null) {
					bindPaymentData(paymentBean);
				}
			}
		} else if (data instanceof OrderSummitResponse) {
			OrderSummitResponse orderSummitResponse = (OrderSummitResponse) data;
			if (orderSummitResponse != null) {
				if (orderSummitResponse.code == 0) {
					// Orders started with payment_from 2000 remove each product from the local
					// cart and flag the cart for refresh.
					if (paymentFrom == 2000) {
						for (ListProductBean product : products) {
							ShopCarDao.getInstance().deleteProduct(product.id, product.sku_id);
							PreferUtils.putBoolean("needUpdateShopCar", true);
						}
					}
					Intent intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 1);
					startActivity(intent);
					finish();
				}
				// Runs for failed codes as well as success, so the loading dialog always closes
				// and the server message is shown.
				dismissLoadingDialog();
				Toast.makeText(this, orderSummitResponse.msg, Toast.LENGTH_SHORT).show();
			}
		} else if (data instanceof ShopInfoResponse) {
			ShopInfoResponse shopInfoResponse = (ShopInfoResponse) data;
			if (shopInfoResponse != null && shopInfoResponse.code == 0) {
				ShopInfo shop = shopInfoResponse.data;
				if (shop != null) {
					// A pending shop name lookup takes this reply; otherwise it answers the
					// invoice check started from needInvoice.
					if (needShopName) {
						needShopName = false;
						shops.get(0).shopName = shop.shopName;
						refreshShopList();
					} else {
						dismissLoadingDialog();
						// isInvoice 0 hides the fields and 1 shows them and caches support; other
						// values leave the layout unchanged.
						if (shop.isInvoice == 0) {
							invoiceLayout.setVisibility(View.INVISIBLE);
							Toast.makeText(this, "抱歉，该店铺暂不支持开发票", Toast.LENGTH_SHORT).show();
						} else if (shop.isInvoice == 1) {
							invoiceLayout.setVisibility(View.VISIBLE);
							invoiceSupported = true;
						}
					}
				}
			}

		}
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_payment, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == 300) {

			// The picked address arrives in the orderDetail extra.
			AddressListResponse.AddressDetail addressDetail = (com.ralveno.songyao.response.AddressListResponse.AddressDetail) data
					.getSerializableExtra("orderDetail");
			if (addressDetail != null) {
				if (paymentBean != null) {
					paymentBean.deliveryAddress = addressDetail;
				}
				if (addressDetail != null) {
					if (!TextUtils.isEmpty(addressDetail.addressId)) {
						AddressPreferences.setAddressId(addressDetail.addressId);
					}
					// An address served by another shop invalidates this order, so the new shop id
					// is saved and the screen ends with 500; the same shop rebinds with the new
					// address.
					if (!addressDetail.shopId.equals(AddressPreferences.getShopId())) {
						if (!TextUtils.isEmpty(addressDetail.shopId)) {
							AddressPreferences.setShopId(addressDetail.shopId);
						}
						setResult(500);
						finish();
					} else if (paymentBean != null) {
						bindPaymentData(paymentBean);
					}
				}

			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Personal sets the title from a string resource and hides the input; company shows the
		// input, and its text becomes the title at submit.
		if (isChecked) {
			if (buttonView.getId() == R.id.personal) {
				invoiceTitle = getString(R.string.personal);
				invoiceInput.setVisibility(View.INVISIBLE);
			} else if (buttonView.getId() == R.id.company) {
				invoiceInput.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("结算中心");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("结算中心");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
