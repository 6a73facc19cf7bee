/*
 * Shows the invite-friends screen: a background image whose URL comes from the stored
 * "inviteFriendBgUrl" preference, plus WeChat, WeChat Moments and Sina Weibo share buttons. Each
 * button logs an analytics event and shares ShareUtils.inviteContent with type 9. handleCreate
 * wires the share manager and, for logged-in users, sends a SendCouponsRequest of the same type.
 * Share outcomes arrive as handler messages in handleMessage, server replies arrive in
 * inflateContentViews, and activity results are forwarded to the share manager.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.request.SendCouponsRequest;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.ShareUtils;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteFriendActivity extends BaseActivity {
    private ShareManager shareController;
    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.invite_custom_content_board,
                null);
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        showBackButton();
        setTitleText((Object) "邀友有奖");
        AnalyticsTracker.getInstance().trackInviteFriendPage();
        String bgUrl = PreferUtils.getString("inviteFriendBgUrl");
        // The handler is given before the share manager is built and before any button is wired,
        // so no share can start from this screen without it set.
        ShareUtils.setHandler(basicHandler);
        ImageView backgroundPicture = (ImageView) findViewById(R.id.custom_ll);

        ImageLoader.getInstance().displayImage(bgUrl, backgroundPicture, new InviteBackgroundLoadListener(this, backgroundPicture));

        shareController = ShareUtils.getShareManager(this);
        shareController.setShareContent(ShareUtils.inviteContent);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechat_circle).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        // Coupons are requested only for logged-in users; guests still get the background and all
        // three share buttons.
        if (NAccountManager.hasLogin()) {
            requestSendCoupons();
        }

    }

    /**
     * Tracks the page again whenever the activity comes back from the stopped state, so each
     * return counts as another view alongside the one logged in handleCreate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        AnalyticsTracker.getInstance().trackInviteFriendPage();
    }

    @Override
    public void onClick(View v) {
        // Each button logs its own event, then shares with type 9, the same type
        // requestSendCoupons sends.
        switch (v.getId()) {
            case R.id.wechat:
                AnalyticsTracker.getInstance().trackInviteWechat();
                shareController.share(this, SHARE_MEDIA.WEIXIN, 9);
                break;
            case R.id.wechat_circle:
                AnalyticsTracker.getInstance().trackInviteWechatCircle();
                shareController.share(this, SHARE_MEDIA.WEIXIN_CIRCLE, 9);
                break;
            case R.id.sina:
                AnalyticsTracker.getInstance().trackInviteSina();
                shareController.share(this, SHARE_MEDIA.SINA, 9);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first, then every result goes on to the share manager
        // unfiltered, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        shareController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // -1 reports a failed share, 20000 a successful one
        switch (msg.what){
            case -1:
                // Only a failure clears ShareUtils.isSharing; a success leaves the flag as it is.
                ShareUtils.isSharing = false;
                showTip("分享失败");
                break;
            case 20000:
                showTip("分享成功");
                break;

        }
    }

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if(data instanceof SendCouponsResponse){
            SendCouponsResponse response = (SendCouponsResponse) data;
            switch (response.code){
                case 0:

                    break;
                case 9005:

                    break;
                // Reply code 9006 shows the same success tip as a completed share.
                case 9006:
                    showTip("分享成功");
                    break;
            }
        }
    }

    /** Asks for the invite share coupons (type 9, the type the share buttons pass). */
    private void requestSendCoupons() {
        SendCouponsRequest request = new SendCouponsRequest();
        request.type = 9;
        DataServer.asyncGetData(request, SendCouponsResponse.class, basicHandler);
    }

    int index;
    int count;

}
