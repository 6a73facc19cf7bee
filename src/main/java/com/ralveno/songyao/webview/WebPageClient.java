/*
 * Reports the activity's web page loading to its basicHandler. It sends an empty data-start
 * message when a page begins and an empty data-done message when it finishes.
 */
package com.ralveno.songyao.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldaren.commons.data.DataServer;

final class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(WebViewActivity webview) {
        super();
        activity = webview;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        activity.basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_DONE);
    }

    @Override
    public final void onPageStarted(WebView webview, String view, Bitmap bitmap) {
        super.onPageStarted(webview, view, bitmap);
        activity.basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_START);
    }

}
