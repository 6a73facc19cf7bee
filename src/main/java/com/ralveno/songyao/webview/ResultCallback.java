/*
 * Cart-update callback that WebViewJSI hands to the buy-count dialog; its added-to-cart handler
 * does nothing.
 */
package com.ralveno.songyao.webview;

import com.ralveno.songyao.activity.OnCartUpdatedListener;

final class ResultCallback implements OnCartUpdatedListener {

    final WebViewJSI jsi;

    ResultCallback(WebViewJSI webviewjsi) {
        super();
        jsi = webviewjsi;
    }

    @Override
    public void onAddedToCart() {

    }

}
