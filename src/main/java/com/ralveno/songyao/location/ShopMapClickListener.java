/*
 * Click listener for LocationActivity's no-delivery dialog. It dismisses that dialog, then opens
 * WebViewActivity with a fixed page address in the "url" extra.
 */
package com.ralveno.songyao.location;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.webview.WebViewActivity;

final class ShopMapClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        activity.noDeliveryDialog.dismiss();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://www.shop.example/h5/shopsmap.html");
        activity.startActivity(intent);
    }

    final LocationActivity activity;

    ShopMapClickListener(LocationActivity locationactivity)
    {
        activity = locationactivity;
    }
}
