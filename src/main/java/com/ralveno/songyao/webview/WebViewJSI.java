/*
 * Bridge object that page scripts call: it reports the shop id and turns numbered messages into
 * app actions on the current BaseActivity. Types 10001 to 10004 open the buy-count dialog, the
 * product detail page, or a product list filtered by category or organisation code. Any other type
 * is posted with its text to the activity's basicHandler. One instance is kept statically and
 * replaced whenever a different activity asks for it.
 */
package com.ralveno.songyao.webview;

import android.content.Intent;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.UGson;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJSI {
    private static WebViewJSI webViewJSI;
    private BaseActivity baseActivity;

    private WebViewJSI() {
    }

    /**
     * The same activity gets the same instance back; a different activity gets a new one, which
     * becomes the stored instance.
     */
    public static WebViewJSI getWebViewJSI(BaseActivity baseActivity) {
        if (webViewJSI == null || webViewJSI.baseActivity != baseActivity) {
            webViewJSI = new WebViewJSI();
        }
        webViewJSI.baseActivity = baseActivity;
        return webViewJSI;
    }

    /**
     * 获得店铺ID
     */
    @JavascriptInterface
    public String getShopId() {
        return AddressPreferences.getShopId();
    }

    /**
     * 回调消息函数，js直接调用此方法传递消息
     */
    @JavascriptInterface
    public void sendMessage(int msgType, String param) {
        // Called from page script on the web view's bridge thread, not the main thread; param is
        // JSON for types 10001 to 10004.
        switch (msgType) {
        case 10001:
            // param is parsed as a ListProductBean whose buy count the dialog asks for.
            ListProductBean productBean = UGson.toObject(param, ListProductBean.class);
            baseActivity.showBuyCountDialog(productBean, new ResultCallback(this));
            break;
        case 10002:
            Intent intent = new Intent(baseActivity, ProductDetailActivity.class);
            ListProductBean bean = UGson.toObject(param, ListProductBean.class);
            BaseActivity.putListBean(intent, bean); // 传递ListBean数据对象
            baseActivity.startActivity(intent);
            break;
        case 10003:
            try {
                // Example: {"categoryId":"12"} opens the product list for category 12; bad JSON or
                // a missing key only prints the stack trace.
                JSONObject j = new JSONObject(param);
                Intent intent1 = new Intent(baseActivity, ProductListActivity.class);
                BaseActivity.putCategoryId(intent1, j.getString("categoryId"));
                baseActivity.startActivity(intent1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            break;
        case 10004:
            try {
                JSONObject j = new JSONObject(param);
                Intent intent2 = new Intent(baseActivity, ProductListActivity.class);
                BaseActivity.putOrgCode(intent2, j.getString("orgCode"));
                baseActivity.startActivity(intent2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            // The handler receives the type as what and param as obj; WebViewActivity reads type
            // 10005 as a page title.
            Message message = baseActivity.basicHandler.obtainMessage(msgType);
            message.obj = param;
            baseActivity.basicHandler.sendMessage(message);
            break;
        }
    }

}
