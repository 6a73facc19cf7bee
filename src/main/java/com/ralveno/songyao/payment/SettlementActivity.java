/*
 * Runs the order settlement screen. It parses a payment response handed over in the intent, then
 * fills an expandable list with a header (address, payment methods, coupon, invoice, delivery
 * slot, remark), one group per shop, and a footer of price lines, and finally submits the order.
 * handleCreate calls initViews and then bindPaymentData, which renders paymentBean into those
 * views. Address, coupon and invoice changes come back through onActivityResult, and address or
 * repricing requests go out through requestPaymentData. Server replies arrive in
 * inflateContentViews, which either rebinds the new paymentBean or moves on to payment or success.
 * paymentBean, selectedCoupon, notUseVoucher, deliveryFeeSign and shopId are the state these paths
 * share, so any change to one must keep the footer prices consistent with the others.
 */
package com.ralveno.songyao.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.InvoiceInfoActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.CouponBean;
import com.ralveno.songyao.bean.payment.DeliverBean;
import com.ralveno.songyao.bean.payment.DeliverPayVoucherBean;
import com.ralveno.songyao.bean.payment.InvoiceType;
import com.ralveno.songyao.bean.payment.PaymentBean;
import com.ralveno.songyao.bean.payment.PaymentMethodBean;
import com.ralveno.songyao.bean.payment.VoucherUsable2Bean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.location.AddressUtils;
import com.ralveno.songyao.order.OrderVoucherListActivity;
import com.ralveno.songyao.order.SubmitOrderSuccessActivity;
import com.ralveno.songyao.request.BuyNowRequest;
import com.ralveno.songyao.request.OrderSummitRequest;
import com.ralveno.songyao.request.PayNowRequest;
import com.ralveno.songyao.request.YunShopCarSubmitRequest;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.response.OrderSummitResponse;
import com.ralveno.songyao.response.OrderSummitResponse.OrderSubmitData;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.VoucherUsableB2CResponse;
import com.ralveno.songyao.response.VoucherUsableResponse;
import com.google.gson.Gson;
import com.soldaren.commons.data.DataServer;
import com.soldaren.widget.adapters.AbstractWheelTextAdapter;
import com.soldaren.widget.views.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pricing and selection state of one settlement session. Every view field is looked up
 * once in initViews and rewritten by bindPaymentData on each rebind.
 */
public class SettlementActivity extends BaseActivity {

    /**
     * Intent extra naming the entry point. submitOrder sends a request only for PAYMENT_FROM_CART
     * or PAYMENT_FROM_BUY_NOW, so the default of -1 from getIntExtra leads to no order request.
     */
    public static final String EXTRA_PAYMENT_FROM = "payment_from";

    public static final int PAYMENT_FROM_CART = 2000;
    public static final int PAYMENT_FROM_BUY_NOW = 2001;
    /**
     * JSON of the cart items. It is passed on unchanged to the coupon screen, the cart order
     * request and the cart repricing request.
     */
    public static final String EXTRA_CART_ITEMS = "cartItems";
    /**
     * Gson-serialized PaymentResponse. When it is empty, handleCreate shows a toast and finishes.
     */
    public static final String EXTRA_PAYMENT_DATA = "paymentData";

    /**
     * When true, bindPaymentData does not pick the first coupon automatically, and the repricing
     * toast about an auto-matched coupon is not shown.
     */
    boolean notUseVoucher; // 不使用优惠券
    /**
     * Both values start empty, which the invoice row shows as no invoice. They are joined with the
     * \1 character for the invoice screen and sent unchanged as invoice and invoiceType with the
     * order.
     */
    private String invoiceName = ""; // 发票名称
    private String invoiceTypeCode = ""; // 发票类型

    /**
     * Created lazily by showLoading on first use and reused by later calls.
     */
    private AlertDialog loadingDialog;

    // header
    private TextView userNameText;
    private TextView userTelText;
    private TextView userAddressText;
    private View couponItem;
    private View invoiceItem;
    private TextView invoiceNameText;
    private View sendTimeItem;
    TextView sendDateText; // 发货日期
    TextView sendTimeText; // 发货时间
    private RadioGroup paymentTypeGroup;
    TextView voucherLabel; // 可用优惠券
    TextView couponNameText; // 选中优惠券名称
    TextView voucherNoticeText;
    TextView remarkText;
    ImageView voucherArrow; // 未选中/选中状态下优惠券图标

    // footer
    private TextView needInvoiceText; // 不能开具发票
    private TextView totalPriceText;
    TextView voucherPriceText;
    TextView deliveryCostText;
    private View noticeLayout;
    private TextView noticeText;

    // bottom
    TextView shouldPayText;
    private Button submitButton;

    private ExpandableListView shopListView;
    private int paymentFrom;
    // 从购物车跳转过来的参数, 购物车付款
    private String cartItemsJson;
    // 结算页数据对象
    PaymentBean paymentBean;
    /**
     * Analytics strings in the form shopId:id:buyCount:price; with one entry per product. For
     * example, shop 12 with product 88 bought twice at 9.90 gives 12:88:2:9.90;. buildCartInfo and
     * submitOrder empty these and refill them.
     */
    private StringBuilder statProductIds = new StringBuilder();
    private StringBuilder statSkuIds = new StringBuilder();
    /**
     * Sent as payType in both order requests. Each bind resets it to the first method's id.
     */
    String selectedPaymentId = ""; // 默认选中第一项支付方式
    /**
     * Backs shopAdapter, which was given this exact list. bindPaymentData clears and refills it in
     * place rather than replacing it, so the adapter keeps seeing the current shops.
     */
    private List<OrderShopBean> shopList = new ArrayList<>();
    DeliverTimeAdapter timeWheelAdapter;
    private OrderShopAdapter shopAdapter;
    /**
     * All shops' products flattened by buildCartInfo and used only to build the analytics strings.
     */
    List<ListProductBean> productList = new ArrayList<>();
    /**
     * Parsed as an integer wherever it is compared. A negative value makes submit go through the
     * shop's delivery-tip dialog, and under location mode 1 it keeps the current shop id during
     * rebinds and repricing.
     */
    private String shopId = "";

    // 店铺ID, OrderSummitRequest和YunShopCarSubmitRequest用到

    // 立即购买参数
    private String skuId;
    private String buyCount;

    // 收货地址ID
    private String consigneeId;

    /**
     * Delivery dates, each holding its own timeslot list. bindPaymentData replaces it with the
     * server's list, and the date wheel shows it.
     */
    ArrayList<DeliverBean> deliverTimeslots = new ArrayList<>();
    // 配送时间段
    int timeIndex;
    /**
     * Selected positions in the date and time wheels. bindPaymentData resets both to 0, and the
     * time dialog reopens at them.
     */
    int dateIndex;
    String appointDate;
    /**
     * Stays -100 until a bind runs. -1 means no appointment; submitOrder then leaves appointIndex
     * and appointDate out of the request.
     */
    int appointIndex = -100;
    // 当前配送费标志
    private int deliveryFeeSign;
    /**
     * A null value means no coupon is applied. When set, its discountPay, descountedTotalPay and
     * deliveryPayDesc drive the footer, and its id is sent as voucherId.
     */
    CouponBean selectedCoupon; // 选中优惠券

    /**
     * Both wheels and the date adapter are rebuilt each time the delivery-time dialog opens.
     */
    WheelView dateWheel;
    WheelView timeWheel;
    DeliverTimeAdapter dateWheelAdapter;

    @Override
    public View initContentView() {
        // Inflated without a parent, so the layout's root layout params are not applied here.
        return getLayoutInflater().inflate(R.layout.activity_payment, null);
    }

    @Override
    public void handleCreate() {
        // initViews must run before any binding, because bindPaymentData writes into the views it
        // looks up.
        super.handleCreate();
        initTitleBar();
        setTitleText(Integer.valueOf(R.string.pay_list_confirm));

        initViews();

        // 取参数
        paymentFrom = getIntent().getIntExtra(EXTRA_PAYMENT_FROM, -1);
        // Only the buy-now path reads skuId and buyCount. For cart entry both stay null and are
        // still forwarded to the coupon screen.
        if (paymentFrom == PAYMENT_FROM_BUY_NOW) {
            skuId = getIntent().getStringExtra("skuId");
            buyCount = getIntent().getStringExtra("buyCount");
        }

        cartItemsJson = getIntent().getStringExtra(EXTRA_CART_ITEMS);
        String paymentJson = getIntent().getStringExtra(EXTRA_PAYMENT_DATA);

        // A missing payload finishes the screen. A parseable one with a non-zero code binds
        // nothing but still falls through to the analytics call below.
        if (!TextUtils.isEmpty(paymentJson)) {
            PaymentResponse res = new Gson().fromJson(paymentJson, PaymentResponse.class);
            if (res != null && res.code == 0) {
                paymentBean = res.data;
                // A null data object returns before the analytics call, which leaves the screen
                // with empty views.
                if (paymentBean == null) {
                    return;
                }

                // orderShopList没有值就返回
                if (paymentBean.orderShopList == null || paymentBean.orderShopList.size() == 0) {
                    showToast("没有可结算的商品");
                    finish();
                    return;
                }

                // shopId must be set before bindPaymentData, which parses and compares it.
                shopId = paymentBean.orderShopList.get(0).shopId;
                bindPaymentData();
                // Runs after the bind because it reads this.shopList, which bindPaymentData fills.
                buildCartInfo();
            }
        } else {
            showToast("数据出错，请重试");
            finish();
        }

        // Reports the product and SKU strings that buildCartInfo has just built; both are empty if
        // nothing was bound.
        AnalyticsTracker.getInstance().trackSettlement(statProductIds.toString(), statSkuIds.toString());
    }

    @Override
    protected void onRestart() {
        DDApplation.mHasOpenedActivity = false;
        super.onRestart();
        // Re-sends settlement analytics with whatever strings were built last. After a submit
        // attempt these are the submitOrder versions.
        AnalyticsTracker.getInstance().trackSettlement(statProductIds.toString(), statSkuIds.toString());
    }

    @Override
    public void onResume() {
        DDApplation.mHasOpenedActivity = false;
        super.onResume();
        // Page timing starts here and is closed under the same page name in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("结算中心");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("结算中心");
        com.umeng.analytics.MobclickAgent.onPause(this);

    }

    /**
     * Copies every shop's products into productList, then rebuilds both analytics strings from it.
     * A shop whose productList is null ends the copying at that shop, and a null product ends the
     * string building at that product.
     */
    private void buildCartInfo() {
        for (OrderShopBean item : shopList) {
            if (item.productList == null) {
                break;
            }
            for (ListProductBean info : item.productList) {
                productList.add(info);
            }
        }

        statProductIds.delete(0, statProductIds.length());
        statSkuIds.delete(0, statSkuIds.length());
        for (ListProductBean item : productList) {
            if (item == null) {
                break;
            }

            // The product string uses item.id and the SKU string uses item.sku_id. Both use the
            // screen-wide shopId, not the product's own shop.
            statProductIds.append(shopId).append(":").append(item.id).append(":")
                    .append(item.buyCount).append(":").append(item.productPrice).append(";");
            statSkuIds.append(shopId).append(":").append(item.sku_id).append(":")
                    .append(item.buyCount).append(":").append(item.productPrice).append(";");
        }
    }

    /**
     * Renders paymentBean into every section: slots, shop list, payment methods, coupon and
     * prices, address, invoice and notice. It is called again after each successful repricing and
     * after an address change in the same shop, so each section must reset its own views.
     */
    private void bindPaymentData() {
        // Without a server address, an address built from the stored location is kept in the
        // deliverAddress field for confirmDeliverAddress. Otherwise the server address is kept
        // there and also saved.
        if (paymentBean.deliveryAddress == null) {
            AddressDetail addr = new AddressDetail();
            addr.addressId = LocationPrefs.getAddressId();
            addr.shopId = this.shopId;
            addr.addressStreet = LocationPrefs.getAddressStreet();
            addr.lng = LocationPrefs.getLng();
            addr.lat = LocationPrefs.getLat();
            addr.addressCity = LocationPrefs.getAddressCity();
            deliverAddress = addr;
        } else {
            deliverAddress = paymentBean.deliveryAddress;
            AddressUtils.saveAddress(paymentBean.deliveryAddress);
        }

        String totalPayStr = paymentBean.totalPay;
        String voucherPayStr = paymentBean.discountPay;
        // This local holds only the server's address. When it is null, the display block below
        // uses the stored location text even though the field was filled above.
        AddressDetail deliverAddress = paymentBean.deliveryAddress;
        List<OrderShopBean> shopList = paymentBean.orderShopList;
        List<PaymentMethodBean> paymentList = paymentBean.paymentList;
        // Read before selectVouchersByFeeSign runs below, so the coupon section of this bind uses
        // the list as it was on entry. Later reads of paymentBean.vouchers see the replaced list.
        List<? extends CouponBean> couponList = paymentBean.vouchers;
        List<InvoiceType> invoiceList = paymentBean.invoiceTypeList;
        deliverTimeslots = paymentBean.availableTimeslots;
        // With no slots the time row is hidden and appointIndex becomes -1, so no appointment is
        // sent.
        if (deliverTimeslots == null || deliverTimeslots.isEmpty()) {
            sendTimeItem.setVisibility(View.GONE);
            appointDate = "";
            appointIndex = -1;
        } else {
            sendTimeItem.setVisibility(View.VISIBLE);
            appointDate = deliverTimeslots.get(0).date;
            appointIndex = deliverTimeslots.get(0).timeslot.get(0).index;
            // A first slot with index -1 shows that slot's desc in the date text and a fixed label
            // in the time text. Any other index shows the date description and the slot
            // description.
            if (deliverTimeslots.get(0).timeslot.get(0).index == -1) {
                sendDateText.setText(deliverTimeslots.get(0).timeslot.get(0).desc);
                sendTimeText.setText("预约配送");
            } else {
                sendDateText.setText(deliverTimeslots.get(0).dateDesc);
                sendTimeText.setText(deliverTimeslots.get(0).timeslot.get(0).desc);
            }

            dateIndex = 0;
            timeIndex = 0;
            // Sets deliveryFeeSign from the first slot and, when a matching group exists, swaps
            // paymentBean.vouchers for that group's coupons.
            selectVouchersByFeeSign(deliverTimeslots.get(0).timeslot.get(0).deliveryFeeSign);
        }

        String userNotice = paymentBean.userNotice;

        if (shopList == null || shopList.size() == 0) {
            // orderShopList没有值就返回
            showToast("没有可结算的商品");
            finish();
            return;
        }

        OrderShopBean firstShop = shopList.get(0);
        if (firstShop == null || firstShop.productList == null
                || firstShop.productList.size() == 0) {
            showToast("没有可结算的商品");
            finish();
            return;
        }
        // The first shop's id is taken unless location mode is 1 and the current shopId is
        // negative. For example, mode 1 with shopId -3 keeps -3, while mode 2 with the same -3
        // takes the first shop's id.
        if ((LocationPrefs.getLocationMode() != 1) || (Integer.parseInt(shopId) >= 0)) {
            shopId = firstShop.shopId;
        }

        String totalPriceStr = firstShop.totalPrice;
        // The footer total is the first shop's totalPrice only, prefixed with the yuan sign.
        totalPriceText.setText("¥" + totalPriceStr);

        this.shopList.clear();
        this.shopList.addAll(shopList);

        // 支付方式
        paymentTypeGroup.removeAllViews();
        // Rebuilds one radio button per payment method each time; the group's old buttons were
        // removed just above.
        if (paymentList != null && paymentList.size() > 0) {
            selectedPaymentId = paymentList.get(0).paymentId;// 默认选中第一项

            for (int i = 0; i < paymentList.size(); i++) {
                PaymentMethodBean paymentMethod = paymentList.get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setButtonDrawable(R.drawable.payment_type_selector);
                // With three methods, the first two get 24 px right padding and the third gets 0,
                // so the row ends flush.
                if (i == paymentList.size() - 1) {
                    // 最后一项无paddingRight
                    radioButton.setPadding(18, 0, 0, 0);
                } else {
                    radioButton.setPadding(18, 0, 24, 0);
                }

                radioButton.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_28));
                radioButton.setText(paymentMethod.paymentName);
                // Each listener receives the whole payment list and that button's index.
                radioButton.setOnCheckedChangeListener(new PaymentTypeCheckListener(this,
                        paymentList, i));

                // An online-pay method in a shop with a positive id gets the icon_new drawable,
                // and every other method gets icon_new_replace. setCompoundDrawables draws the
                // drawable above the text and uses only the bounds set here, which is why they are
                // set from the minimum size.
                if ("在线支付".equals(paymentMethod.paymentName)
                        && (Integer.parseInt(shopId) > 0)) {
                    Drawable drawableRight = getResources().getDrawable(R.drawable.icon_new);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                            drawableRight.getMinimumHeight());
                    radioButton.setCompoundDrawables(null, drawableRight, null, null);
                    radioButton.setCompoundDrawablePadding(10);
                } else {
                    Drawable drawableRight = getResources()
                            .getDrawable(R.drawable.icon_new_replace);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                            drawableRight.getMinimumHeight());
                    radioButton.setCompoundDrawables(null, drawableRight, null, null);
                    radioButton.setCompoundDrawablePadding(10);
                }
                radioButton.setGravity(Gravity.BOTTOM);
                paymentTypeGroup.addView(radioButton);
            }

            if (paymentTypeGroup.getChildCount() > 0) {
                // Checks the first button by id, which selects it in the group and fires its
                // listener.
                paymentTypeGroup.check(paymentTypeGroup.getChildAt(0).getId());
            }
        }

        // 优惠券
        if (selectedCoupon == null) {// 未选中优惠券
            voucherNoticeText.setVisibility(View.GONE);
            // There are three outcomes when no coupon is selected. If the user opted out, the base
            // totals are shown. If coupons exist, the first one is auto-selected and its prices
            // are shown. If there are none, the base totals are shown with a neutral label.
            if (couponList != null && couponList.size() > 0) {
                if (notUseVoucher) {// 不使用优惠券

                    couponNameText.setText("您有可用优惠券");
                    voucherArrow.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_payment_right));
                    voucherLabel.setTextColor(getResources().getColor(R.color.color_cc3333));

                    CommonUtils.setDiscountText(voucherPriceText, voucherPayStr, -1,
                            R.color.color_4a4a4a);
                    CommonUtils.setPriceText(shouldPayText, totalPayStr);
                    deliveryCostText.setText(firstShop.deliveryDesc);

                } else {// 有可用优惠券，但未选中
                    voucherLabel.setTextColor(getResources().getColor(R.color.color_cc3333));
                    // The auto-selected coupon becomes selectedCoupon, so its id is sent on submit
                    // unless the user clears it.
                    selectedCoupon = couponList.get(0);
                    couponNameText.setText(selectedCoupon.description);
                    voucherArrow.setImageDrawable(getResources().getDrawable(R.drawable.unselect_voucher));
                    voucherNoticeText
                            .setVisibility(TextUtils.isEmpty(selectedCoupon.notice) ? View.GONE
                                    : View.VISIBLE);
                    voucherNoticeText.setText(selectedCoupon.notice);
                    CommonUtils.setDiscountText(voucherPriceText, selectedCoupon.discountPay, -1,
                            R.color.color_4a4a4a);
                    CommonUtils.setPriceText(shouldPayText, selectedCoupon.descountedTotalPay);

                    // The delivery line uses the coupon's own delivery text when it has one, and
                    // otherwise the first shop's.
                    if (!TextUtils.isEmpty(selectedCoupon.deliveryPayDesc)) {
                        deliveryCostText.setText(selectedCoupon.deliveryPayDesc);
                    } else
                        deliveryCostText.setText(firstShop.deliveryDesc);
                }

            } else {// 无可用优惠券
                voucherLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                couponNameText.setText("");
                CommonUtils.setDiscountText(voucherPriceText, voucherPayStr, -1,
                        R.color.color_4a4a4a);
                CommonUtils.setPriceText(shouldPayText, totalPayStr);
                deliveryCostText.setText(firstShop.deliveryDesc);
            }

        } else {// 已选中优惠券
            // Keeps an already selected coupon across a rebind and shows its discount and
            // discounted total in place of the base amounts.
            voucherNoticeText.setVisibility(TextUtils.isEmpty(selectedCoupon.notice) ? View.GONE
                    : View.VISIBLE);
            voucherNoticeText.setText(selectedCoupon.notice);
            CommonUtils.setDiscountText(voucherPriceText, selectedCoupon.discountPay, -1, R.color.color_4a4a4a);
            CommonUtils.setPriceText(shouldPayText, selectedCoupon.descountedTotalPay);

            if (!TextUtils.isEmpty(selectedCoupon.deliveryPayDesc)) {
                deliveryCostText.setText(selectedCoupon.deliveryPayDesc);
            } else
                deliveryCostText.setText(firstShop.deliveryDesc);
        }

        if (deliverAddress != null) {
            // Fills the three address lines, and consigneeId becomes the address id that
            // submitOrder requires.
            userNameText.setText(getString(R.string.payment_name, deliverAddress.addressUser));
            userTelText.setText(getString(R.string.payment_tel, deliverAddress.addressUserTel));
            userAddressText.setText(getString(R.string.payment_address,
                    deliverAddress.addressDetail));
            consigneeId = deliverAddress.addressId;
        } else if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(LocationPrefs.getAddressStreet())
                && !TextUtils.isEmpty(LocationPrefs.getLng())
                && !TextUtils.isEmpty(LocationPrefs.getLat())) {
            // Shown only when a shop id and stored street, longitude and latitude all exist.
            // consigneeId is not set here, so submitOrder still asks for an address.
            userAddressText.setText(getString(R.string.payment_address, LocationPrefs.getAddressCity()
                    + LocationPrefs.getAddressArea() + LocationPrefs.getAddressStreet()));

        }

        // An empty or missing invoice type list hides the invoice row and shows the cannot-invoice
        // note in the footer instead.
        if (invoiceList != null && invoiceList.size() > 0) {
            invoiceItem.setVisibility(View.VISIBLE);
            needInvoiceText.setVisibility(View.GONE);
        } else {
            invoiceItem.setVisibility(View.GONE);
            needInvoiceText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(userNotice)) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(userNotice);
        }

        // Notifies the adapter first, so that the expandGroup calls below find the new groups.
        shopAdapter.notifyDataSetChanged();

        // Every shop group is opened, because group clicks are given to a custom listener.
        for (int i = 0; i < this.shopList.size(); i++) {
            shopListView.expandGroup(i);
        }
    }

    // 初始化View
    private void initViews() {

        // Looks up every view once; the header and footer views are held in fields for all later
        // binds.
        shouldPayText = (TextView) findViewById(R.id.payment_should_pay);
        submitButton = (Button) findViewById(R.id.payment_summit);
        submitButton.setOnClickListener(this);
        shopListView = (ExpandableListView) findViewById(R.id.payment_list);
        shopListView.setGroupIndicator(null); // 去掉箭头
        shopListView.setHeaderDividersEnabled(false);
        shopListView.setFooterDividersEnabled(false);
        shopListView.setOnGroupClickListener(new GroupClickBlocker(this));

        // 列表头部View
        View headerView = getLayoutInflater().inflate(R.layout.header_settlement, null);
        userNameText = (TextView) headerView.findViewById(R.id.deliver_user);
        userTelText = (TextView) headerView.findViewById(R.id.deliver_usertel);
        userAddressText = (TextView) headerView.findViewById(R.id.deliver_useraddress);
        headerView.findViewById(R.id.payment_address_item).setOnClickListener(this);
        couponItem = headerView.findViewById(R.id.payment_coupon_item);
        couponItem.setOnClickListener(this);
        // Shows the coupon row; it is called again before address-driven repricing.
        showCouponEntry();
        headerView.findViewById(R.id.payment_remark_item).setOnClickListener(this);

        invoiceItem = headerView.findViewById(R.id.payment_invoice_item);
        invoiceNameText = (TextView) invoiceItem.findViewById(R.id.payment_invoice_name);
        invoiceItem.setOnClickListener(this);

        sendTimeItem = headerView.findViewById(R.id.payment_send_time);
        sendDateText = (TextView) headerView.findViewById(R.id.send_date);
        sendTimeText = (TextView) headerView.findViewById(R.id.send_time);
        sendTimeItem.setOnClickListener(this);

        paymentTypeGroup = (RadioGroup) headerView.findViewById(R.id.payment_type);

        voucherLabel = (TextView) headerView.findViewById(R.id.voucherTextView);
        couponNameText = (TextView) headerView.findViewById(R.id.payment_couponname);
        voucherNoticeText = (TextView) headerView.findViewById(R.id.use_a_max_voucher);
        remarkText = (TextView) headerView.findViewById(R.id.payment_remark);
        voucherArrow = (ImageView) headerView.findViewById(R.id.unSelectVoucher);
        // The arrow has its own click id, so tapping it clears the coupon instead of opening the
        // coupon list.
        voucherArrow.setOnClickListener(this);

        // 列表尾部View
        View footerView = getLayoutInflater().inflate(R.layout.item_invoice, null);
        needInvoiceText = (TextView) footerView.findViewById(R.id.needInvoice);
        totalPriceText = (TextView) footerView.findViewById(R.id.totalPrice);
        voucherPriceText = (TextView) footerView.findViewById(R.id.voucherPrice);
        deliveryCostText = (TextView) footerView.findViewById(R.id.cost);
        noticeLayout = footerView.findViewById(R.id.notice_layout);
        noticeText = (TextView) footerView.findViewById(R.id.notice_view);

        // Header and footer are added before setAdapter.
        shopListView.addHeaderView(headerView);
        shopListView.addFooterView(footerView);

        // ListView 适配器
        shopAdapter = new OrderShopAdapter(this, shopList);

        shopListView.setAdapter(shopAdapter);
    }

    /**
     * Handles clicks from every view registered with this activity as listener, switching on the
     * view id.
     */
    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
        switch (v.getId()) {
            case R.id.payment_summit: // 提交订单
                // A negative shop id, such as -1, shows the first shop's deliverTip in a confirm
                // dialog, and when that tip is empty nothing happens here. A shop id of 0 or more,
                // such as 5, submits directly.
                if (Integer.parseInt(shopId) < 0) {
                    if (shopList.size() > 0) {
                        OrderShopBean shopBean = shopList.get(0);
                        if (!TextUtils.isEmpty(shopBean.deliverTip)) {
                            new ConfirmDialogBuilder(this)
                                    .setTitleText(getString(R.string.prompt))
                                    .setMessageText(shopBean.deliverTip)
                                    .setLeftButtonText(getString(R.string.cancel))
                                    .setRightButtonText(getString(R.string.ok))
                                    .setOnButtonClickListener(new SubmitTipDialogListener(this)).show();
                        }
                    }

                } else {
                    submitOrder();
                }
                break;

            case R.id.payment_address_item: // 更新收货地址
                // Request code 200 is matched in onActivityResult together with result code 300.
                Intent i = new Intent(this, AddressAddActivity.class);
                i.putExtra("resultCode", 1002);
                startActivityForResult(i, 200);
                break;

            case R.id.payment_invoice_item: // 更新发票信息
                AnalyticsTracker.getInstance().trackInvoiceClick();
                List<InvoiceType> invoiceList = paymentBean.invoiceTypeList;
                Intent toInvoiceIntent = new Intent(this, InvoiceInfoActivity.class);
                // The invoice list is cast to Serializable for the extra. Request code 400 is
                // matched in onActivityResult only with RESULT_OK.
                toInvoiceIntent.putExtra("invoiceList", (Serializable) invoiceList);
                // For example, name Personal with type code 1 is sent as Personal, the \1
                // character, then 1. onActivityResult splits the reply on the same character.
                toInvoiceIntent.putExtra("invoiceInfo", invoiceName + "\1" + invoiceTypeCode);
                startActivityForResult(toInvoiceIntent, 400);
                break;

            case R.id.payment_coupon_item:// 优惠券
                AnalyticsTracker.getInstance().trackCouponClick();
                // The coupon screen receives the whole paymentBean and the current fee sign. Under
                // request code 300 it may return a changed paymentBean and the chosen coupon.
                Intent toCoupon = new Intent(this, OrderVoucherListActivity.class);
                toCoupon.putExtra("voucherList", (Serializable) paymentBean.vouchers);
                toCoupon.putExtra("quantity", buyCount);
                toCoupon.putExtra("skuId", skuId);
                toCoupon.putExtra("cartItems", cartItemsJson);
                toCoupon.putExtra("fromWhere", paymentFrom);
                toCoupon.putExtra("paymentBean", paymentBean);
                toCoupon.putExtra("curDeliveryFeeSign", deliveryFeeSign);

                startActivityForResult(toCoupon, 300);
                break;
            case R.id.unSelectVoucher: // 不使用优惠券
                // Sets the opt-out flag before clearing, so later binds and repricing do not
                // auto-pick a coupon again.
                notUseVoucher = true;
                clearVoucher();
                break;
            case R.id.payment_send_time: // 选择发货时间

                AnalyticsTracker.getInstance().trackSendTimeClick();
                ConfirmDialogBuilder timeDialogBuilder = new ConfirmDialogBuilder(this);
                timeDialogBuilder.setCancelable(true);

                View timeView = LayoutInflater.from(this)
                        .inflate(R.layout.send_time_wheel, null);
                dateWheel = (WheelView) timeView.findViewById(R.id.view1);
                timeWheel = (WheelView) timeView.findViewById(R.id.view2);
                // The date adapter lists the dates. The time adapter starts with the first date's
                // slots, and the wheel listeners change it as the date moves.
                dateWheelAdapter = new DeliverTimeAdapter(this, deliverTimeslots, 0);
                timeWheelAdapter = new DeliverTimeAdapter(getApplication(),
                        deliverTimeslots.get(0).timeslot, 0);

                timeView.findViewById(R.id.btn_cancel).setOnClickListener(
                        new DeliverTimeCancelListener(this, timeDialogBuilder));

                // Both buttons close the dialog through listeners that hold this activity and the
                // dialog builder.
                timeView.findViewById(R.id.btn_ok).setOnClickListener(
                        new DeliverTimeConfirmListener(this, timeDialogBuilder));

                dateWheel.addChangingListener(new DateWheelChangingListener(this));

                dateWheel.addScrollingListener(new DateWheelScrollListener(this));

                timeWheel.addScrollingListener(new TimeWheelScrollListener(this));

                timeWheel.addChangingListener(new TimeWheelChangingListener(this));

                dateWheelAdapter.setTextColor(getResources().getColor(R.color.black));

                dateWheel.setViewAdapter(dateWheelAdapter);

                // Both wheels are positioned only after their adapters are set.
                dateWheel.setCurrentItem(dateIndex);

                timeWheelAdapter.setTextColor(getResources().getColor(R.color.black));

                timeWheel.setViewAdapter(timeWheelAdapter);

                timeWheel.setCurrentItem(timeIndex);

                // The builder's own left button and message are hidden, so only the custom view's
                // buttons act.
                timeDialogBuilder.setCustomView(timeView).setLeftButtonVisible(false)
                        .setMessageVisible(false).applyCustomView().setFullWidth(true).show();
                break;

            case R.id.payment_remark_item: // 备注

                AnalyticsTracker.getInstance().trackRemarkClick();
                // The field is pre-filled with the current remark and capped at 30 characters, and
                // the cursor is placed at the end.
                EditText remarkEdit = new EditText(this);
                remarkEdit.setPadding(30, 0, 30, 0);
                remarkEdit.setText(remarkText.getText().toString());
                remarkEdit.setBackgroundResource(R.color.white);
                remarkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                remarkEdit.setSelection(remarkText.getText().toString().length());

                // Unlike the other dialogs here, the left button is OK and the right is Cancel.
                // The listener holds the edit field.
                new ConfirmDialogBuilder(this).setTitleText("备注").setCustomView(remarkEdit)
                        .setLeftButtonText(getString(R.string.ok)).setRightButtonText(getString(R.string.cancel))
                        .setOnButtonClickListener(new RemarkEditDialogListener(this, remarkEdit)).show();

                break;

            default:
                break;
        }
    }

    // 按配送费标志选出对应的优惠券集合
    private void selectVouchersByFeeSign(int deliveryFeeSign) {
        // Records the sign even when nothing matches. The first non-null group with this sign
        // replaces paymentBean.vouchers, and with no groups or no match the vouchers stay as they
        // were.
        this.deliveryFeeSign = deliveryFeeSign;

        List<DeliverPayVoucherBean> deliverPayVoucher = paymentBean.deliverPayVoucher;
        if (deliverPayVoucher == null || deliverPayVoucher.isEmpty()) {

            return;
        } else {

            for (DeliverPayVoucherBean b : deliverPayVoucher) {
                if (b != null && b.deliveryFeeSign == deliveryFeeSign) {
                    paymentBean.vouchers = b.vouchers;
                    return;
                }
            }
        }
    }

    // 提交订单
    final void submitOrder() {
        // Stops at a toast when no consignee id was set, meaning no address was bound.
        if (TextUtils.isEmpty(consigneeId)) {
            showToast("请先设置收货地址哦~");
            return;
        }

        // Rebuilds the analytics strings from productList. A null product returns from the whole
        // method before the loading dialog or any request.
        statProductIds.delete(0, statProductIds.length());
        statSkuIds.delete(0, statSkuIds.length());

        for (ListProductBean item : productList) {
            if (item == null) {
                return;
            }
            statProductIds.append(shopId).append(":").append(item.id).append(":")
                    .append(item.buyCount).append(":").append(item.productPrice).append(";");
            statSkuIds.append(shopId).append(":").append(item.id).append(":")
                    .append(item.buyCount).append(":").append(item.productPrice).append(";");

        }
        AnalyticsTracker.getInstance().trackSubmitOrder(statProductIds.toString(), statSkuIds.toString());

        // The dialog cannot be cancelled. inflateContentViews dismisses it when the order response
        // arrives, or moves to another screen on success.
        showLoading("正在提交订单...");

        // Only cart and buy-now entries send a request. The cart request carries the cart JSON and
        // the buy-now request carries the SKU and count, and both share the remaining fields.
        if (paymentFrom == PAYMENT_FROM_CART) {
            OrderSummitRequest request = new OrderSummitRequest(shopId);
            request.payType = selectedPaymentId;
            request.remark = remarkText.getText().toString();
            request.consigneeId = consigneeId;
            request.voucherId = selectedCoupon == null ? "" : selectedCoupon.id;
            request.cartItems = cartItemsJson;
            request.deliverPay = paymentBean.deliverPay;
            request.invoice = invoiceName;
            request.invoiceType = invoiceTypeCode;
            // The appointment is sent only when a slot exists, so appointIndex is not -1 and
            // appointDate is not empty.
            if (appointIndex != -1 && !TextUtils.isEmpty(appointDate)) {
                request.appointIndex = appointIndex;
                request.appointDate = appointDate;
            }

            DataServer.asyncGetData(request, OrderSummitResponse.class, basicHandler);

        } else if (paymentFrom == PAYMENT_FROM_BUY_NOW) {
            PayNowRequest request = new PayNowRequest();
            request.payType = selectedPaymentId;
            request.remark = remarkText.getText().toString();
            request.consigneeId = consigneeId;
            request.voucherId = selectedCoupon == null ? "" : selectedCoupon.id;
            request.skuId = skuId;
            request.quantity = buyCount;
            request.deliverPay = paymentBean.deliverPay;
            request.invoice = invoiceName;
            request.invoiceType = invoiceTypeCode;
            if (appointIndex != -1 && !TextUtils.isEmpty(appointDate)) {
                request.appointDate = appointDate;
                request.appointIndex = appointIndex;
            }

            DataServer.asyncGetData(request, OrderSummitResponse.class, basicHandler);
        }
    }

    /**
     * Gives the label whose text equals wheelValue the adapter's maximum text size and every other
     * created label the minimum size.
     */
    public void updateWheelTextSize(String wheelValue, DeliverTimeAdapter dateAdapter) {
        ArrayList<View> arrayList = dateAdapter.getTestViews();

        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (wheelValue.equals(textvew.getText().toString())) {
                textvew.setTextSize(AbstractWheelTextAdapter.maxsize);
            } else {
                textvew.setTextSize(AbstractWheelTextAdapter.minsize);
            }
        }

    }

    // 重新获取计费信息
    private void requestPaymentData() {
        // Buy-now repricing needs only SKU and quantity. Cart repricing needs a shop id and the
        // cart JSON. Both answer with a PaymentResponse.
        if (paymentFrom == PAYMENT_FROM_BUY_NOW) {
            BuyNowRequest request = new BuyNowRequest();
            request.quantity = buyCount;
            request.skuId = skuId;
            DataServer.asyncGetData(request, PaymentResponse.class, basicHandler);
        } else {

            String cartShopId = shopId;
            // Under location mode 1 with a negative shop id, such as -3, the current id is kept.
            // Otherwise the delivery address's shop id is used when an address exists.
            if ((LocationPrefs.getLocationMode() == 1) && (Integer.parseInt(shopId) < 0)) {
                cartShopId = shopId;
            } else {
                cartShopId = paymentBean.deliveryAddress != null ? paymentBean.deliveryAddress.shopId
                        : shopId;
            }

            YunShopCarSubmitRequest request = new YunShopCarSubmitRequest(cartShopId);
            request.cartItems = cartItemsJson;
            DataServer.asyncGetData(request, PaymentResponse.class, basicHandler);
        }
    }

    /**
     * When the dialog is already showing, the call does nothing, so the earlier message stays.
     */
    private void showLoading(String text) {
        if (loadingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            loadingDialog = builder.create();
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the responses to the requests sent with basicHandler, branching on the response's
     * class.
     */
    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if (data instanceof PaymentResponse) { // 重新计费
            PaymentResponse res = (PaymentResponse) data;
            if (res != null) {
                if (res.code == 0) {
                    PaymentBean beanVal = res.data;

                    if (beanVal == null) {
                        showToast("提交购物车失败");
                        finish();
                        return;
                    }

                    // A business-hours notice is only shown as a toast and does not block the
                    // rebind.
                    if (!TextUtils.isEmpty(beanVal.businessTimeNotice)) {
                        showToast(beanVal.businessTimeNotice);
                    }

                    // Runs before paymentBean is replaced, so clearVoucher resets the footer from
                    // the old bean. bindPaymentData then redraws it from the new one.
                    if (selectedCoupon != null) {
                        clearVoucher();
                    }

                    // The toast matches what the following bind does, which auto-selects the first
                    // coupon unless the user opted out.
                    if (beanVal.vouchers != null && !beanVal.vouchers.isEmpty() && !notUseVoucher) {
                        showToast("系统自动帮您匹配了一张优惠券");
                    }

                    paymentBean = beanVal;
                    bindPaymentData();
                } else if (res.code == 6030) {
                    new ConfirmDialogBuilder(this)
                            .setTitleText(getString(R.string.prompt)).setMessageText(res.msg)
                            .setLeftButtonText(getString(R.string.cancel))
                            .setRightButtonText(getString(R.string.ok))
                            .setOnButtonClickListener(new PaymentRetryDialogListener(this))
                            .show();
                } else if (res.code == 6031) {
                    // Code 6031 shows the alert and then reprices at once with the current
                    // delivery address.
                    showAlert(res.showAlert, res.msg);
                    confirmDeliverAddress();
                } else { // 部分商品无货
                    // Every other non-zero code offers to choose goods again or to buy with the
                    // previous address.
                    new ConfirmDialogBuilder(this)
                            .setTitleText(getString(R.string.prompt))
                            .setMessageText("更换地址后，部分商品暂时无货")
                            .setLeftButtonText("重新选择商品")
                            .setRightButtonText("上一地址购买")
                            .setOnButtonClickListener(new AddressChangeDialogListener(this))
                            .show();
                }
            }
        } else if (data instanceof OrderSummitResponse) { // 提交订单
            OrderSummitResponse res = (OrderSummitResponse) data;
            if (res != null) {
                if (res.code == 0) {
                    OrderSubmitData orderModel = res.data;

                    if (orderModel == null) {
                        showToast(res.msg);
                        dismissLoading();
                        return;
                    }
                    Intent i = null;
                    // needOnlinePay 1 opens the online payment screen, and 0 opens the success
                    // screen. Any other value sets no intent, so the screen stays open.
                    if (orderModel.needOnlinePay == 1) { // 在线支付
                        i = new Intent(this, OnlinePaymentActivity.class);
                        i.putExtra("payChannel", (Serializable) paymentBean.payChannelList);
                        // b2cFlag exactly "0" means false; any other value, null included, means
                        // true.
                        if ("0".equals(paymentBean.b2cFlag)) {
                            i.putExtra("b2cFlag", false); // 是否是B2C
                        } else {
                            i.putExtra("b2cFlag", true);
                        }

                        i.putExtra("from", "fromSettle"); // 从结算页面发起的在线支付

                    } else if (orderModel.needOnlinePay == 0) { // 无需在线支付
                        i = new Intent(this, SubmitOrderSuccessActivity.class);
                    }

                    if (i != null) {
                        i.putExtra("OrderSubmitData", res.data);
                        startActivity(i);

                        finish();
                    }
                } else if (res.code == 6025) {
                    // Code 6025 shows a one-button dialog whose listener receives this activity.
                    new ConfirmDialogBuilder(this)
                            .setTitleText(getString(R.string.prompt)).setMessageText(res.msg)
                            .setLeftButtonText(getString(R.string.ok))
                            .setOnButtonClickListener(new OrderLimitDialogListener(this))
                            .setRightButtonVisibility(View.GONE)
                            .show();
                } else if (res.code == 6030) {
                    new ConfirmDialogBuilder(this)
                            .setTitleText(getString(R.string.prompt))
                            .setMessageText(res.msg)
                            .setLeftButtonText(getString(R.string.cancel))
                            .setRightButtonText(getString(R.string.ok))
                            .setOnButtonClickListener(new OrderRetryDialogListener(this))
                            .show();
                } else if (res.code == 6031) {
                    showAlert(res.showAlert, res.msg);
                } else {
                    showToast(res.msg);
                }
                // Dismisses the loading dialog for every result code. In the success path this
                // runs after finish has been called.
                dismissLoading();
            }
        } else if (data instanceof VoucherUsableResponse) {// 可用优惠券
            // The loading dialog is dismissed before the code is checked, so a non-zero code only
            // hides it.
            VoucherUsableResponse response = (VoucherUsableResponse) data;
            dismissLoading();
            if (response != null) {

                if (response.code == 0) {

                    List<VoucherUsable2Bean> list = response.data;

                    // An empty usable list warns about the current coupon only when one is
                    // selected, and leaves the footer unchanged.
                    if (list == null || list.isEmpty()) {
                        // 当前选中的优惠券不可用
                        if (selectedCoupon != null) {

                            new ConfirmDialogBuilder(this)
                                    .setTitleText(getString(R.string.prompt))
                                    .setMessageText("您选择的" + selectedCoupon.description + "不可用于当前订单")
                                    .setLeftButtonText(getString(R.string.ok))
                                    .setRightButtonVisibility(View.GONE)
                                    .setOnButtonClickListener(new VoucherUnusableDialogListener(this))
                                    .show();
                        }
                        return;

                    }

                    CouponBean currCoupon = null;
                    // Each usable voucher is added to every delivery-fee group with the same sign.
                    // The last voucher whose sign equals the current deliveryFeeSign becomes the
                    // selected coupon.
                    for (VoucherUsable2Bean bean : list) {
                        List<DeliverPayVoucherBean> deliverPayVoucher = paymentBean.deliverPayVoucher;

                        if (deliverPayVoucher != null && !deliverPayVoucher.isEmpty()) {

                            for (DeliverPayVoucherBean b : deliverPayVoucher) {

                                if (b.deliveryFeeSign == bean.deliveryFeeSign) {
                                    b.vouchers.add(bean.voucher);// 新增当前时段优惠券
                                }
                            }
                        }
                        if (deliveryFeeSign == bean.deliveryFeeSign) {
                            currCoupon = bean.voucher;
                            selectedCoupon = currCoupon;
                        }
                    }
                    // selectedCoupon is not reset before the loop, so with no match it keeps any
                    // earlier coupon and the footer is still redrawn from it.
                    if (selectedCoupon == null) {
                        return;
                    }
                    couponNameText.setText(selectedCoupon.description);
                    voucherArrow.setImageDrawable(getResources().getDrawable(R.drawable.unselect_voucher));
                    CommonUtils.setDiscountText(voucherPriceText, selectedCoupon.discountPay, -1,
                            R.color.color_4a4a4a);
                    CommonUtils.setPriceText(shouldPayText, selectedCoupon.descountedTotalPay);

                    // Here the delivery line is always the coupon's text, without the first-shop
                    // fallback used elsewhere.
                    deliveryCostText.setText(selectedCoupon.deliveryPayDesc);
                }
            }
        } else if (data instanceof VoucherUsableB2CResponse) { // B2C可用优惠券

            // A single voucher here replaces the selection directly; no fee-sign grouping is
            // involved.
            VoucherUsableB2CResponse response = (VoucherUsableB2CResponse) data;
            dismissLoading();
            if (response != null && response.code == 0) {

                CouponBean voucher = response.data;

                if (voucher == null) {
                    // 当前选中的优惠券不可用
                    if (selectedCoupon != null) {

                        new ConfirmDialogBuilder(this)
                                .setTitleText(getString(R.string.prompt))
                                .setMessageText("您选择的" + selectedCoupon.description + "不可用于当前订单")
                                .setLeftButtonText(getString(R.string.ok)).setRightButtonVisibility(View.GONE)
                                .setOnButtonClickListener(new CouponUnusableDialogListener(this)).show();
                    }
                    return;
                } else {
                    selectedCoupon = voucher;

                    couponNameText.setText(selectedCoupon.description);

                    voucherArrow.setImageDrawable(getResources().getDrawable(R.drawable.unselect_voucher));

                    CommonUtils.setDiscountText(voucherPriceText, selectedCoupon.discountPay, -1, R.color.color_4a4a4a);
                    CommonUtils.setPriceText(shouldPayText, selectedCoupon.descountedTotalPay);

                }

            }

        }

    }

    // 以当前收货地址重新计费
    final void confirmDeliverAddress() {
        // Saves the last bound address and writes it back into paymentBean before repricing, so
        // the cart request can take its shop id.
        AddressUtils.saveAddress(deliverAddress);

        paymentBean.deliveryAddress = deliverAddress;

        requestPaymentData();
    }

    /**
     * Set only by bindPaymentData, from the server address or the stored location.
     */
    private AddressDetail deliverAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent, even a changed RESULT_OK is ignored.
        if (data == null) {
            return;
        }

        // The address screen answers 300 with the chosen address under "orderDetail".
        if (requestCode == 200 && resultCode == 300) { // 收货地址变更回调
            AddressDetail addressDetail = (AddressDetail) data
                    .getSerializableExtra("orderDetail");
            if (addressDetail != null) {
                paymentBean.deliveryAddress = addressDetail;
                // With needRefresh other than 1 and the same shop id, the new address is rendered
                // locally. Any other case reprices from the server, which then rebinds.
                if (paymentBean.needRefresh != 1 && addressDetail.shopId.equals(shopId)) {
                    bindPaymentData();
                } else { // 店铺不一样
                    showCouponEntry();
                    requestPaymentData();
                }
            }
        } else if (requestCode == 300) { // 优惠券变更回调

            // The coupon screen may return a modified paymentBean. For non-B2C data with slots,
            // the vouchers are re-chosen by the current fee sign, and the last matching group
            // wins.
            PaymentBean bean = (PaymentBean) data.getSerializableExtra("paymentBean");
            if (bean != null) {
                paymentBean = bean;
                if (paymentBean.availableTimeslots != null && !paymentBean.availableTimeslots.isEmpty()) {
                    if ("0".equals(paymentBean.b2cFlag)) {
                        if (paymentBean.deliverPayVoucher != null && !paymentBean.deliverPayVoucher.isEmpty()) {
                            for (DeliverPayVoucherBean b : paymentBean.deliverPayVoucher) {
                                if (deliveryFeeSign == b.deliveryFeeSign) {
                                    paymentBean.vouchers = b.vouchers;

                                }
                            }
                        }
                    }
                }

            }

            // Only RESULT_OK reads the opt-out flag and the chosen coupon. Any other result keeps
            // the previous selection and just redraws the label.
            if (resultCode == RESULT_OK) {
                notUseVoucher = data.getBooleanExtra("notUseVoucher", false);
                if (notUseVoucher) {
                    clearVoucher();
                    return;
                } else {
                    notUseVoucher = false;
                }

                // A null extra clears the selection, and the else branch below then falls back to
                // the plain label.
                selectedCoupon = (CouponBean) data.getSerializableExtra("selectCoupon");// 选中
            }
            if (selectedCoupon != null) {// 选中优惠券
                voucherLabel.setTextColor(getResources().getColor(R.color.color_cc3333));
                couponNameText.setText(selectedCoupon.description);
                voucherArrow.setImageDrawable(getResources().getDrawable(R.drawable.unselect_voucher));
                CommonUtils.setDiscountText(voucherPriceText, selectedCoupon.discountPay, -1, R.color.color_4a4a4a);
                CommonUtils.setPriceText(shouldPayText, selectedCoupon.descountedTotalPay);

                voucherNoticeText.setVisibility(TextUtils.isEmpty(selectedCoupon.notice) ? View.GONE
                        : View.VISIBLE);
                voucherNoticeText.setText(selectedCoupon.notice);
            } else {// 未操作选中操作
                // With nothing selected, the label shows whether coupons exist, but the price
                // lines are left as they were.
                if (paymentBean.vouchers != null && paymentBean.vouchers.size() > 0) {
                    couponNameText.setText("您有可用优惠券");
                    voucherLabel.setTextColor(getResources().getColor(R.color.color_cc3333));
                } else {
                    couponNameText.setText("");
                    voucherLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                }
            }

        } else if (requestCode == 400 && resultCode == RESULT_OK) { // 发票信息变更回调
            String invoiceInfo = data.getStringExtra("invoiceInfo");
            if (TextUtils.isEmpty(invoiceInfo)) {
                invoiceName = "";
                invoiceTypeCode = "";
            } else {
                // A limit of -1 keeps trailing empty parts, so a name with an empty type code
                // still yields two entries.
                String[] infoArr = invoiceInfo.split("\1", -1);
                invoiceName = infoArr[0];
                invoiceTypeCode = infoArr[1];
            }

            // Only when both parts are empty does the row show the no-invoice text.
            if (TextUtils.isEmpty(invoiceName) && TextUtils.isEmpty(invoiceTypeCode)) {
                invoiceNameText.setText("无需发票");
            } else {
                invoiceNameText.setText(invoiceName);
            }
        }
    }

    // 提示信息: showAlert为true时弹出提示, 确定后返回; 否则只提示
    final void showAlert(boolean showAlert, String msg) {
        // Passes both values unchanged to showAlertMessage in the superclass.
        showAlertMessage(showAlert, msg);
    }

    /**
     * Only turns the coupon row visible.
     */
    private void showCouponEntry() {
        couponItem.setVisibility(View.VISIBLE);

    }

    // 清空选中的优惠券
    final void clearVoucher() {
        // Drops the selection and then restores the base amounts. The amounts come from the
        // delivery-fee group matching the current sign when slots and groups exist, and from the
        // bean totals otherwise.
        selectedCoupon = null;

        voucherArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_payment_right));
        if (paymentBean.vouchers != null && paymentBean.vouchers.size() > 0) {
            couponNameText.setText("您有可用优惠券");
            voucherLabel.setTextColor(getResources().getColor(R.color.color_cc3333));

        } else {
            couponNameText.setText("");
            voucherLabel.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        }

        voucherNoticeText.setVisibility(View.GONE);

        if (paymentBean.availableTimeslots != null && !paymentBean.availableTimeslots.isEmpty()
                && paymentBean.deliverPayVoucher != null && !paymentBean.deliverPayVoucher.isEmpty()) {

            // Every group with the current sign rewrites the footer, so with duplicate signs the
            // last one shown wins.
            for (DeliverPayVoucherBean b : paymentBean.deliverPayVoucher) {
                if (b.deliveryFeeSign == deliveryFeeSign) {

                    CommonUtils.setDiscountText(voucherPriceText, b.discountPay, -1,
                            R.color.color_4a4a4a);
                    CommonUtils.setPriceText(shouldPayText, b.descountedTotalPay);

                    deliveryCostText.setText(b.deliveryPayDesc);
                }
            }
        } else {
            // Falls back to the first shop's delivery text, as bindPaymentData does.
            CommonUtils.setDiscountText(voucherPriceText, paymentBean.discountPay, -1,
                    R.color.color_4a4a4a);
            CommonUtils.setPriceText(shouldPayText, paymentBean.totalPay);
            deliveryCostText.setText(paymentBean.orderShopList.get(0).deliveryDesc);
        }

    }

    // 时间选择器数据适配器
    class DeliverTimeAdapter extends AbstractWheelTextAdapter {
        /**
         * Holds either DeliverBean dates or DeliverBean.Deliver slots, and the overrides below
         * check which type each item is.
         */
        List items;

        // Constructors
        protected DeliverTimeAdapter(Context context, List itemList, int visibleTimesItem) {
            // Passes the adapter's shared maxsize and minsize, the same sizes updateWheelTextSize
            // applies.
            super(context, R.layout.item_time_textview, 0, visibleTimesItem, maxsize,
                    minsize);
            this.items = itemList;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Adds nothing to the base view. It keeps the override point in place.
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            // Counts the list given at construction.
            return items.size();
        }

        @Override
        protected int getItemIndex(int index) {
            Object obj = items.get(index);
            // A date returns -1, and a slot returns its own index, which can also be -1.
            return obj instanceof DeliverBean ? -1
                    : (obj instanceof DeliverBean.Deliver ? ((DeliverBean.Deliver) obj).index : -1);
        }

        @Override
        protected CharSequence getItemText(int index) {
            Object obj = items.get(index);
            // A date shows its dateDesc, a slot shows its desc, and any other object shows empty
            // text.
            return obj instanceof DeliverBean ? ((DeliverBean) obj).dateDesc
                    : (obj instanceof DeliverBean.Deliver ? ((DeliverBean.Deliver) obj).desc : "");
        }

        @Override
        protected Object getItemBean(int index) {
            // Returns the raw list element, so callers must check its type the same way.
            Object obj = items.get(index);
            return obj;
        }
    }

}
