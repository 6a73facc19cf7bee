// Stand-in for the WeChat SDK's WXAPIFactory. WeChat payment is not rebuilt: the API sees whether the
// WeChat app is installed, and a sent payment request is never answered, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    /** Only keeps the context, which may not be attached yet (the app calls this in a field initializer). */
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(PayReq req) {
                // WeChat would take the request and answer later; this stand-in never answers.
                return registeredAppId != null && isWXAppInstalled();
            }
        };
    }
}
