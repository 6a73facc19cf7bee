// Stand-in for the Umeng social share SDK's post listener: told when a post to a platform starts and
// how the platform answered it (UMSocialService.SUCCESS or another code).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SnsPostListener {
    void onStart();

    void onComplete(SHARE_MEDIA platform, int code);
}
