// Stand-in for the Alipay SDK's PayTask. Alipay payment is not rebuilt: every payment ends as
// cancelled by the user (resultStatus 6001), unless a test sets another result status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static final String PAID = "9000";
    private static String resultStatus = CANCELLED;

    /** Alipay would show its payment screen over this activity; the stand-in shows none. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the result status that later payments end with ("9000" is paid). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    /** Returns the result as Alipay does: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo) {
        String status = resultStatus;
        String memo = CANCELLED.equals(status) ? "用户中途取消" : "";
        String result = PAID.equals(status) ? orderInfo + "&success=\"true\"" : "";
        // Returns at once, unlike Alipay's pay, which blocks until the payment ends.
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
