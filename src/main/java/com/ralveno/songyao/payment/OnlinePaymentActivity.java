/*
 * Shows one order's payment deadline, item count and total, and lets the user pay it with Alipay
 * (支付宝) or WeChat (微信). handleCreate picks one of three paths from the intent. A "fromSettle"
 * source fills the screen at once from the passed OrderSubmitData and pay channels. Otherwise a
 * B2C or O2O order-info request is sent, and inflateContentViews fills the screen and builds the
 * matching adapter when the reply arrives. Pressing pay sends a payment request for the chosen
 * method; its reply also lands in inflateContentViews, which starts the Alipay thread or sends the
 * WeChat request. orderId, isB2C and fromSource are read once at creation and used by every later
 * step.
 */
package com.ralveno.songyao.payment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.B2CPaymentAdapter;
import com.ralveno.songyao.adapter.O2OPaymentAdapter;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.payment.PayChannelBean;
import com.ralveno.songyao.request.BasicPaymentRequest;
import com.ralveno.songyao.request.OnlineOrderInfoO2ORequest;
import com.ralveno.songyao.request.OnlineOrderInfoRequest;
import com.ralveno.songyao.request.OnlinePaymentO2ORequest;
import com.ralveno.songyao.request.OnlinePaymentRequest;
import com.ralveno.songyao.response.OnlineOrderB2CInfoResponse;
import com.ralveno.songyao.response.OnlineOrderInfoO2OResponse;
import com.ralveno.songyao.response.OnlinePaymentWeiXinResponse;
import com.ralveno.songyao.response.OnlinePaymentZhiFuBaoResponse;
import com.ralveno.songyao.response.OrderSummitResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.ListViewInScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线支付
 */
public class OnlinePaymentActivity extends BaseActivity {

    private RelativeLayout kefuPhoneLayout;
    private ListViewInScrollView paymentListView;
    private Button payButton;
    private TextView payLimitTimeView, productNumView, totalPayView;
    /**
     * orderId comes from OrderSubmitData on the fromSettle path and from the "orderId" extra
     * otherwise. It is sent in every payment request and handed to the success screen.
     */
    private String payLimitTime, totalPay, orderId;
    private int productCount;
    private OnlinePaymentZhiFuBaoResponse zhiFuBaoResponse;
    private OnlinePaymentWeiXinResponse weiXinResponse;
    /**
     * Read from the "b2cFlag" extra with a default of true, so an intent without the flag is
     * treated as B2C. It selects the order-info request, the payment request class and the
     * order-detail screen shown after success.
     */
    boolean isB2C;

    /**
     * Only the adapter for the current path is created: b2cPaymentAdapter when a B2C order-info
     * reply arrives, and o2oPaymentAdapter on the fromSettle path or when an O2O reply arrives.
     * onClick reads the adapter of the current path.
     */
    B2CPaymentAdapter b2cPaymentAdapter;
    O2OPaymentAdapter o2oPaymentAdapter;


    Handler uiHandler = new UiHandler(this);

    /**
     * Created with a null app id; startWeiXinPay registers the app id on it before each request is
     * sent.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Created once in handleCreate and refilled from the latest WeChat reply each time
     * startWeiXinPay runs.
     */
    PayReq payReq;
    /**
     * Starts empty and is filled from the "payChannel" extra or from an O2O reply. The O2O adapter
     * is built on this same list.
     */
    private List<PayChannelBean> payChannels = new ArrayList<PayChannelBean>();
    /**
     * Holds the B2C method names from the order-info reply; B2CPaymentAdapter is built on it.
     */
    private List<String> paymentMethodNames = new ArrayList<String>();
    /**
     * Holds the "from" extra, which is null when absent, so each check calls TextUtils.isEmpty
     * before equalsIgnoreCase.
     */
    String fromSource = "";

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_onlinepayment, null, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleCreate() {
        super.handleCreate();

        initTitleBar();

        setTitleText((Object) "清单支付");

        // 统计
        OrderSummitResponse.OrderSubmitData orderSubmitData = (OrderSummitResponse.OrderSubmitData) getIntent().getSerializableExtra("OrderSubmitData");
        if (orderSubmitData != null) {
            AnalyticsTracker.getInstance().trackOrderSubmit(orderSubmitData.orderId, orderSubmitData.totalPay);
        }

        // The cast is unchecked because getSerializableExtra returns Serializable. A missing or
        // empty list leaves payChannels empty.
        List<PayChannelBean> tempPayChannelBeans = (List<PayChannelBean>) getIntent().getSerializableExtra("payChannel");
        if (null != tempPayChannelBeans && !tempPayChannelBeans.isEmpty()) {
            payChannels.clear();
            payChannels.addAll(tempPayChannelBeans);
        }

        payReq = new PayReq();

        fromSource = getIntent().getStringExtra("from");

        payButton = (Button) findViewById(R.id.pay);

        payLimitTimeView = (TextView) findViewById(R.id.tv_payLimitTime);
        productNumView = (TextView) findViewById(R.id.tv_productNum);
        totalPayView = (TextView) findViewById(R.id.total_pay);
        kefuPhoneLayout = (RelativeLayout) findViewById(R.id.rl_kefu_phone);
        paymentListView = (ListViewInScrollView) findViewById(R.id.lv_paymentList);
        kefuPhoneLayout.setOnClickListener(this);

        // This read must come before the branch below; onClick and the payment request also depend
        // on it.
        isB2C = getIntent().getBooleanExtra("b2cFlag", true);

        // This path sends no order-info request, because the screen data and channels arrived with
        // the intent.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("fromSettle")) {
            // With no channels the button is disabled and no adapter is created, so onClick cannot
            // reach the null adapter on this path.
            if (payChannels == null || payChannels.isEmpty()) {
                payButton.setEnabled(false);
            } else {
                o2oPaymentAdapter = new O2OPaymentAdapter(this, payChannels);
                paymentListView.setAdapter(o2oPaymentAdapter);
                payButton.setEnabled(true);
            }

            if (orderSubmitData != null) {
                payLimitTime = orderSubmitData.payLimitTime;
                productCount = orderSubmitData.productCount;
                totalPay = orderSubmitData.totalPay;

                payLimitTimeView.setText(payLimitTime);
                productNumView.setText("" + productCount);
                totalPayView.setText("¥" + totalPay);
                orderId = orderSubmitData.orderId;

                // Saved under "deliverDesc" so that OnlinePaymentSuccessActivity can show it after
                // payment.
                PreferUtils.putString("deliverDesc", orderSubmitData.deliverDesc);
            }
        } else if (isB2C) {
            orderId = getIntent().getStringExtra("orderId");
            OnlineOrderInfoRequest request = new OnlineOrderInfoRequest();
            request.orderId = orderId;
            // The reply arrives later in inflateContentViews through basicHandler. Only then are
            // the screen fields and b2cPaymentAdapter set.
            DataServer.asyncGetData(request, OnlineOrderB2CInfoResponse.class, basicHandler);
        } else {
            orderId = getIntent().getStringExtra("orderId");
            OnlineOrderInfoO2ORequest request = new OnlineOrderInfoO2ORequest();
            request.orderId = orderId;
            // Same flow as the B2C request, but the reply class is OnlineOrderInfoO2OResponse,
            // which inflateContentViews handles in its own branch.
            DataServer.asyncGetData(request, OnlineOrderInfoO2OResponse.class, basicHandler);
        }

        payButton.setOnClickListener(this);
        paymentListView.setOnItemClickListener(new PaymentItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay:
                AnalyticsTracker.getInstance().trackPayClick();
                // In this branch the request class follows isB2C. The two branches below always
                // use their own fixed request class.
                if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("fromSettle")) {
                    if (!o2oPaymentAdapter.hasSelectedPayment()) {
                        showToast("请选择支付方式");
                    } else {
                        if (o2oPaymentAdapter.hasSelectedPayment()) {
                            if ("支付宝".equals(o2oPaymentAdapter.getSelectedPayment())) {
                                //支付宝支付
                                // 创建订单信息
                                BasicPaymentRequest request;
                                if (isB2C) {
                                    request = new OnlinePaymentRequest();
                                } else {
                                    request = new OnlinePaymentO2ORequest();
                                }
                                request.orderId = orderId;
                                // Method id 1 goes with the OnlinePaymentZhiFuBaoResponse reply
                                // class and id 2 with OnlinePaymentWeiXinResponse.
                                // inflateContentViews routes the reply only by its class, so each
                                // id must stay paired with its class.
                                request.paymentMethodId = 1;
                                DataServer.asyncGetData(request, OnlinePaymentZhiFuBaoResponse.class, basicHandler);
                                AnalyticsTracker.getInstance().trackPaymentMethod("1");
                            } else if ("微信".equals(o2oPaymentAdapter.getSelectedPayment())) {
                                //微信支付
                                if (!isWeiXinInstalled()) {
                                    showToast("亲，请安装微信后再来支付哦");
                                    // break leaves the whole switch, so no request is sent and no
                                    // payment method is tracked.
                                    break;
                                }
                                BasicPaymentRequest request;
                                if (isB2C) {
                                    request = new OnlinePaymentRequest();
                                } else {
                                    request = new OnlinePaymentO2ORequest();
                                }
                                request.orderId = orderId;
                                request.paymentMethodId = 2;
                                DataServer.asyncGetData(request, OnlinePaymentWeiXinResponse.class, basicHandler);
                                AnalyticsTracker.getInstance().trackPaymentMethod("2");
                            }
                        }
                    }
                } else if (isB2C) { // B2C
                    // The B2C and O2O branches differ only in adapter and request class; both
                    // follow the same select, check and request steps.
                    if (!b2cPaymentAdapter.hasSelectedPayment()) {
                        showToast("请选择支付方式");
                    } else {
                        if ("支付宝".equals(b2cPaymentAdapter.getSelectedPayment())) { //支付宝支付
                            // 创建订单信息
                            OnlinePaymentRequest request = new OnlinePaymentRequest();
                            request.orderId = orderId;
                            request.paymentMethodId = 1;
                            DataServer.asyncGetData(request, OnlinePaymentZhiFuBaoResponse.class, basicHandler);
                            AnalyticsTracker.getInstance().trackPaymentMethod("1");
                        } else if ("微信".equals(b2cPaymentAdapter.getSelectedPayment())) { //微信支付
                            if (!isWeiXinInstalled()) {
                                showToast("亲，请安装微信后再来支付哦");
                                break;
                            }
                            OnlinePaymentRequest request = new OnlinePaymentRequest();
                            request.orderId = orderId;
                            request.paymentMethodId = 2;
                            DataServer.asyncGetData(request, OnlinePaymentWeiXinResponse.class, basicHandler);
                            AnalyticsTracker.getInstance().trackPaymentMethod("2");
                        }
                    }
                } else { // O2O
                    if (!o2oPaymentAdapter.hasSelectedPayment()) {
                        showToast("请选择支付方式");
                    } else {
                        if ("支付宝".equals(o2oPaymentAdapter.getSelectedPayment())) { //支付宝支付
                            // 创建订单信息
                            OnlinePaymentO2ORequest request = new OnlinePaymentO2ORequest();
                            request.orderId = orderId;
                            request.paymentMethodId = 1;
                            DataServer.asyncGetData(request, OnlinePaymentZhiFuBaoResponse.class, basicHandler);
                            AnalyticsTracker.getInstance().trackPaymentMethod("1");
                        } else if ("微信".equals(o2oPaymentAdapter.getSelectedPayment())) { //微信支付
                            // The install check runs before the request is built, so no server
                            // call is made when WeChat is missing.
                            if (!isWeiXinInstalled()) {
                                showToast("亲，请安装微信后再来支付哦");
                                break;
                            }
                            OnlinePaymentO2ORequest request = new OnlinePaymentO2ORequest();
                            request.orderId = orderId;
                            request.paymentMethodId = 2;
                            DataServer.asyncGetData(request, OnlinePaymentWeiXinResponse.class, basicHandler);
                            AnalyticsTracker.getInstance().trackPaymentMethod("2");
                        }
                    }
                }
                break;

            case R.id.rl_kefu_phone:
                callPhone("4000000000");
                break;
        }
    }

    @Override
    protected void inflateContentViews(Object responseObject) {
        super.inflateContentViews(responseObject);
        // Every reply from DataServer for this screen arrives here and is routed by its runtime
        // class. A code of 0 means success; any other code shows the server's msg.
        if (responseObject instanceof OnlinePaymentZhiFuBaoResponse) {
            zhiFuBaoResponse = (OnlinePaymentZhiFuBaoResponse) responseObject;
            if (zhiFuBaoResponse.code == 0) { //获取数据成功
                //组装订单数据用于支付宝支付
                startZhiFuBaoPay();
            } else {
                showToast(zhiFuBaoResponse.msg);
            }
        } else if (responseObject instanceof OnlinePaymentWeiXinResponse) {
            weiXinResponse = (OnlinePaymentWeiXinResponse) responseObject;
            if (weiXinResponse.code == 0) {//获取数据成功
                startWeiXinPay();
            } else {
                showToast(weiXinResponse.msg);
            }

        } else if (responseObject instanceof OnlineOrderB2CInfoResponse) {
            OnlineOrderB2CInfoResponse response = (OnlineOrderB2CInfoResponse) responseObject;
            if (response.code == 0) {//获取数据成功
                // A success code with a null result still stops here with an error toast and
                // leaves the button state unchanged.
                if (response.result == null) {
                    showToast(R.string.get_order_info_error);
                    return;
                }

                payLimitTimeView.setText(response.result.payLimitTime);
                productNumView.setText("" + response.result.productCount);
                totalPayView.setText("¥" + response.result.totalPay);

                List<String> tempPaymentMethodList = response.result.paymentMethodList;
                // The button is enabled only when at least one method name came back. The adapter
                // below is built even for an empty list.
                if (null != tempPaymentMethodList && tempPaymentMethodList.size() > 0) {
                    paymentMethodNames.clear();
                    paymentMethodNames.addAll(tempPaymentMethodList);
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }


                // A new adapter replaces any earlier one each time a B2C reply arrives.
                b2cPaymentAdapter = new B2CPaymentAdapter(this, paymentMethodNames);
                paymentListView.setAdapter(b2cPaymentAdapter);

                PreferUtils.putString("deliverDesc", response.result.deliverDesc);
            } else {
                showToast(response.msg);
                // On a server error the button is disabled, so the user cannot pay without an
                // adapter or method list.
                payButton.setEnabled(false);
            }
        } else if (responseObject instanceof OnlineOrderInfoO2OResponse) {
            OnlineOrderInfoO2OResponse response = (OnlineOrderInfoO2OResponse) responseObject;
            if (response.code == 0) {//获取数据成功
                if (response.data == null) {
                    showToast(R.string.get_order_info_error);
                    return;
                }

                List<PayChannelBean> tempPayChannelBeans = response.data.paymentMethodList;
                if (null != tempPayChannelBeans && !tempPayChannelBeans.isEmpty()) {
                    // The list is cleared before adding. handleCreate may already have copied
                    // channels from the intent, and without the clear, for example, 2 channels
                    // from the intent plus the same 2 from the reply would show as 4.
                    if (payChannels == null) {
                        payChannels = new ArrayList<PayChannelBean>();
                    } else {
                        payChannels.clear();
                    }

                    payChannels.addAll(tempPayChannelBeans);

                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }

                // The adapter is rebuilt on the refilled list, even when it is empty and the
                // button is disabled.
                o2oPaymentAdapter = new O2OPaymentAdapter(this, payChannels);
                paymentListView.setAdapter(o2oPaymentAdapter);

                payLimitTimeView.setText(response.data.payLimitTime);
                productNumView.setText("" + response.data.productCount);
                totalPayView.setText("¥" + response.data.totalPay);

                PreferUtils.putString("deliverDesc", response.data.deliverDesc);
            } else {
                showToast(response.msg);
                payButton.setEnabled(false);
            }
        }

    }

    public void startZhiFuBaoPay() {
        String orderInfo = buildZhiFuBaoOrderInfo();
        // An empty orderInfo means buildZhiFuBaoOrderInfo has already shown an error, so no
        // payment starts.
        if (!TextUtils.isEmpty(orderInfo)) {
            String code = "";
            try {
                // The server's sign is URL-encoded as UTF-8 before being wrapped in quotes. If
                // encoding throws, code stays "".
                code = URLEncoder.encode(zhiFuBaoResponse.result.sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 完整的订单信息（含签名）
            final String payInfo = orderInfo + "&sign=\"" + code + "\"&" + getSignType();
            AlipayRunnable alipayRunnableXX = new AlipayRunnable(this, payInfo);
            // 在新线程中调用支付
            Thread payThread = new Thread(alipayRunnableXX);
            payThread.start();
        }
    }

    public void startWeiXinPay() {
        // The app id is registered on wxApi here because wxApi was created without one.
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Each PayReq field is copied one-to-one from the server reply; the client computes none
        // of them.
        payReq.appId = weiXinResponse.result.appid;
        payReq.partnerId = weiXinResponse.result.partnerid;
        payReq.prepayId = weiXinResponse.result.prepayid;
        payReq.packageValue = weiXinResponse.result.packageStr;
        payReq.nonceStr = weiXinResponse.result.noncestr;
        payReq.timeStamp = weiXinResponse.result.timestamp;
        payReq.sign = (weiXinResponse.result.sign);
        // The order id and B2C flag are written to preferences before the request is sent, so they
        // are kept after this method returns.
        PreferUtils.putString("onlineOrderId", orderId);
        PreferUtils.putBoolean("b2cFlag", isB2C);
        wxApi.sendReq(payReq);
    }

    public String buildZhiFuBaoOrderInfo() {
        String orderInfo = "";
        // Any of response, result or body being null shows an error and returns "", which
        // startZhiFuBaoPay treats as "do not pay".
        if (null == zhiFuBaoResponse || null == zhiFuBaoResponse.result || null == zhiFuBaoResponse.result.body) {
            showToast(R.string.get_order_info_error);
            return orderInfo;
        }

        // Fields are appended as key="value" pairs joined by &, with the keys in ascending
        // alphabetical order. For example, with body X and no currency or forex_biz, the string
        // starts _input_charset="utf-8"&body="X"&it_b_pay=...
        orderInfo = "_input_charset=\"utf-8\"&body=\"" + zhiFuBaoResponse.result.body + "\"";
        // currency, forex_biz, rmb_fee and total_fee are added only when non-empty. The other
        // fields are always added, so a null value among them is written as the text null.
        if (!TextUtils.isEmpty(zhiFuBaoResponse.result.currency)) {
            orderInfo += "&currency=\"" + zhiFuBaoResponse.result.currency + "\"";
        }
        if (!TextUtils.isEmpty(zhiFuBaoResponse.result.forex_biz)) {
            orderInfo += "&forex_biz=\"" + zhiFuBaoResponse.result.forex_biz + "\"";
        }

        orderInfo += "&it_b_pay=\"" + zhiFuBaoResponse.result.it_b_pay + "\"";
        orderInfo += "&notify_url=\"" + zhiFuBaoResponse.result.notify_url + "\"";
        orderInfo += "&out_trade_no=\"" + zhiFuBaoResponse.result.out_trade_no + "\"";
        orderInfo += "&partner=\"" + zhiFuBaoResponse.result.partner + "\"";
        // payment_type and service have fixed values; all other values come from the server reply.
        orderInfo += "&payment_type=\"1\"";

        if (!TextUtils.isEmpty(zhiFuBaoResponse.result.rmb_fee)) {
            orderInfo += "&rmb_fee=\"" + zhiFuBaoResponse.result.rmb_fee + "\"";
        }

        orderInfo += "&seller_id=\"" + zhiFuBaoResponse.result.seller_id + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&subject=\"" + zhiFuBaoResponse.result.subject + "\"";

        if (!TextUtils.isEmpty(zhiFuBaoResponse.result.total_fee)) {
            orderInfo += "&total_fee=\"" + zhiFuBaoResponse.result.total_fee + "\"";
        }

        return orderInfo;
    }

    //获取签名的加密方式
    public String getSignType() {
        // startZhiFuBaoPay appends this after the sign field.
        String getSignType = "sign_type=\"" + "RSA" + "\"";
        return getSignType;
    }

    /**
     * 判断微信是否安装
     *
     * @return
     */
    private boolean isWeiXinInstalled() {
        // A separate IWXAPI carrying the app id is created on each check; only its
        // isWXAppInstalled result is used.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        boolean bIsWechatInstalled = api.isWXAppInstalled();
        return bIsWechatInstalled;
    }

    @Override
    protected void onTitleBack() {
        // When the screen was opened from settlement, back goes to the unpaid list instead of the
        // previous screen, and this screen is finished.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("fromSettle")) {
            startActivity(new Intent(this, UnPayListActivity.class));
            finish();
        } else {
            super.onTitleBack();
        }
    }

    /**
     * 跳转到支付成功页面
     */
    final void navigateToSuccess() {
        // The order detail that opened this screen for a result reloads the paid order.
        setResult(RESULT_OK);
        // The success screen receives the order id and B2C flag. It reads the delivery note from
        // the "deliverDesc" preference saved earlier.
        Intent i = new Intent(this, OnlinePaymentSuccessActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("b2cFlag", isB2C);
        startActivity(i);
        // finish removes the payment screen, so back from the success screen does not return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This mirrors onTitleBack so that the hardware back key and the title back button lead to
        // the same place.
        if (KeyEvent.KEYCODE_BACK == keyCode && !TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("fromSettle")) {
            startActivity(new Intent(this, UnPayListActivity.class));
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
