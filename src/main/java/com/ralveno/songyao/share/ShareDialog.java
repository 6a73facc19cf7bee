package com.ralveno.songyao.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralveno.songyao.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A popup with the share platforms (WeChat, WeChat Moments, Sina). The setters give the share
 * manager what to share; a tap on a platform closes the popup and shares there with this popup's
 * type. The last argument of the constructor names the caller's source; nothing reads it.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {
	protected final Activity activity;
	protected final ShareManager client;
	protected final int type;
	private String productName;

	public ShareDialog(Activity activity, ShareManager client, int type, int source) {
		// A focusable popup at full width and the height of its content. The layout is inflated
		// without a parent.
		super(activity.getLayoutInflater().inflate(R.layout.share_dialog, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.client = client;
		this.type = type;
		// The popup needs a background for a touch outside to close it. Colour 0 is fully
		// transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.wechat).setOnClickListener(this);
		getContentView().findViewById(R.id.wechat_circle).setOnClickListener(this);
		getContentView().findViewById(R.id.sina).setOnClickListener(this);
	}

	public void setTitle(String title) {
		client.setShareTitle(title);
	}

	public void setShareTitle(String title) {
		setTitle(title);
	}

	/** Put before the text given to setContent. */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setContent(String content) {
		// For example, product "A" and content "B" give "A\nB". productName must be set before
		// setContent to take part.
		client.setShareContent(productName == null ? content : productName + "\n" + content);
	}

	public void setShareContent(String content) {
		setContent(content);
	}

	public void setLink(String link) {
		client.setShareLink(link);
	}

	@Override
	public void onClick(View view) {
		// The popup closes first, even for an id not listed below.
		dismiss();
		switch (view.getId()) {
		case R.id.wechat:
			client.share(activity, SHARE_MEDIA.WEIXIN, type);
			break;
		case R.id.wechat_circle:
			client.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, type);
			break;
		case R.id.sina:
			client.share(activity, SHARE_MEDIA.SINA, type);
			break;
		default:
			break;
		}
	}
}
