/*
 * Passes each title the loaded page reports to the activity's showTitle; null or empty titles are
 * ignored, leaving the current title.
 */
package com.ralveno.songyao.webview;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebTitleChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebTitleChromeClient(WebViewActivity webview) {
        super();
        activity = webview;
    }

    @Override
    public final void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        if (!TextUtils.isEmpty(title)) {
            activity.showTitle(title);
        }
    }

}
