/*
 * Shows one self-run order: it loads the order's detail by the id passed in the intent, fills the
 * summary views and maps the order status onto up to three action buttons. The string tag on each
 * button is what customOnClick reads to pick an action. Every server reply arrives in
 * inflateContentViews, which branches on the response type, and after a state change it usually
 * asks for the detail again. Two radio tabs switch between the detail pane and a tracking list
 * backed by locusItems. Payment and complaint screens are started for a result, so a successful
 * return reloads the detail; any other result goes to the share manager, which is registered in
 * handleCreate and unregistered in onDestroy.
 */
package com.ralveno.songyao.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.huanxin.ChatActivity;
import com.ralveno.songyao.location.AddressUtils;
import com.ralveno.songyao.payment.OnlinePaymentActivity;
import com.ralveno.songyao.payment.UnPayListActivity;
import com.ralveno.songyao.request.OrderDetailRequest;
import com.ralveno.songyao.request.OrderLocusRequset;
import com.ralveno.songyao.response.OrderBuyAgainResponse;
import com.ralveno.songyao.response.OrderCancelResponse;
import com.ralveno.songyao.response.OrderConfirmResponse;
import com.ralveno.songyao.response.OrderDetailResponse;
import com.ralveno.songyao.response.OrderDetailResponse.OrderProductBean;
import com.ralveno.songyao.response.OrderLocusResponse;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.ShareUtils;
import com.ralveno.songyao.webview.WebViewActivity;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.ListViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 自营订单详情
 *
 */
public class OrderDetailB2CActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra key for the order id. It is also used when the complaint screen is started, so
	 * both screens read the id under the same key.
	 */
	public static final String EXTRA_ORDER_ID = "orderId";
	/**
	 * Request code for the payment screen. onActivityResult reloads the detail only when this code
	 * comes back with RESULT_OK.
	 */
	public static final int REQUEST_PAY = 30001;

	private ListView productList;
	/**
	 * Text fields filled from the detail response. The optional rows (pay limit, remark, id card,
	 * invoice) only become visible when the response carries a non-empty value for them.
	 */
	private TextView orderStatusView, shopNameView, totalPriceView, totalPayView, deliveryCostView, 
						consigneeView, contactTelView, contactAddressView, remarkView,payLimitTimeView,payTypeView,
						invoiceView,invoiceTypeView,discountView, orderIdView, orderTimeView,noticeView,idCardView;
	/**
	 * Action buttons. The tag set on each one in inflateContentViews decides what customOnClick
	 * does with it, and its label is set in the same place.
	 */
	private TextView leftButton, rightButton, middleButton;
	private View noticeLayout,idCardLayout;
	/**
	 * Cancel-reason dialog. It is built on the first cancel tap and reused on later taps.
	 */
	Dialog cancelDialog;
	private OrderProductAdapter productAdapter;
	private ShareManager shareHelper;
    /**
     * All four values are copied from the latest detail response. kefuTel only decides whether the
     * chat screen may open, and logisticsUrl is the base of the tracking page.
     */
    private String kefuTel,logisticsUrl,orderSource,complaintId;
    
    private RadioButton orderDetailTab,orderLocusTab;
    private View detailView;
    private ListViewInScrollView locusListView;
    private OrderLocusAdapter locusAdapter;
    private BuyAgainPopup buyAgainPopup;
    
    /**
     * List shared with productAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same list reference across reloads.
     */
    public ArrayList<OrderDetailResponse.OrderProductBean> orderProducts = new ArrayList<OrderDetailResponse.OrderProductBean>();	//订单商品列表信息
    String orderId = "";
    /**
     * Lets the scroll view jump back to the top only after the first detail response that has a
     * product list.
     */
    private boolean firstLoad = true;
    private boolean needRefresh = false;
    
    /**
     * Values of the "from" intent extra. handleBack checks them to pick which list screen to
     * return to.
     */
    public static final int FROM_ORDER_LIST = 1;
	public static final int FROM_UNPAY_LIST = 2;
    /**
     * Set to 1 or 2 when the detail or tracking tab is tapped.
     */
    private int currentTab = 1; //1 订单详情,2 物流进度
    /**
     * Tracking steps shared with locusAdapter, refilled in place like orderProducts.
     */
    public ArrayList<OrderLocusResponse.LocusItem> locusItems=new ArrayList<OrderLocusResponse.LocusItem>();
    
	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.order_detail_b2c, null);
		
		detailView=contentView.findViewById(R.id.detail_view);
		locusListView=(ListViewInScrollView) contentView.findViewById(R.id.locus_view);
		orderDetailTab=(RadioButton) contentView.findViewById(R.id.order_detail);
		orderLocusTab=(RadioButton) contentView.findViewById(R.id.order_locus);
		// Both tabs send their clicks through customOnClick, where the tab id picks the request
		// and the pane to show.
		orderDetailTab.setOnClickListener(this);
		orderLocusTab.setOnClickListener(this);
		
		productList = (ListView) contentView.findViewById(R.id.productList);
		orderStatusView = (TextView) contentView.findViewById(R.id.order_status);
		shopNameView = (TextView) contentView.findViewById(R.id.shop_name);
		totalPriceView = (TextView) contentView.findViewById(R.id.total_price);
		deliveryCostView = (TextView) contentView.findViewById(R.id.deliveryCost);
		totalPayView = (TextView) contentView.findViewById(R.id.total_pay);
		discountView = (TextView) contentView.findViewById(R.id.youHuiJinE);
		consigneeView = (TextView) contentView.findViewById(R.id.order_consignee);
		contactTelView = (TextView) contentView.findViewById(R.id.contact_tel);
		contactAddressView = (TextView) contentView.findViewById(R.id.contact_address);
		remarkView = (TextView) contentView.findViewById(R.id.order_remark);
		payLimitTimeView = (TextView) contentView.findViewById(R.id.payLimitTime);
		orderTimeView = (TextView) contentView.findViewById(R.id.order_time);
		noticeView = (TextView) contentView.findViewById(R.id.notice);
		noticeLayout = contentView.findViewById(R.id.notice_layout);
		invoiceView = (TextView) contentView.findViewById(R.id.invoice);
		invoiceTypeView = (TextView) contentView.findViewById(R.id.invoiceTypeTitle);
		orderIdView = (TextView) contentView.findViewById(R.id.order_id);
		payTypeView=(TextView) contentView.findViewById(R.id.pay_type);
		idCardLayout = contentView.findViewById(R.id.idCardLay);
		idCardView = (TextView) contentView.findViewById(R.id.idCard);
		
		// Tapping the status text opens the same tracking page as the track button.
		orderStatusView.setOnClickListener(this);
		productList.setOnItemClickListener(this);

		leftButton = (TextView) contentView.findViewById(R.id.left);
		leftButton.setOnClickListener(this);
		middleButton = (TextView) contentView.findViewById(R.id.middle);
		middleButton.setOnClickListener(this);
		rightButton = (TextView) contentView.findViewById(R.id.right);
		rightButton.setOnClickListener(this);
		
		return contentView;
	}

	@Override
	public void handleCreate() {
		initViews();
		setTitleText("");
		setTitle((Object) "订单详情");
		
		// Registration here is paired with unregister in onDestroy under the same key.
		shareHelper = ShareUtils.getShareManager(this);
		shareHelper.register(ShareUtils.SHARE_KEY);
		
		productAdapter = new OrderProductAdapter(this, orderProducts);
		productList.setAdapter(productAdapter);
		
		locusAdapter = new OrderLocusAdapter(this, locusItems);
		locusListView.setAdapter(locusAdapter);
		
		orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		if (!TextUtils.isEmpty(orderId)) {
			DataServer.asyncGetData(new OrderDetailRequest(orderId),
					OrderDetailResponse.class, basicHandler);
		}
		AnalyticsTracker.getInstance().trackOrder(orderId);
	}

	// 标题栏
	private void initViews() {
		initTitleBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 is the code onComplaintClick uses for the complaint screen, so a
		// successful complaint reloads the detail and with it the complaint state.
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_PAY == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				needRefresh = true;
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderDetailRequest(orderId),
							OrderDetailResponse.class, basicHandler);
				}
			}
		}
		else if(11==requestCode){
			if (Activity.RESULT_OK == resultCode) {
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderDetailRequest(orderId),
							OrderDetailResponse.class, basicHandler);
				}
			}
		}else {
			// Any result that is neither payment nor complaint is passed on, because the share
			// manager may have started its own screen.
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper.unregister(ShareUtils.SHARE_KEY);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			ShareUtils.isSharing = false;
			showToast("分享失败");
			break;
		case 20000:
			showToast("分享成功");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AnalyticsTracker.getInstance().trackOrder(orderId);
	}

	@Override
	protected void customOnClick(View v) {
		// All clicks, including the two tabs, are ignored while orderId is empty.
		if (!TextUtils.isEmpty(orderId)) {
			switch (v.getId()) {
			case R.id.left:
			case R.id.middle:
			case R.id.right:
				// A button with no tag does nothing, for example the middle button in a status
				// that never sets its tag.
				if(v.getTag()!=null){
					if ("cancel".equals(v.getTag())) {
						showCancelDialog();
					}else if ("service".equals(v.getTag())) {
						AnalyticsTracker.getInstance().trackService();
						// The tap is recorded in every case, but the chat screen opens only when
						// the detail response gave a non-empty kefuTel.
						if (!TextUtils.isEmpty(kefuTel)) {
							Intent intent = new Intent(this, ChatActivity.class);
							intent.putExtra("orderId", orderId);
							intent.putExtra("chatFrom", "app-b2c");
							launchActivity(intent);
						}
					}else if ("evaluation".equals(v.getTag())) {
						AnalyticsTracker.getInstance().trackEvaluation(orderId);
						Intent intent = new Intent(this, OrderEvaluationActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("isB2C", true);
						startActivity(intent);
					}else if("pay".equals(v.getTag())){
						goToPay();
					}else if("track".equals(v.getTag())){
						goToTrack();
					}else if("share".equals(v.getTag())){
						shareOrder();
					}else if("confirm".equals(v.getTag())){
						// Asks before confirming receipt. The server's reply comes back as an
						// OrderConfirmResponse and is handled in inflateContentViews.
						new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage("确认收货吗？").setPositiveText(getString(R.string.ok))
						.setNegativeText(getString(R.string.cancel)).setConfirmListener(new ConfirmReceiptListener(this)).show();
					}else if("buyAgain".equals(v.getTag())){
						// The reply arrives as an OrderBuyAgainResponse, which decides between
						// going to the cart, showing the popup and showing an error.
						BuyAgainHelper.buyAgain(orderId, basicHandler);
					}else if("viewEvaluation".equals(v.getTag())){
						Intent intent = new Intent(this, OrderEvaluationDetailActivity.class);
		                intent.putExtra("orderId", orderId);
		                intent.putExtra("isB2C", true);
		                intent.putExtra("fromOrderDetail", true);
		                startActivity(intent);
					}
				}
				break;
			case R.id.pay:
				goToPay();
				break;
			case R.id.order_track:
				goToTrack();
				break;
			case R.id.order_status:
				goToTrack();
				break;
			// The detail is fetched again each time this tab is tapped. The panes are swapped at
			// once, without waiting for the reply.
			case R.id.order_detail:
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderDetailRequest(orderId),
							OrderDetailResponse.class, basicHandler);
				}
				currentTab=1;
				detailView.setVisibility(View.VISIBLE);
				locusListView.setVisibility(View.GONE);
				contentView.postInvalidate();
				
				break;
			// Tracking steps are fetched on each tap. The list keeps showing the previous items
			// until the reply replaces them.
			case R.id.order_locus:
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderLocusRequset(orderId),
							OrderLocusResponse.class, basicHandler);
				}
				currentTab=2;
				detailView.setVisibility(View.GONE);
				locusListView.setVisibility(View.VISIBLE);
				contentView.postInvalidate();
				
				break;
			}
		}
	}

	@Override
	protected void inflateContentViews(Object response) {
		super.inflateContentViews(response);
		if (response instanceof OrderDetailResponse) {
			OrderDetailResponse orderDetailResponse = (OrderDetailResponse) response;
			// The detail is applied only when code is 0 and data is present; otherwise no view
			// changes.
			if (orderDetailResponse.code == 0 && orderDetailResponse.data != null) {
				orderIdView.setText(orderDetailResponse.data.orderId);
				orderSource = orderDetailResponse.data.orderSource;
				complaintId = orderDetailResponse.data.isTouSu;
				// isTouSu "1" puts "我要投诉" (file a complaint) in the title bar, and any other
				// non-empty value puts "已投诉" (already filed). An empty value leaves the title text
				// alone. onComplaintClick applies the same rule.
				if(!TextUtils.isEmpty(complaintId)){
					if("1".equals(complaintId)){
						setRightText("我要投诉");
					}else{
						setRightText("已投诉");
					}
				}
				OrderStatus status = OrderStatus.getOrderStatus(orderDetailResponse.data.orderStatus);
				// An unknown status leaves the buttons, the status text and the order_track view
				// as they were.
				if (status != null) {
					switch (status) {
					case WAITPAY:
						leftButton.setTag("cancel");
						rightButton.setTag("pay");
						leftButton.setText("取消订单");
						rightButton.setText("立即支付");
						// A waiting-for-payment order whose status forbids paying keeps its pay
						// button, but the button is disabled.
						if(!status.canPay){
							rightButton.setEnabled(false);
						}
						break;
					case PAYED:
					case WAREHOUSING:
					case DELIVERING:
					case DELIVERY:
						// Only orderSource "14" in the DELIVERING state gets three buttons and the
						// notice: service, confirm receipt and track. Every other case in this
						// group gets service (labelled "催单") and share.
						if ("14".equals(orderSource)&&status==OrderStatus.DELIVERING) {
							middleButton.setVisibility(View.VISIBLE);
							noticeLayout.setVisibility(View.VISIBLE);
							noticeView.setVisibility(View.VISIBLE);
							leftButton.setTag("service");
							leftButton.setText("联系客服");
							rightButton.setTag("confirm");
							rightButton.setText("确认收货");
							middleButton.setTag("track");
							middleButton.setText("追踪订单");
						} else {
							leftButton.setTag("service");
							leftButton.setText("催单");
							rightButton.setTag("share");
							rightButton.setText("分享有券");
							middleButton.setVisibility(View.GONE);
							noticeLayout.setVisibility(View.GONE);
							noticeView.setVisibility(View.GONE);
						}
						break;
					case COMPLETED:
						// Picks the left action from the comment flags. Not yet commented shows
						// evaluate, commented and not deleted shows view evaluation, and commented
						// then deleted shows contact service.
						if(!orderDetailResponse.data.isCommentNew){
							leftButton.setTag("evaluation");
							leftButton.setText("评价");
						}
						else if(!orderDetailResponse.data.isCommentDelete){
							leftButton.setTag("viewEvaluation");
							leftButton.setText("查看评价");
						}else{
							leftButton.setTag("service");
		                	leftButton.setText("联系客服");
						}
						// repurchasable 0 shows share on the middle button and buy again on the
						// right. Any other value puts share on the right button.
						if (orderDetailResponse.data.repurchasable == 0) {
							middleButton.setVisibility(View.VISIBLE);
		                	middleButton.setTag("share");
		                	rightButton.setTag("buyAgain");
		                	middleButton.setText("分享有券");
		                	rightButton.setText("再次购买");
						}else{
							rightButton.setTag("share");
		                	rightButton.setText("分享有券");
						}
						break;
					case CANCELLED:
						leftButton.setTag("service");
						leftButton.setText("联系客服");
						if (orderDetailResponse.data.repurchasable == 0) {
							middleButton.setVisibility(View.VISIBLE);
		                	middleButton.setTag("share");
		                	rightButton.setTag("buyAgain");
		                	middleButton.setText("分享有券");
		                	rightButton.setText("再次购买");
						}else{
							rightButton.setTag("share");
		                	rightButton.setText("分享有券");
						}
						break;
					case SHOP_CONFIRMING:
						leftButton.setTag("cancel");
						rightButton.setTag("share");
						leftButton.setText("取消订单");
						rightButton.setText("分享有券");
						break;
					case SHOP_PICKING:
						leftButton.setTag("service");
						leftButton.setText("联系客服");
						rightButton.setTag("share");
						rightButton.setText("分享有券");
						break;
					default:
						break;
					}
					// The separate track entry is hidden whenever a known status is shown;
					// tracking stays reachable through the status text and the track tag.
					findViewById(R.id.order_track).setVisibility(View.GONE);
					orderStatusView.setText(orderDetailResponse.data.orderStatusStr);
				}
				kefuTel = orderDetailResponse.data.kefuTel;
				logisticsUrl = orderDetailResponse.data.b2cLogistics;
				
				// The pay-limit row is shown only when a limit is sent, and it is never hidden
				// here.
				if (!TextUtils.isEmpty(orderDetailResponse.data.payLimitTime)) {
					payLimitTimeView.setVisibility(View.VISIBLE);
					payLimitTimeView.setText(orderDetailResponse.data.payLimitTime);
				}
				
				shopNameView.setText(orderDetailResponse.data.shopName);
				orderTimeView.setText(orderDetailResponse.data.orderCreateTime);
				noticeView.setText(orderDetailResponse.data.notice);
				// Amounts are shown as sent, only prefixed with the yuan sign, so a totalPay of
				// "12.5" displays as "¥12.5".
				totalPriceView.setText("¥" + orderDetailResponse.data.totalPrice);
				totalPayView.setText("¥" + orderDetailResponse.data.totalPay);
				deliveryCostView.setText("¥" + orderDetailResponse.data.deliveryCost);
				
				//发票
				if(!TextUtils.isEmpty(orderDetailResponse.data.invoiceTypeTitle)){
					findViewById(R.id.invoice_layout).setVisibility(View.VISIBLE);
					invoiceTypeView.setText(orderDetailResponse.data.invoiceTypeTitle);
					if(!TextUtils.isEmpty(orderDetailResponse.data.invoice)){
						invoiceView.setText(orderDetailResponse.data.invoice);
					}else{
						invoiceView.setVisibility(View.GONE);
						findViewById(R.id.line_invoice2).setVisibility(View.GONE);
					}
				}
				
				if(!TextUtils.isEmpty(orderDetailResponse.data.payTypeStr)){
					payTypeView.setText(orderDetailResponse.data.payTypeStr);
				}
				
				consigneeView.setText(orderDetailResponse.data.deliveryName);
				contactTelView.setText(orderDetailResponse.data.deliveryTel);
				contactAddressView.setText(orderDetailResponse.data.address);

				if (!TextUtils.isEmpty(orderDetailResponse.data.remark)) {	//更新"备注"相关信息
					findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
					remarkView.setText(orderDetailResponse.data.remark);
				}
				
				if (!TextUtils.isEmpty(orderDetailResponse.data.idCard)) {	//更新"身份证"相关信息
					idCardLayout.setVisibility(View.VISIBLE);
					idCardView.setText(orderDetailResponse.data.idCard);
				}
				
				// A null product list keeps the products already on screen.
				if (null != orderDetailResponse.data.productList) {
					orderProducts.clear();
					orderProducts.addAll(orderDetailResponse.data.productList);
					// a product with a negative price carries the discount amount
					for(OrderProductBean product:orderProducts){
						try{
							// Only the first product whose price parses as negative is used. Its
							// price goes to the discount view and the product is dropped, so
							// prices "30" and "-5" show a discount of "¥-5" and one product row.
							// The break right after the removal keeps the for-each from throwing
							// ConcurrentModificationException. A price that does not parse is
							// logged and skipped.
							if(Double.valueOf(product.productPrice)<0){
								discountView.setText("¥"+product.productPrice);
								orderProducts.remove(product);
								break;
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					productAdapter.notifyDataSetChanged();

					// The list sits inside a ScrollView, so its height is set from the row count
					// to show every row instead of scrolling on its own.
					productList.measure(0, 0);
					CommonUtils.setListViewHeight(productList, productAdapter, productAdapter.getCount());
					// Without this one-time reset, setting the list height can leave the outer
					// scroll view away from the top on first display.
					if (firstLoad) {
						((ScrollView)contentView.findViewById(R.id.parent)).scrollTo(0, 0);
						((ScrollView)contentView.findViewById(R.id.parent)).smoothScrollTo(0, 0);
						firstLoad = false;
					}
				}
			}
		}
		else if (response instanceof OrderCancelResponse) {
			OrderCancelResponse orderCancelResponse = (OrderCancelResponse) response;
			// After a cancel succeeds, the detail is reloaded so the status and buttons show the
			// cancelled state. A failure shows the server message.
			if (orderCancelResponse.code == 0) {
				showToast(R.string.order_cancel_success);
				needRefresh = true;
				if (!TextUtils.isEmpty(orderId)) {
					DataServer.asyncGetData(new OrderDetailRequest(orderId),
							OrderDetailResponse.class, basicHandler);
				}
			} else {
				showErrorDialog(orderCancelResponse.msg);
			}
		}
		else if (response instanceof SendCouponsResponse) {
			SendCouponsResponse response1 = (SendCouponsResponse) response;
			// Only code 9006 shows the share-success toast; code 0 and all other codes show
			// nothing.
			if (response1.code != 0) {
				if(response1.code==9006){
					showToast("分享成功");
				}
			}
		}	
		else if (response instanceof OrderConfirmResponse) {
			OrderConfirmResponse response2 = (OrderConfirmResponse) response;
			// A confirmed receipt switches the screen to the completed layout right away, without
			// asking the server for the detail again.
			if (response2.code == 0) {
				orderStatusView.setText("已完成");
				noticeLayout.setVisibility(View.GONE);
				middleButton.setVisibility(View.VISIBLE);
				leftButton.setTag("evaluation");
				leftButton.setText("评价");
				middleButton.setTag("share");
				rightButton.setTag("buyAgain");
				middleButton.setText("分享有券");
				rightButton.setText("再次购买");
			}
		}
		else if (response instanceof OrderLocusResponse) {
			OrderLocusResponse response3 = (OrderLocusResponse) response;
			// On a bad code or missing data, the server message is shown and the old steps stay in
			// the list.
			if (response3.code == 0 && response3.data!=null) {
				locusItems.clear();
				locusItems.addAll(response3.data);
				locusAdapter.notifyDataSetChanged();
				CommonUtils.setListViewHeight(locusListView, locusAdapter,locusAdapter.getCount());
			}else{
				showToast(response3.msg);
			}
		}
		else if (response instanceof OrderBuyAgainResponse) {
			OrderBuyAgainResponse response4 = (OrderBuyAgainResponse) response;
			// Codes 0 and 6042 both save the returned consignee, but only when none is saved yet.
			// Code 0 then goes to the cart and 6042 opens the buy-again popup. Every other code
			// shows the message in an error dialog.
			if (response4.code == 0) {
				if(TextUtils.isEmpty(LocationPrefs.getSavedConsignee())&&response4.data!=null&&response4.data.consignee!=null){
					AddressUtils.saveConsignee(response4.data.consignee);
				}
				goToCart();
			}else if(response4.code==6042){
				if(TextUtils.isEmpty(LocationPrefs.getSavedConsignee())&&response4.data!=null&&response4.data.consignee!=null){
					AddressUtils.saveConsignee(response4.data.consignee);
				}
				showBuyAgainPopup(response4);
			}
			else if (response4.code == 6043) {	
				showErrorDialog(response4.msg);
			}else {
				showErrorDialog(response4.msg);
			}
		}
	}

	private void showCancelDialog() {
		// The analytics call and the view setup run only on the first build; later taps just show
		// the same dialog again.
		if (null == cancelDialog) {
			AnalyticsTracker.getInstance().trackCancelDialog(orderId);
			cancelDialog = new Dialog(this, R.style.Theme_CustomDialog);
			cancelDialog.setCanceledOnTouchOutside(true);
			View cancelReasonView = getLayoutInflater().inflate(
					R.layout.popwindow_cancelorder, null);
			cancelDialog.setContentView(cancelReasonView);
			
			ListView reasonListView = (ListView) cancelReasonView.findViewById(R.id.order_cancel_reason_list);
			// Tapping a reason goes to CancelReasonClickListener, and the no_cancel view closes
			// the dialog.
			reasonListView.setAdapter(new CancelReasonAdapter(this, CancelReasons.REASONS));
			reasonListView.setOnItemClickListener(new CancelReasonClickListener(this));

			View dialogCancel = cancelReasonView.findViewById(R.id.no_cancel);
			dialogCancel.setOnClickListener(new DismissClickListener(this));
			
			// Places the dialog at the bottom of the window, like a bottom sheet.
			cancelDialog.getWindow().setGravity(Gravity.BOTTOM);
			cancelDialog.show();
		}else{
			cancelDialog.show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The product is read from the adapter by position, which relies on orderProducts already
		// having had the discount entry removed.
		OrderProductBean product = ((OrderProductAdapter)parent.getAdapter()).getProduct(position);
		
		Intent intent;
		// A non-empty detailUrl opens it in the web view. Otherwise the product fields are copied
		// into a ListProductBean for the native detail screen, with shopId turned into a string.
		if (!TextUtils.isEmpty(product.detailUrl)) {
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", product.detailUrl);
		}else {
			intent = new Intent(this, NewProductDetailActivity.class);
			ListProductBean p = new ListProductBean();
			p.sku_id = product.skuId;
			p.id = product.id;
			p.imgUrl=product.imgUrl;
			p.name = product.name;
			p.productSpecifications = product.productSpecifications;
			p.productPrice = product.productPrice;
			p.shopId=product.shopId+"";
			putProductExtras(intent, p);
		}
		startActivity(intent);
	}
	
	@Override
	public void onComplaintClick() {
		// A "1" value opens the complaint form for result code 11, and any other non-empty value
		// opens the existing complaint by its id. An empty value does nothing.
		if(!TextUtils.isEmpty(complaintId)){
			if("1".equals(complaintId)){
				AnalyticsTracker.getInstance().trackComplaint(orderId);
				Intent intent = new Intent(this, ComplaintActivity.class);
		        intent.putExtra(EXTRA_ORDER_ID, orderId);
		        startActivityForResult(intent, 11);
			}else{
				Intent intent = new Intent(this, ComplaintDetailActivity.class);
		        intent.putExtra("complaint_id", complaintId);
		        startActivity(intent);
			}
		}
	}
	
	@Override
	protected void handleBack() {
		// A "from" extra of FROM_ORDER_LIST or FROM_UNPAY_LIST returns to that list with the
		// clear-top flag and finishes this screen. A missing or other value uses the default back
		// handling.
		if (FROM_ORDER_LIST == getIntent().getIntExtra("from", -1) || FROM_UNPAY_LIST == getIntent().getIntExtra("from", -1)) {
			if (FROM_ORDER_LIST == getIntent().getIntExtra("from", -1)) {
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				needRefresh = false;
				finish();
			} else if (FROM_UNPAY_LIST == getIntent().getIntExtra("from", -1)) {
				Intent intent = new Intent(this, UnPayListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				needRefresh = false;
				finish();
			}
		} else {
			super.handleBack();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here are paired with page end and pause in onPause under the same
		// page name.
		MobclickAgent.onPageStart("订单详情页");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单详情页");
		MobclickAgent.onPause(this);
	}
	
	private void goToPay() {
		AnalyticsTracker.getInstance().trackPay();
		Intent intent = new Intent(this, OnlinePaymentActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("b2cFlag", true);
		intent.putExtra("isFromSettle", false);
		// Started for a result, so a successful payment reloads the detail in onActivityResult.
		startActivityForResult(intent, REQUEST_PAY);
	}
	
	private void goToTrack() {
		// Does nothing when the detail gave no logistics URL. Otherwise the order id is appended
		// as a query, so orderId 123 adds "?orderId=123" to the base.
		if(!TextUtils.isEmpty(logisticsUrl)){
			AnalyticsTracker.getInstance().trackTrack();
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "订单跟踪");
			setWebUrl(intent, logisticsUrl+"?orderId="+orderId);
			startActivity(intent);
		}
	}
	
	private void shareOrder() {
		// Routes share outcomes to basicHandler so that handleMessage can report them.
		ShareUtils.setHandler(basicHandler);
		ShareDialog shareDialog = new OrderShareDialog(this, this, shareHelper, 2, 2);
		shareDialog.setTitle(getString(R.string.history_order_share_title));
		// Uses the stored share text when one exists, and falls back to a string resource when it
		// is empty.
		String content = PreferUtils.getString("orderDetailContent");
		shareDialog.setContent(TextUtils.isEmpty(content)?getResources().getString(R.string.productdetail):content);
	}
	
	private void showBuyAgainPopup(OrderBuyAgainResponse response) {
		// Any previous popup is dismissed and dropped first, so only one buy-again popup is ever
		// showing.
		if (buyAgainPopup != null) {
			if (buyAgainPopup.isShowing()) {
				buyAgainPopup.dismiss();
			}
			buyAgainPopup = null;
		}
		buyAgainPopup = new BuyAgainPopup(this,response);
		buyAgainPopup.setOrderId(orderId);
		// Anchored to the content view at the bottom centre.
		buyAgainPopup.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open buy-again popup first; only a second back press leaves through
		// handleBack.
		if (buyAgainPopup!=null&&buyAgainPopup.isShowing()) {
			buyAgainPopup.dismiss();
		}else{
			handleBack();
		}
	}
}
