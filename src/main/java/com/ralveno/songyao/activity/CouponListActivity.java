/*
 * Coupon screen with three tabs, for available, unavailable and expired coupons, each backed by
 * its own pull-to-refresh list. All three lists share one adapter over couponList, which is
 * refilled from the active tab's cache when the tab changes or a page for it arrives. Pages are
 * fetched through requestCoupons, which queues the tab type; inflateContentViews pops that queue
 * to know which cache a reply belongs to, so replies are assumed to come back in request order.
 * The unavailable and expired tabs load on their first visit. A header on the available list
 * checks a voucher code and, after confirmation, redeems it, putting the redeemed coupons at the
 * front of the available list.
 */
package com.ralveno.songyao.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.CouponAdapter;
import com.ralveno.songyao.bean.CouponBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.CouponListRequest;
import com.ralveno.songyao.request.QueryOrDoVoucherRequest;
import com.ralveno.songyao.response.CouponListResponse;
import com.ralveno.songyao.response.QueryOrDoVoucherResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 优惠列表页
 */
public class CouponListActivity extends BaseActivity {
    // getCouponListRequestbody param------>>>CouponListRequest
    // get CouponList---->>>CouponListResponse

    PullToRefreshListView expiredPullList;
    PullToRefreshListView availablePullList;
    PullToRefreshListView unavailablePullList;

    /**
     * The inner list views of the three pull lists. They are set in handleCreate and all use
     * couponAdapter.
     */
    public ListView expiredListView;
    public ListView availableListView;
    public ListView unavailableListView;
    /**
     * Shared by the three lists, so every list shows couponList, and its contents follow the
     * active tab.
     */
    CouponAdapter couponAdapter;
    /**
     * The visible tab, one of the TYPE_ constants. A reply refreshes couponList only when its type
     * matches this value.
     */
    int tabType;
    /**
     * The adapter's backing list. It is cleared and refilled in place from one of the three caches
     * below.
     */
    List<CouponBean> couponList = new ArrayList<CouponBean>();
    /**
     * Per-tab caches that keep loaded pages across tab switches.
     */
    List<CouponBean> availableCoupons = new ArrayList<CouponBean>();
    List<CouponBean> unavailableCoupons = new ArrayList<CouponBean>();
    List<CouponBean> expiredCoupons = new ArrayList<CouponBean>();
    // 不可用、已过期列表在第一次切换到对应tab时才加载
    boolean unavailableLoaded;
    boolean expiredLoaded;

    private int currentPageNo;
    private int totalPageNo;
    private EditText voucherCodeInput;

    /**
     * Sent as the list type in CouponListRequest and queued in pendingTypes to route each reply.
     */
    private final int TYPE_AVAILABLE = 1;
    private final int TYPE_UNAVAILABLE = 2;
    private final int TYPE_EXPIRED = 3;

    /**
     * Page counters, one per tab. Pull-down resets a counter to 1, and pull-up increments it
     * before requesting. A reply clears its tab's cache only while the counter is 1: after two
     * pull-ups the counter is 3 and pages are appended; a pull-down sets it back to 1, and the
     * next reply replaces the cache.
     */
    int availableFirstPage = 1;
    int unavailableFirstPage = 1;
    int expiredFirstPage = 1;

    // Tab type of each coupon list request still awaiting its response, in request order.
    private final LinkedList<Integer> pendingTypes = new LinkedList<Integer>();

    /**
     * Each of the three refresh listeners drives only its own tab's counter and request type.
     */
    protected class ExpiredCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            expiredFirstPage = 1;
            requestCoupons(TYPE_EXPIRED, expiredFirstPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            expiredFirstPage++;
            requestCoupons(TYPE_EXPIRED, expiredFirstPage);
        }

    }

    protected class UnavailableCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            unavailableFirstPage = 1;
            requestCoupons(TYPE_UNAVAILABLE, unavailableFirstPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            unavailableFirstPage++;
            requestCoupons(TYPE_UNAVAILABLE, unavailableFirstPage);
        }

    }

    protected class AvailableCouponRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            availableFirstPage = 1;
            requestCoupons(TYPE_AVAILABLE, availableFirstPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            availableFirstPage++;
            requestCoupons(TYPE_AVAILABLE, availableFirstPage);
        }

    }

    protected class CouponTabChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Reads the group's current checked id, which equals checkedId for this callback.
            int tabId = group.getCheckedRadioButtonId();
            switch (tabId) {
            case R.id.available:
                tabType = TYPE_AVAILABLE;
                availablePullList.setVisibility(View.VISIBLE);
                unavailablePullList.setVisibility(View.GONE);
                expiredPullList.setVisibility(View.GONE);
                // The cached pages are copied in at once, so the shared adapter shows this tab
                // before any new reply arrives.
                couponList.clear();
                couponList.addAll(availableCoupons);
                couponAdapter.notifyDataSetChanged();
                break;
            case R.id.unavailable:
                tabType = TYPE_UNAVAILABLE;
                availablePullList.setVisibility(View.GONE);
                unavailablePullList.setVisibility(View.VISIBLE);
                expiredPullList.setVisibility(View.GONE);
                couponList.clear();
                couponList.addAll(unavailableCoupons);
                couponAdapter.notifyDataSetChanged();
                if (!unavailableLoaded) {
                    // The flag is set before the request, so switching away and back does not send
                    // page 1 again.
                    unavailableLoaded = true;
                    requestCoupons(TYPE_UNAVAILABLE, 1);
                }
                break;
            case R.id.expired:
                tabType = TYPE_EXPIRED;
                availablePullList.setVisibility(View.GONE);
                unavailablePullList.setVisibility(View.GONE);
                expiredPullList.setVisibility(View.VISIBLE);
                couponList.clear();
                couponList.addAll(expiredCoupons);
                couponAdapter.notifyDataSetChanged();
                if (!expiredLoaded) {
                    expiredLoaded = true;
                    requestCoupons(TYPE_EXPIRED, 1);
                }
                break;
            }
        }

    }

    protected class CouponReloadCallback implements ConfirmDialogListener {

        /**
         * True only when a queried code is still unbound; confirming then redeems it.
         */
        private boolean shouldReload;

        public CouponReloadCallback(boolean shouldReload) {
            this.shouldReload = shouldReload;
        }

        @Override
        public void onConfirm() {
            if (shouldReload) {
                // 确认后真正执行兑换
                voucherRequestType = 1;
                queryVoucher();
            }

        }

        @Override
        public void onCancel() {

        }

    }

    private void showExchangeConfirm(boolean shouldReload, String message) {
        new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage(message)
                .setOkButtonText(getString(R.string.ok)).setCancelButtonText(getString(R.string.cancel))
                .setCallback(new CouponReloadCallback(shouldReload)).show();
    }

    /**
     * All responses come back through basicHandler to inflateContentViews, which files each page
     * under the tab type recorded when it was requested.
     */
    public final void requestCoupons(int type, int pageNo) {
        CouponListRequest refreshRequest = new CouponListRequest(type, pageNo);
        // Queued before the async call, so the entry exists by the time the reply is handled.
        pendingTypes.add(type);
        DataServer.asyncGetData(refreshRequest, CouponListResponse.class, basicHandler);
    }

    // 0: 查询券码, 1: 兑换券码
    int voucherRequestType = -1;

    @Override
    protected void customOnClick(View v) {
        // checkVoucher registered this activity as its listener in handleCreate;
        // BaseActivity.onClick passes it here through its default case.
        super.customOnClick(v);
        switch (v.getId()) {
        case R.id.checkVoucher:
            voucherRequestType = 0;
            queryVoucher();
            break;
        }
    }

    public final void queryVoucher() {
        // Surrounding spaces are trimmed, so a code of only spaces counts as empty and gets the
        // toast.
        String voucherCode = voucherCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(voucherCode)) {
            Toast.makeText(this, getString(R.string.input_right_voucher), Toast.LENGTH_SHORT).show();
            return;
        }

        QueryOrDoVoucherRequest request = new QueryOrDoVoucherRequest(voucherRequestType);
        request.voucherCode = voucherCode;
        DataServer.asyncGetData(request, QueryOrDoVoucherResponse.class, basicHandler);
    }

    @Override
    public void handleCreate() {
        // BaseActivity calls this after inserting the content view, so the findViewById lookups
        // below succeed.
        super.handleCreate();
        showTitle("我的优惠券");
        availablePullList = (PullToRefreshListView) findViewById(R.id.availablepulltorefresh);
        unavailablePullList = (PullToRefreshListView) findViewById(R.id.unavailablepulltorefresh);
        expiredPullList = (PullToRefreshListView) findViewById(R.id.expiredpulltorefresh);

        availablePullList.setOnRefreshListener(new AvailableCouponRefreshListener());
        unavailablePullList.setOnRefreshListener(new UnavailableCouponRefreshListener());
        expiredPullList.setOnRefreshListener(new ExpiredCouponRefreshListener());

        availableListView = availablePullList.getRefreshableView();
        // ColorDrawable(0) is fully transparent, so pressed rows show no highlight.
        availableListView.setSelector(new ColorDrawable(0));

        View listHeader = getLayoutInflater().inflate(R.layout.duihuan_voucher_header, null);
        voucherCodeInput = (EditText) listHeader.findViewById(R.id.voucherCode);
        listHeader.findViewById(R.id.checkVoucher).setOnClickListener(this);
        // Only the available list carries the voucher header.
        availableListView.addHeaderView(listHeader);

        unavailableListView = unavailablePullList.getRefreshableView();
        expiredListView = expiredPullList.getRefreshableView();
        unavailableListView.setSelector(new ColorDrawable(0));
        expiredListView.setSelector(new ColorDrawable(0));
        availableListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.coupon_divider));
        unavailableListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.coupon_divider));
        expiredListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.coupon_divider));

        couponAdapter = new CouponAdapter(this, couponList);
        availableListView.setAdapter(couponAdapter);
        unavailableListView.setAdapter(couponAdapter);
        expiredListView.setAdapter(couponAdapter);

        RadioGroup group = (RadioGroup) findViewById(R.id.coupontype);
        RadioButton availableRB = (RadioButton) group.findViewById(R.id.available);
        // Checked before the listener is set, so this initial check does not run the tab switch;
        // the first page is requested directly below.
        availableRB.setChecked(true);
        group.setOnCheckedChangeListener(new CouponTabChangeListener());
        tabType = TYPE_AVAILABLE;
        requestCoupons(tabType, 1);

    }

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        // All three are completed, because the reply may belong to any of the lists.
        availablePullList.onRefreshComplete();
        unavailablePullList.onRefreshComplete();
        expiredPullList.onRefreshComplete();
        if (data instanceof CouponListResponse) {
            CouponListResponse couponListResponse = (CouponListResponse) data;
            Integer pendingType = pendingTypes.poll();
            // Takes the oldest queued type. If the queue is empty, the visible tab is used
            // instead.
            int responseType = pendingType != null ? pendingType : tabType;
            if (couponListResponse.code == 0) {
                CouponListResponse.CouponResponseData responseData = couponListResponse.data;
                if (responseData != null) {
                    currentPageNo = responseData.pageNo;
                    totalPageNo = responseData.totolPageNo;
                    if (responseType == TYPE_AVAILABLE) {
                        if (availableFirstPage == 1)
                            availableCoupons.clear();
                        availableCoupons.addAll(responseData.couponBeanList);
                        if (responseType == tabType) {
                            couponList.clear();
                            couponList.addAll(availableCoupons);
                        }
                        // On the last page only pull-down stays enabled; for example, pageNo 2 of
                        // 2 gives PULL_FROM_START. Otherwise both directions are allowed.
                        if (responseData.pageNo == responseData.totolPageNo)
                            availablePullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            availablePullList.setMode(PullToRefreshBase.Mode.BOTH);

                        // Shown only when the whole cache is empty, not when one page comes back
                        // empty.
                        if (availableCoupons.size() == 0) {
                            ViewUtils.showEmptyView(this, availablePullList.getRefreshableView(),
                                    getString(R.string.coupon_none), null);
                        }
                    } else if (responseType == TYPE_UNAVAILABLE) {
                        if (unavailableFirstPage == 1)
                            unavailableCoupons.clear();
                        unavailableCoupons.addAll(responseData.couponBeanList);
                        if (responseType == tabType) {
                            couponList.clear();
                            couponList.addAll(unavailableCoupons);
                        }

                        if (responseData.pageNo == responseData.totolPageNo)
                            unavailablePullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            unavailablePullList.setMode(PullToRefreshBase.Mode.BOTH);

                        if (unavailableCoupons.size() == 0) {
                            ViewUtils.showEmptyView(this, unavailablePullList.getRefreshableView(),
                                    getString(R.string.coupon_none), null);
                        }
                    } else if (responseType == TYPE_EXPIRED) {
                        if (expiredFirstPage == 1)
                            expiredCoupons.clear();
                        expiredCoupons.addAll(responseData.couponBeanList);
                        if (responseType == tabType) {
                            couponList.clear();
                            couponList.addAll(expiredCoupons);
                        }
                        if (responseData.pageNo == responseData.totolPageNo)
                            expiredPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        else
                            expiredPullList.setMode(PullToRefreshBase.Mode.BOTH);

                        if (expiredCoupons.size() == 0) {
                            ViewUtils.showEmptyView(this, expiredPullList.getRefreshableView(),
                                    getString(R.string.coupon_none), null);
                        }
                    }
                    couponAdapter.notifyDataSetChanged();
                }
            } else {
                // The queue entry was already consumed above, so a failed reply does not shift the
                // routing of later replies.
                Toast.makeText(this, ((CouponListResponse) data).msg, Toast.LENGTH_SHORT).show();
            }
        } else if (data instanceof QueryOrDoVoucherResponse) {
            QueryOrDoVoucherResponse response = (QueryOrDoVoucherResponse) data;
            if (response == null)
                return;
            if (response.code == 0) {
                QueryOrDoVoucherResponse.ResponseData responseData = response.data;
                if (responseData != null && responseData.couponBeanList != null && responseData.couponBeanList.size() > 0) {
                    List<CouponBean> couponBeanList = responseData.couponBeanList;

                    if (voucherRequestType == 0) {
                        // isBind "0" offers to redeem and "1" reports the code as already used.
                        // Any other value shows nothing.
                        if ("0".equals(couponBeanList.get(0).isBind)) {
                            showExchangeConfirm(true, String.format("确定兑换%s?", couponBeanList.get(0).description));
                        } else if ("1".equals(couponBeanList.get(0).isBind)) {
                            showExchangeConfirm(false, "您输入的券码已进行过兑换");
                        }
                    } else if (voucherRequestType == 1) {
                        Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
                        // Redeemed coupons go to the front of the available cache, and couponList
                        // is rebuilt from it.
                        availableCoupons.addAll(0, couponBeanList);
                        couponList.clear();
                        couponList.addAll(availableCoupons);
                        couponAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or missing coupon list means the code was not found.
                    showExchangeConfirm(false, "您输入的券码不正确，请确认后再输入");
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public View initContentView() {
        // BaseActivity inserts this layout into its content area under the title bar.
        return LayoutInflater.from(this).inflate(R.layout.activity_couponlist, null);
    }

    @Override
    public void onPause() {
        // Umeng page tracking; onPageEnd and onPause here pair with onPageStart and onResume
        // below.
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("优惠券列表页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("优惠券列表页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
}
