package com.ralveno.songyao.detail;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.soldaren.NAccountManager;

/**
 * "去设置" of the address prompt: the address page, or first the quick login, whose result
 * resumes the pending action.
 */
final class LoginPromptListener implements ConfirmDialogListener {
    final NewProductDetailActivity activity;

    LoginPromptListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // A logged-in user goes straight to the address page. Otherwise the login result resumes
        // the pending action.
        if (NAccountManager.hasLogin()) {
            activity.openAddressPage();
        } else {
            activity.showLoginDialog();
        }
    }

    /**
     * Cancel only closes the prompt; nothing is pending afterwards.
     */
    @Override
    public void onCancel() {
    }
}
