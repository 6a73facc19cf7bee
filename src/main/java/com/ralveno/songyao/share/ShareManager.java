package com.ralveno.songyao.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Shares the content set on it through the Umeng share service. A share to Sina first opens
 * EditPageActivity to edit the text; the screen hands its result back through onActivityResult.
 */
public class ShareManager {
	/**
	 * The request code of the Sina edit screen. onActivityResult ignores every other code.
	 */
	static final int REQUEST_EDIT_PAGE = 4701;

	private final UMSocialService service = UMSocialService.getService(ShareUtils.SHARE_CHANNEL);
	/**
	 * content and icon are kept to fill the Sina edit screen, and content also restores the
	 * service text after a Sina post.
	 */
	private String content;
	private String icon;

	ShareManager() {
	}

	public void setShareTitle(String title) {
		service.setShareTitle(title);
	}

	public void setShareContent(String content) {
		this.content = content;
		service.setShareContent(content);
	}

	public void setShareLink(String link) {
		service.setTargetUrl(link);
	}

	/** The image of a drawable, as an address the image loader reads. */
	public String getIcon(int drawableId) {
		return "drawable://" + drawableId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
		service.setShareImage(icon);
	}

	/**
	 * Shares to the platform; type names the share (invite 9, product 8, order 2, payment 11) for the
	 * share-coupon request that follows a successful share.
	 */
	public void share(Activity activity, SHARE_MEDIA media, int type) {
		// A share that is already running drops this call. The flag clears in the result listener,
		// or in onActivityResult when the edit is cancelled.
		if (ShareUtils.isSharing) {
			return;
		}
		ShareUtils.isSharing = true;
		// Stored before sharing so the result listener can send the coupon request with this type.
		ShareUtils.shareType = type;
		if (media == SHARE_MEDIA.SINA) {
			Intent intent = new Intent(activity, EditPageActivity.class);
			intent.putExtra("shareContent", content);
			intent.putExtra("shareImgPath", icon);
			// Sina is posted only once the edit screen returns, in onActivityResult.
			activity.startActivityForResult(intent, REQUEST_EDIT_PAGE);
		} else {
			service.postShare(media, ShareUtils.shareListener);
		}
	}

	/** Posts the text edited for Sina; a cancelled edit ends the share. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_EDIT_PAGE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Posts the edited text, then puts back the text from setShareContent so later shares
			// do not carry the edit.
			service.setShareContent(data.getStringExtra("shareContent"));
			service.postShare(SHARE_MEDIA.SINA, ShareUtils.shareListener);
			service.setShareContent(content);
		} else {
			// No post follows here, so the flag must clear now or every later share stays blocked.
			ShareUtils.isSharing = false;
		}
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data);
	}

	/** Results of the shares of the given service also go to the app's share listener. */
	public void register(String descriptor) {
		UMSocialService.getService(descriptor).registerListener(ShareUtils.shareListener);
	}

	public void unregister(String descriptor) {
		UMSocialService.getService(descriptor).unregisterListener(ShareUtils.shareListener);
	}

	public void registerListener(SnsPostListener listener) {
		service.registerListener(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		service.unregisterListener(listener);
	}

	public void addListener(SnsPostListener listener) {
		registerListener(listener);
	}

	public void removeListener(SnsPostListener listener) {
		unregisterListener(listener);
	}
}
