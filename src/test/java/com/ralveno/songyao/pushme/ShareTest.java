/*
 * Drives the invite-friend screen against a fresh server. Opening the screen as a logged-in user
 * grants the share coupon of type 9, and each successful share asks for that coupon again, which
 * the store holds only once. WeChat shares post at once. Sina shares go through the edit page,
 * whose result is handed back to the invite screen by hand. Posts are read from UMSocialService's
 * recorded list and messages from ShadowToast.
 */
package com.ralveno.songyao.pushme;

import static com.ralveno.songyao.pushme.PushTest.PHONE;
import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.me.InviteFriendActivity;
import com.ralveno.songyao.share.EditPageActivity;
import com.ralveno.songyao.share.ShareUtils;
import com.ralveno.songyao.util.AddressPreferences;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import shopserver.Store;

/** Inviting friends: sharing through the Umeng stand-in, the Sina edit page and the share coupons. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The fresh server's data, queried after each share to count the user's share coupons.
	 */
	Store store;

	@Before
	public void setUp() {
		store = AppTestSupport.freshServer().store();
		// isSharing is static, so a flag left set by an earlier test would carry into this one;
		// the first test relies on it ending false after a failed share.
		ShareUtils.isSharing = false;
	}

	/**
	 * Returns the newest recorded post; the list must not be empty, or get(-1) throws.
	 */
	UMSocialService.Post lastPost() {
		List<UMSocialService.Post> posts = UMSocialService.posts();
		return posts.get(posts.size() - 1);
	}

	/** Shares to Sina: the edit page opens with the text, is given the new text and shares it. */
	void shareToSina(InviteFriendActivity invite, String newText) {
		click(invite, R.id.sina);
		// The edit page is started for a result, so it is opened here as a real activity from the
		// captured intent.
		IntentForResult forEdit = shadowOf(invite).getNextStartedActivityForResult();
		EditPageActivity edit = start(EditPageActivity.class, forEdit.intent);
		TextView input = (TextView) edit.findViewById(R.id.share_edittext);
		assertEquals(ShareUtils.inviteContent, input.getText().toString());
		// The counter shows 140 minus the text's length; the default text of four characters in
		// the other test gives 136.
		assertEquals(String.valueOf(140 - ShareUtils.inviteContent.length()), text(edit, R.id.share_word_num));
		input.setText(newText);
		click(edit, R.id.rightTextView);
		ShadowActivity shadow = shadowOf(edit);
		// Hands the edit page's result code and intent to the invite screen, as a return from it
		// would; settle then lets the share finish before the caller asserts.
		shadowOf(invite).receiveResult(forEdit.intent, shadow.getResultCode(), shadow.getResultIntent());
		AppTestSupport.settle();
	}

	@Test
	public void invitationIsSharedAndGetsTheShareCouponOnce() {
		AddressPreferences.login("10001", PHONE);
		InviteFriendActivity invite = start(InviteFriendActivity.class, null);
		List<JsonObject> coupons = store.where("coupons", "shareType", "9");
		assertEquals(1, coupons.size());
		assertEquals("10001", Store.str(coupons.get(0), "userId"));

		// A share sent asks for the coupon of its type again: given back when it is gone.
		store.list("coupons").remove(coupons.get(0));
		// Post counts are checked relative to this size, so posts recorded earlier don't affect
		// them.
		int posts = UMSocialService.posts().size();
		click(invite, R.id.wechat);
		assertEquals(SHARE_MEDIA.WEIXIN, lastPost().platform);
		assertEquals(ShareUtils.inviteContent, lastPost().content);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store.where("coupons", "shareType", "9").size());

		shareToSina(invite, "快来送药买药");
		assertEquals(SHARE_MEDIA.SINA, lastPost().platform);
		assertEquals("快来送药买药", lastPost().content);
		assertEquals(posts + 2, UMSocialService.posts().size());
		// A second successful share still leaves one coupon: the coupon is given back when gone,
		// not added again.
		assertEquals(1, store.where("coupons", "shareType", "9").size());

		// Sina refuses a post without text: the share fails and may be tried again.
		shareToSina(invite, " ");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// The blank post is not recorded, so the count stays at the two shares above.
		assertEquals(posts + 2, UMSocialService.posts().size());
		assertFalse(ShareUtils.isSharing);
	}

	@Test
	public void editPageWithoutTextShowsTheDefaultText() {
		EditPageActivity edit = start(EditPageActivity.class, new Intent());
		assertEquals("分享内容", text(edit, R.id.share_edittext));
		assertEquals("136", text(edit, R.id.share_word_num));
	}
}
