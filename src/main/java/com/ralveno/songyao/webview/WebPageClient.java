package com.ralveno.songyao.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(WebViewActivity webview) {
        super();
        activity = webview;
    }

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        activity.basicHandler.sendEmptyMessage(32513);
    }

    @Override
    public final void onPageStarted(WebView webview, String view, Bitmap bitmap) {
        super.onPageStarted(webview, view, bitmap);
        activity.basicHandler.sendEmptyMessage(32512);
    }

}
