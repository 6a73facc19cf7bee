/*
 * Checks the number typed in the quick-login dialog, then either asks for an SMS code or sends a
 * quick login. Both requests go out asynchronously through DataServer with the activity's
 * basicHandler, so their replies reach the activity as an SMSCodeResponse or a
 * LoginRegisterResponse. Because of the order of the checks, an empty or malformed number is
 * reported before anything else, and a login is never sent without a code.
 */
package com.ralveno.songyao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralveno.songyao.R;
import com.ralveno.songyao.request.LoginQuickRequest;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.soldaren.commons.data.DataServer;

/**
 * Buttons of BaseActivity's quick-login dialog: with no code field it asks for the SMS code, with
 * one it logs in. The phone number is checked first, as on the quick-login screen.
 */
final class QuickLoginClickListener implements View.OnClickListener {

    final BaseActivity activity;

    final EditText phoneEdit;

    /**
     * Null when the dialog has no code field; a null here picks the SMS-code branch in onClick.
     */
    final EditText smsCodeEdit;

    QuickLoginClickListener(BaseActivity activity, EditText phoneEdit, EditText smsCodeEdit) {
        this.activity = activity;
        this.phoneEdit = phoneEdit;
        this.smsCodeEdit = smsCodeEdit;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so spaces typed before or after the number are neither checked nor sent.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            activity.showToast2("手机号为空，请填写手机号");
        } else if (!ViewUtils.isMobileNumber(phone)) {
            activity.showToast2(activity.getString(R.string.register_username_reg));
        } else if (smsCodeEdit == null) {
            SMSCodeRequest request = new SMSCodeRequest();
            request.tel = phone;
            request.msgType = 3;
            DataServer.asyncGetData(request, SMSCodeResponse.class, activity.basicHandler);
        } else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            activity.showToast2(Integer.valueOf(R.string.sms_code_alert));
        } else {
            LoginQuickRequest request = new LoginQuickRequest();
            request.userName = phone;
            // Read and trimmed again, giving the same text that passed the empty check just above.
            request.smsCode = smsCodeEdit.getText().toString().trim();
            DataServer.asyncGetData(request, LoginRegisterResponse.class, activity.basicHandler);
        }
    }
}
