/*
 * Handles JPush custom-message broadcasts by parsing the JSON payload into a PushBean with Gson
 * and posting a system notification whose tap opens a screen chosen by the push type. Home and
 * product pushes go to MainActivity while no location is stored, and product pushes also do so
 * when DDApplation.isStarted is false. Otherwise home pushes go to WebViewActivity, or start
 * HomeActivity at once when the URL is empty, and product pushes go to NewProductDetailActivity.
 * The remaining types need a login and otherwise go to MainActivity at position 3. buildPushIntent
 * maps the home and product types to intents without posting anything and without the location or
 * login checks.
 */
package com.ralveno.songyao.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.home.HomeActivity;
import com.ralveno.songyao.me.MyPushActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.webview.WebViewActivity;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;

import java.io.Serializable;

public class JPushReceiver extends BroadcastReceiver {
    private Intent lastIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only custom-message broadcasts are handled; every other action is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.i("mafg", "[MyReceiver] 接收到推送下来的自定义消息: " + message);
            Toast.makeText(DataServer.getLFApplication(), message, Toast.LENGTH_LONG);
            // Any exception while parsing or routing is caught and printed, so nothing is posted.
            // This covers malformed JSON, and also a null message, where fromJson returns null and
            // reading push.type throws.
            try {
                Gson gson = new Gson();
                final PushBean push = gson.fromJson(message, PushBean.class);
                int type = push.type;
                if (type == TYPE_HOME) {
                    if (TextUtils.isEmpty(LocationPrefs.getLocation())) {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.putExtra("homeSelectPosition", 0);
                        intent1.putExtra("isFormPush", true);
                        intent1.putExtra("pushBean", push);
                        showNotification(intent1, context, push);
                    } else {
                        AnalyticsTracker.getInstance().trackHomePush();
                        if(TextUtils.isEmpty(push.url)) {
                            // An empty URL starts HomeActivity at once with no notification; from
                            // a receiver context the start needs the new-task flag.
                            context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            Intent intent1 = new Intent(context, WebViewActivity.class);
                            intent1.putExtra("url", push.url);
                            showNotification(intent1, context, push);
                        }
                    }
                } else if (type == TYPE_PRODUCT) {
                    // A product push opens the detail screen only when the app is started and a
                    // location is saved. Otherwise it goes through MainActivity with the PushBean
                    // attached.
                    if (!DDApplation.isStarted || TextUtils.isEmpty(LocationPrefs.getLocation())) {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.putExtra("homeSelectPosition", 0);
                        intent1.putExtra("isFormPush", true);
                        intent1.putExtra("pushBean", push);
                        showNotification(intent1, context, push);
                    } else {
                        Intent intent1 = new Intent(context, NewProductDetailActivity.class);
                        intent.putExtra("isFormPush", true);
                        ListProductBean bean = new ListProductBean();
                        bean.sku_id = push.skuId;
                        intent1.putExtra("listbean", bean);
                        intent1.putExtra("toWhere", "NewProductDetailActivity.class");
                        showNotification(intent1, context, push);
                    }
                } else {
                    // Logged-out users always land on MainActivity at position 3, whatever the
                    // type. When logged in, a type outside the known codes posts no notification.
                    if (!NAccountManager.hasLogin()) {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.putExtra("homeSelectPosition", 3);
                        showNotification(intent1, context, push);
                    } else if (type == TYPE_MY_PUSH) {
                        intent = new Intent(context, MyPushActivity.class);
                        showNotification(intent, context, push);
                    } else if (type == TYPE_ORDER) {
                        intent = new Intent(context, OrderListActivity.class);
                        showNotification(intent, context, push);
                    } else if (type == TYPE_ORDER_LIST) {
                        intent = new Intent(context, OrderListActivity.class);
                        intent.putExtra("orderType", 2);
                        showNotification(intent, context, push);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static counter shared by every receiver instance. Each notification uses the current value
     * as both the PendingIntent request code and the notification id, then increments it. The
     * first push gets 1 and the second gets 2, so a new push never replaces an earlier entry.
     */
    static int notificationId = 1;

    public void showNotification(
            Intent intent, Context context, PushBean push) {

        Log.i("anru", "JPushReceiver");
        // Read by MyActivity, which then lowers the message badge by one.
        PreferUtils.putBoolean("isFromPush", true);
        intent.putExtra("skuId", push.skuId);
        intent.putExtra("isFromPush", true);
        // 获取状态通知栏管理
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification;
        int icon = R.drawable.ic_launcher;
        // DEFAULT_ALL applies the default sound, vibration and lights, and auto-cancel removes the
        // entry once tapped. FLAG_CANCEL_CURRENT drops any existing PendingIntent under the same
        // request code, so the new extras are used.
        builder.setSmallIcon(icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(push.title)
                .setContentText(push.content)
                .setContentIntent(
                        PendingIntent.getActivity(context, notificationId,
                                intent,
                                PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);

        // getNotification builds the notification from the builder.
        notification = builder.getNotification();
        // 显示通知
        notificationManager.notify(notificationId++, notification);
    }

    /**
     * 构建推送启动意图
     */
    public static Intent buildPushIntent(Context context, PushBean push) {
        // Only the home and product types produce an intent; any other type returns null, which
        // callers must check. A home push with an empty URL maps to MainActivity at position 0,
        // and one with a URL maps to WebViewActivity.
        Intent intent = null;
        if (push.type == TYPE_HOME) {
            if (TextUtils.isEmpty(push.url)) {
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("homeSelectPosition", 0);
            } else {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", push.url);
            }
        } else if (push.type == TYPE_PRODUCT) {
            intent = new Intent(context, NewProductDetailActivity.class);
            intent.putExtra("isFormPush", true);
            ListProductBean bean = new ListProductBean();
            intent.putExtra("skuId", push.skuId);
            bean.sku_id = push.skuId;
            intent.putExtra("listbean", bean);
        }
        if (intent != null) {
            intent.putExtra("isFromPush", true);
        }
        return intent;
    }

    /**
     * Codes matched against PushBean.type. They are public static but not final.
     */
    public static int TYPE_HOME = 1;
    public static int TYPE_MY_PUSH = 2;
    public static int TYPE_ORDER = 3;
    public static int TYPE_ORDER_LIST = 4;
    public static int TYPE_PRODUCT = 5;

    /**
     * Gson fills these fields from the JSON keys with the same names. The home route also passes
     * the object as the "pushBean" extra, which is why it is Serializable.
     */
    public class PushBean implements Serializable {
        public String title;
        public String skuId;
        public int type;
        public String content;
        public String url;// 根据URL进入H5页面
    }
}
