/*
 * Shows one web page whose address, and optional title, come from the starting intent. The web
 * view runs with JavaScript and DOM storage on and exposes a WebViewJSI to page scripts as "JSI".
 * WebPageClient reports load progress and WebTitleChromeClient passes on page titles. Script
 * messages of other types are posted to basicHandler, and handleMessage here reads type 10005 as
 * JSON carrying a title.
 */
package com.ralveno.songyao.webview;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.soldaren.commons.utils.DataCleanManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页容器
 *
 */
public class WebViewActivity extends BaseActivity {

    private String url = "";
    private WebView webView;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_webview, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleCreate() {
        super.handleCreate();

        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            showTitle(getIntent().getStringExtra("title"));
        }

        url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts call this object by the name "JSI"; the shared instance is rebound to this
        // activity.
        webView.addJavascriptInterface(WebViewJSI.getWebViewJSI(this), "JSI");
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebTitleChromeClient(this));

        // Cache, history and form data are cleared only while the flag is set, and the flag is
        // reset so later pages keep their cache.
        if (DataCleanManager.isCleanWebViewCache) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            DataCleanManager.isCleanWebViewCache = false;
        }

        // A missing or empty url leaves the view blank.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 10005:
            try {
                // Example: obj {"title":"Offers"} sets the title Offers; invalid JSON or a missing
                // title key only prints the stack trace.
                JSONObject j = new JSONObject(msg.obj.toString());
                showTitle(j.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and the view destroyed, and the field is cleared after the activity
        // ends.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }



}
