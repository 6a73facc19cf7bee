package com.ralveno.songyao.home.fragment;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.webview.WebViewActivity;

/**
 * An image of the mall page that links to a web page: a tap opens it.
 */
class SaleImageClickListener implements View.OnClickListener {
    final NetShopMallFragment fragment;
    final String url;

    SaleImageClickListener(NetShopMallFragment fragment, String url) {
        this.fragment = fragment;
        // The url is fixed when the listener is made.
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Started from the fragment, which must be attached to its activity when the tap comes.
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        BaseActivity.putUrl(intent, url);
        fragment.startActivity(intent);
    }
}
