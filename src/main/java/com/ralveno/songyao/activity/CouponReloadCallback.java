/*
 * Confirm-dialog callback for CouponListActivity that changes voucherRequestType and reruns
 * queryVoucher on confirm, but only when built with shouldRefresh true; cancel does nothing in
 * either case.
 */
package com.ralveno.songyao.activity;

import com.ralveno.songyao.dialog.ConfirmDialogListener;

class CouponReloadCallback implements ConfirmDialogListener {
    final CouponListActivity activity;
    /**
     * Fixed at construction; false turns onConfirm into a no-op.
     */
    final boolean shouldRefresh;

    CouponReloadCallback(CouponListActivity activity,
                         boolean shouldRefresh) {
        this.activity = activity;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onConfirm() {
        if (this.shouldRefresh) {
            // Confirming switches the request to redeem (1) before the query starts.
            this.activity.voucherRequestType = 1;
            this.activity.queryVoucher();
        }
    }

    @Override
    public void onCancel() {
    }
}
