/*
 * Builds the signed-in user's personal page: profile header, order-status badges, message count
 * and a grid of entry points to orders, addresses, coupons, coin pages, support and feedback.
 * onResume refreshes the header and section visibility from the account state and fires
 * asynchronous count requests. inflateContentViews then writes each response into its badge.
 * Clicks are routed in customOnClick: when a destination needs login and the user is signed out,
 * the chosen action is remembered in pendingLoginAction and login is started for a result.
 * onActivityResult then reads that action back and opens the destination once login holds.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.CouponListActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.MyAccountActivity;
import com.ralveno.songyao.activity.SettingActivity;
import com.ralveno.songyao.address.AddressListActivity;
import com.ralveno.songyao.brows.BrowsHistoryActivity;
import com.ralveno.songyao.commons.FeatureSwitch;
import com.ralveno.songyao.config.UrlConstants;
import com.ralveno.songyao.huanxin.ChatActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.login.RegisterActivity;
import com.ralveno.songyao.order.ComplaintActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.payment.UnPayListActivity;
import com.ralveno.songyao.request.AwaitingDeliveryCountRequest;
import com.ralveno.songyao.request.AwaitingReceiveCountRequest;
import com.ralveno.songyao.request.PushReduceBadgeRequest;
import com.ralveno.songyao.request.PushSeleBadgeNumRequest;
import com.ralveno.songyao.request.UnPayCountRequest;
import com.ralveno.songyao.request.UncommentedListRequest;
import com.ralveno.songyao.response.AwaitDeliveryCountResponse;
import com.ralveno.songyao.response.AwaitingReceiveCountResponse;
import com.ralveno.songyao.response.CleanPushResponse;
import com.ralveno.songyao.response.MyPushNumResponse;
import com.ralveno.songyao.response.UnPayCountResponse;
import com.ralveno.songyao.response.UncommentedListResponse;
import com.ralveno.songyao.stats.EventTracker;
import com.ralveno.songyao.webview.WebViewActivity;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyActivity extends BaseActivity {
	// 未支付
	private TextView unPayNumText;
	// 未发货
	private TextView unSendNumText;
	// 待收货
	private TextView waitSignedNumText;
	// 未评论
	private TextView unCommentNumText;
	// 已完成
	private TextView finishedNumText;
	// 我的消息数量
	private TextView msgCountText;
	// 用户名
	private TextView userNameText;
	// 未登陆的布局：注册和登陆
	private LinearLayout noLoginLayout;
	// 拍照预约
	private LinearLayout photoOrderLayout;
	// 常见问题
	private LinearLayout commonProblemLayout;
	// 立即投诉
	private RelativeLayout orderComplaintLayout;
	// 得叮当币
	private RelativeLayout ddbLayout;
	// 叮当币商城
	private RelativeLayout ddbShopLayout;
	// 意见反馈
	private RelativeLayout feedbackLayout;
	// 个人头像
	private ImageView userHeaderImage;
	// 主要的滑动控件
	private ScrollView scrollView;
	// 账户管理
	private Button accountManagerButton;

	/**
	 * 未登陆时点击的入口标识，登录后据此跳转
	 */
	private static int ACTION_NONE = 1;
	/**
	 * Each of these values is used both as the request code passed to startLoginForResult and as
	 * the value stored in pendingLoginAction. The literals 200 and 201 are used the same way
	 * elsewhere in this class, so any new value must stay clear of those two as well as of the
	 * values here.
	 */
	private static int ACTION_ALL_ORDERS = 2;
	private static int ACTION_RESERVATION = 3;
	private static int ACTION_ADDRESS = 4;
	private static int ACTION_COUPON = 5;
	private static int ACTION_PENDING_ORDERS = 6;
	private static int ACTION_UNCOMMENTED = 7;
	private static int ACTION_PUSH_MESSAGES = 8;
	private static int ACTION_PHOTO_ORDER = 9;
	private static int ACTION_UNPAY = 10;
	private static int ACTION_UNSEND = 11;
	private static int ACTION_WAIT_SIGNED = 12;
	private static int ACTION_FINISHED = 13;
	private static int ACTION_ASK_DOCTOR = 14;
	private static int ACTION_KEFU = 15;

	/**
	 * Static, so it is shared by every instance of this screen and outlives any single one. It
	 * starts at 0, which is not ACTION_NONE and matches no branch in onActivityResult, so a result
	 * arriving before any gated click opens nothing. Any new gated entry needs a matching branch
	 * in onActivityResult, or login will succeed and then open nothing.
	 */
	private static int pendingLoginAction;

	@Override
	public View initContentView() {
		// The layout is inflated without a parent view, so layout parameters declared on the XML
		// root are not applied at this point.
		return getLayoutInflater().inflate(R.layout.activity_my, null);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		setTitleBarMode(8);
		// The views bound here are used without null checks by onResume, customOnClick and
		// inflateContentViews, so this binding has to be done before any of those run.
		bindViews();
	}

	private void bindViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		msgCountText = (TextView) findViewById(R.id.msgCount);
		findViewById(R.id.msgLayout).setOnClickListener(this);

		userHeaderImage = (ImageView) findViewById(R.id.userHeader);
		userHeaderImage.setOnClickListener(this);

		userNameText = (TextView) findViewById(R.id.userName);

		// 未登陆的布局：注册和登陆
		noLoginLayout = (LinearLayout) findViewById(R.id.hasNoLoginLayout);
		// The register and login buttons are looked up inside noLoginLayout rather than the whole
		// window, so they must stay children of that layout.
		noLoginLayout.findViewById(R.id.register).setOnClickListener(this);
		noLoginLayout.findViewById(R.id.login).setOnClickListener(this);

		accountManagerButton = (Button) findViewById(R.id.accountManager);
		accountManagerButton.setOnClickListener(this);

		// setting
		findViewById(R.id.setting).setOnClickListener(this);
		// These two support rows are not hidden on logout. Only the ask-doctor row is gated by
		// login, in customOnClick; the phone row always dials.
		findViewById(R.id.askDoctorLayout).setOnClickListener(this);
		findViewById(R.id.callServiceLayout).setOnClickListener(this);

		findViewById(R.id.seeAllOrder).setOnClickListener(this);

		findViewById(R.id.unPayLayout).setOnClickListener(this);
		unPayNumText = (TextView) findViewById(R.id.unPayNum);
		findViewById(R.id.unSendLayout).setOnClickListener(this);
		unSendNumText = (TextView) findViewById(R.id.unSendNum);
		findViewById(R.id.waitSignedLayout).setOnClickListener(this);
		waitSignedNumText = (TextView) findViewById(R.id.waitSignedNum);
		findViewById(R.id.unCommentLayout).setOnClickListener(this);
		unCommentNumText = (TextView) findViewById(R.id.unCommentNum);
		findViewById(R.id.finishedLayout).setOnClickListener(this);
		finishedNumText = (TextView) findViewById(R.id.finishedNum);

		photoOrderLayout = (LinearLayout) findViewById(R.id.photoOrderLayout);
		photoOrderLayout.setOnClickListener(this);
		findViewById(R.id.setAddressLayout).setOnClickListener(this);
		findViewById(R.id.voucherListLayout).setOnClickListener(this);
		// Unlike the plain rows, the coin rows are kept in fields because onResume shows or hides
		// them on every resume.
		ddbLayout = (RelativeLayout) findViewById(R.id.getDDBLayout);
		ddbLayout.setOnClickListener(this);
		ddbShopLayout = (RelativeLayout) findViewById(R.id.DDBShopLayout);
		ddbShopLayout.setOnClickListener(this);
		findViewById(R.id.inviteLayout).setOnClickListener(this);

		commonProblemLayout = (LinearLayout) findViewById(R.id.commonProblemLayout);
		commonProblemLayout.setOnClickListener(this);
		findViewById(R.id.keFuOnlineLayout).setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(this);
		orderComplaintLayout = (RelativeLayout) findViewById(R.id.orderComplaintLayout);
		orderComplaintLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no avatar URL the default header drawable is set explicitly, so a picture left from
		// an earlier account does not stay on screen after logout.
		if (!TextUtils.isEmpty(NAccountManager.getUserAvatarUrl())) {
			ImageLoader.getInstance().displayImage(NAccountManager.getUserAvatarUrl(), userHeaderImage);
		} else {
			userHeaderImage.setImageDrawable(getResources().getDrawable(R.drawable.def_user_header));
		}

		// The isFromPush flag is used only once: after one badge-reduce request it is reset to
		// false, so later resumes do not send it again.
		if (PreferUtils.getBoolean("isFromPush", false)) {
			DataServer.asyncGetData(new PushReduceBadgeRequest(), CleanPushResponse.class, basicHandler);
			PreferUtils.putBoolean("isFromPush", false);
		}

		// 个人消息未读
		DataServer.asyncGetData(new PushSeleBadgeNumRequest(), MyPushNumResponse.class, basicHandler);

		// 隐藏所有订单数量
		unPayNumText.setVisibility(View.GONE);
		// All order badges are hidden before any request goes out, so stale counts from an earlier
		// resume or a previous account stay hidden until fresh responses arrive. When logged out
		// no count requests are sent, so they stay hidden.
		unSendNumText.setVisibility(View.GONE);
		waitSignedNumText.setVisibility(View.GONE);
		unCommentNumText.setVisibility(View.GONE);
		finishedNumText.setVisibility(View.GONE);

		if (NAccountManager.hasLogin()) {
			UncommentedListRequest unCommentRequest = new UncommentedListRequest();
			// 未支付状态：
			UnPayCountRequest unPayCountRequest = new UnPayCountRequest();
			// 支付完成待发货状态：
			AwaitingDeliveryCountRequest awaitingDeliveryCountRequest = new AwaitingDeliveryCountRequest();
			// 发货完成待收货状态：
			AwaitingReceiveCountRequest awaitingReceiveCountRequest = new AwaitingReceiveCountRequest();

			// Four independent requests share basicHandler. Their responses may arrive in any
			// order, and inflateContentViews tells them apart by class.
			DataServer.asyncGetData(unPayCountRequest, UnPayCountResponse.class, basicHandler);
			DataServer.asyncGetData(unCommentRequest, UncommentedListResponse.class, basicHandler);
			DataServer.asyncGetData(awaitingDeliveryCountRequest, AwaitDeliveryCountResponse.class, basicHandler);
			DataServer.asyncGetData(awaitingReceiveCountRequest, AwaitingReceiveCountResponse.class, basicHandler);

			noLoginLayout.setVisibility(View.GONE);
			userNameText.setVisibility(View.VISIBLE);
			accountManagerButton.setVisibility(View.VISIBLE);
			// The nickname is shown when present. Otherwise the account user name is the fallback,
			// so the header never stays blank for a logged-in user.
			if (TextUtils.isEmpty(NAccountManager.getNickName())) {
				userNameText.setText(NAccountManager.getUserName());
			} else {
				userNameText.setText(NAccountManager.getNickName());
			}
			feedbackLayout.setVisibility(View.VISIBLE);
			orderComplaintLayout.setVisibility(View.VISIBLE);
		} else {
			noLoginLayout.setVisibility(View.VISIBLE);
			userNameText.setVisibility(View.GONE);
			accountManagerButton.setVisibility(View.GONE);
			feedbackLayout.setVisibility(View.GONE);
			orderComplaintLayout.setVisibility(View.GONE);
		}
		// The get-coin row needs both its feature switch and a login. The else branch hides it in
		// every other case, for example switch on but logged out.
		if (FeatureSwitch.isGetDdbEnabled() && NAccountManager.hasLogin()) {
			ddbLayout.setVisibility(View.VISIBLE);
		} else {
			if (!FeatureSwitch.isGetDdbEnabled() || !NAccountManager.hasLogin()) {
				ddbLayout.setVisibility(View.GONE);
			}
		}
		// The coin shop row follows the same rule: it is visible only when its feature switch is
		// on and the user is logged in.
		if (FeatureSwitch.isDdbShopEnabled() && NAccountManager.hasLogin()) {
			ddbShopLayout.setVisibility(View.VISIBLE);
		} else {
			ddbShopLayout.setVisibility(View.GONE);
		}
		// Requests a redraw of the scroll content after the visibility changes above.
		// postInvalidate may be called from any thread.
		scrollView.postInvalidate();
	}

	@Override
	protected void customOnClick(View v) {
		// The base class handler runs first for every click, then the switch below picks the
		// destination by view id.
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.msgLayout:
			EventTracker.getInstance().trackMessageClick();
			if (!NAccountManager.hasLogin()) {
				// The pending action and the login request happen together in this click handler.
				// onActivityResult only runs later, so the order of these two lines does not
				// matter.
				startLoginForResult(ACTION_PUSH_MESSAGES);
				pendingLoginAction = ACTION_PUSH_MESSAGES;
			} else {
				startActivity(new Intent(this, MyPushActivity.class));
			}
			break;
		case R.id.userHeader:
		// Avatar and account button share one branch. When logged out the tap does nothing,
		// because the register and login buttons cover that state.
		case R.id.accountManager:
			if (NAccountManager.hasLogin()) {
				startActivity(new Intent(this, MyAccountActivity.class));
			}
			break;
		case R.id.register:
			// Register and login are started without a result code, so no pending action is set.
			// The returning onResume refreshes the header instead.
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.askDoctorLayout:
			EventTracker.getInstance().trackAskDoctorClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_ASK_DOCTOR;
				startLoginForResult(ACTION_ASK_DOCTOR);
			} else {
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("title", "在线客服");
				intent.putExtra("whiteTitle", true);
				putUrlExtra(intent, UrlConstants.ONLINE_SERVICE_URL);
				startActivity(intent);
			}
			break;
		case R.id.callServiceLayout:
			EventTracker.getInstance().trackCallServiceClick();
			callPhone("4000000000");
			break;
		case R.id.seeAllOrder:
			if (!NAccountManager.hasLogin()) {
				startLoginForResult(ACTION_ALL_ORDERS);
				pendingLoginAction = ACTION_ALL_ORDERS;
			} else {
				startActivity(new Intent(this, OrderListActivity.class));
			}
			break;
		case R.id.unPayLayout:
			EventTracker.getInstance().trackUnPayClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_UNPAY;
				startLoginForResult(ACTION_UNPAY);
			} else {
				// 未支付状态：
				startActivity(new Intent(this, UnPayListActivity.class));
			}
			break;
		case R.id.unSendLayout:
			EventTracker.getInstance().trackUnSendClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_UNSEND;
				startLoginForResult(ACTION_UNSEND);
			} else {
				// 待发货状态：
				Intent intent = new Intent(this, OrderListActivity.class);
				// The orderType extra picks the list shown by OrderListActivity. The post-login
				// branch for ACTION_UNSEND passes the same 6, so both paths open the same list.
				intent.putExtra("orderType", 6);
				startActivity(intent);
			}
			break;
		case R.id.waitSignedLayout:
			EventTracker.getInstance().trackWaitSignedClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_WAIT_SIGNED;
				startLoginForResult(ACTION_WAIT_SIGNED);
			} else {
				// 待收货状态：
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.putExtra("orderType", 7);
				startActivity(intent);
			}
			break;
		case R.id.unCommentLayout:
			EventTracker.getInstance().trackUnCommentClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_UNCOMMENTED;
				startLoginForResult(ACTION_UNCOMMENTED);
			} else {
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.putExtra("orderType", 2);
				startActivity(intent);
			}
			break;
		case R.id.finishedLayout:
			EventTracker.getInstance().trackFinishedClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_FINISHED;
				startLoginForResult(ACTION_FINISHED);
			} else {
				// 已完成状态：
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.putExtra("orderType", 8);
				startActivity(intent);
			}
			break;

		case R.id.photoOrderLayout:
			EventTracker.getInstance().trackPhotoOrderClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_PHOTO_ORDER;
				startLoginForResult(ACTION_PHOTO_ORDER);
			} else {
				startActivity(new Intent(this, ReservationActivity.class));
			}
			break;

		case R.id.setAddressLayout:
			EventTracker.getInstance().trackAddressClick();
			if (!NAccountManager.hasLogin()) {
				startLoginForResult(ACTION_ADDRESS);
				pendingLoginAction = ACTION_ADDRESS;
			} else {
				Intent intent = new Intent(this, AddressListActivity.class);
				// The direct path passes resultCode -1001, while the post-login path for
				// ACTION_ADDRESS passes -101. The value AddressListActivity gets depends on
				// whether a login came first.
				intent.putExtra("resultCode", -1001);
				startActivity(intent);
			}
			break;

		case R.id.voucherListLayout:
			if (!NAccountManager.hasLogin()) {
				startLoginForResult(ACTION_COUPON);
				pendingLoginAction = ACTION_COUPON;
			} else {
				startActivity(new Intent(this, CouponListActivity.class));
			}
			break;
		// This case has no login check. The row is only made visible when logged in, so the user
		// id and user name put into the query string come from a signed-in account.
		case R.id.getDDBLayout:
			EventTracker.getInstance().trackGetDdbClick();
			// 得叮当币
			Intent intent1 = new Intent(this, WebViewActivity.class);
			intent1.putExtra("title", "叮当币");
			// The URL is built by appending the dduid and login parameters straight onto
			// GET_DDB_URL. That constant must therefore already end ready for a query, for example
			// with a question mark.
			putUrlExtra(intent1, UrlConstants.GET_DDB_URL + "dduid=" + NAccountManager.getUserId() + "&login=" + NAccountManager.getUserName());
			startActivity(intent1);
			EventTracker.getInstance().trackGetDdbOpened();
			break;
		case R.id.DDBShopLayout:
			EventTracker.getInstance().trackDdbShopClick();
			// 叮当币商城
			Intent intent2 = new Intent(this, WebViewActivity.class);
			intent2.putExtra("title", "叮当币商城");
			putUrlExtra(intent2, UrlConstants.DDB_SHOP_URL);
			startActivity(intent2);
			EventTracker.getInstance().trackDdbShopOpened();
			break;
		case R.id.inviteLayout:
			if (!NAccountManager.hasLogin()) {
				// The invite entry uses the literal 201 in place of a named constant.
				// onActivityResult matches the same literal to open InviteFriendActivity.
				startLoginForResult(201);
				pendingLoginAction = 201;
			} else {
				// The invite click is tracked only on the logged-in path, unlike most rows, which
				// track before the login check.
				EventTracker.getInstance().trackInviteClick();
				// 邀请好友活动
				startActivity(new Intent(this, InviteFriendActivity.class));
			}
			break;
		case R.id.commonProblemLayout:
			EventTracker.getInstance().trackCommonProblemClick();
			Intent intent3 = new Intent(this, WebViewActivity.class);
			intent3.putExtra("title", "常见问题");
			putUrlExtra(intent3, "http://m.shop.example/customer.html");
			startActivity(intent3);
			break;
		case R.id.keFuOnlineLayout:
			EventTracker.getInstance().trackOnlineServiceClick();
			if (!NAccountManager.hasLogin()) {
				pendingLoginAction = ACTION_KEFU;
				startLoginForResult(ACTION_KEFU);
			} else {
				// Online chat is opened through startChatActivity, not startActivity. The
				// post-login branch for ACTION_KEFU does the same.
				startChatActivity(new Intent(this, ChatActivity.class));
			}
			break;
		case R.id.feedbackLayout:
			EventTracker.getInstance().trackFeedbackClick();
			// Feedback and complaint have no login check here. onResume hides both rows while
			// logged out, so they can only be tapped after login.
			Intent intent4 = new Intent(this, SuggestionsActivity.class);
			startActivity(intent4);
			break;
		case R.id.orderComplaintLayout:
			EventTracker.getInstance().trackComplaintClick();
			startActivity(new Intent(this, ComplaintActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 启动登陆
	 */
	private void startLoginForResult(int actionId) {
		// The action id is used directly as the request code. onActivityResult itself reads
		// pendingLoginAction to choose where to go.
		startActivityForResult(new Intent(this, LoginActivity.class), actionId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = null;
		// This branch runs when login was cancelled or failed. It puts back the logged-out header;
		// the next onResume finishes the rest of the layout.
		if (!NAccountManager.hasLogin()) {
			// 未登录
			noLoginLayout.setVisibility(View.VISIBLE);
			userNameText.setVisibility(View.GONE);
			feedbackLayout.setVisibility(View.GONE);
		} else {
			// requestCode and resultCode are ignored. The destination comes only from
			// pendingLoginAction and whether login now holds.
			if (pendingLoginAction != ACTION_NONE) {
				// The chain below maps pendingLoginAction to a destination. For example, after a
				// tap on the unsent badge it holds 11 (ACTION_UNSEND), which builds
				// OrderListActivity with orderType 6, the same screen the direct click opens.
				if (pendingLoginAction == ACTION_ALL_ORDERS) {
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 4);
				} else if (pendingLoginAction == ACTION_RESERVATION) {
					intent = new Intent(this, ReservationActivity.class);
				} else if (pendingLoginAction == ACTION_ADDRESS) {
					intent = new Intent(this, AddressListActivity.class);
					intent.putExtra("resultCode", -101);
				} else if (pendingLoginAction == ACTION_COUPON) {
					intent = new Intent(this, CouponListActivity.class);
				} else if (pendingLoginAction == ACTION_PENDING_ORDERS) {
					// 采用OrderListActivity显示
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 1);
				} else if (pendingLoginAction == ACTION_UNCOMMENTED) {
					// 标识符是为了采用OrderListActivity显示
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 2);
				} else if (pendingLoginAction == ACTION_PUSH_MESSAGES) {
					intent = new Intent(this, MyPushActivity.class);
				} else if (pendingLoginAction == 200) {
					intent = new Intent(this, BrowsHistoryActivity.class);
				} else if (pendingLoginAction == ACTION_PHOTO_ORDER) {
					intent = new Intent(this, ReservationActivity.class);
				} else if (pendingLoginAction == ACTION_UNPAY) {
					intent = new Intent(this, UnPayListActivity.class);
				} else if (pendingLoginAction == 201) {
					intent = new Intent(this, InviteFriendActivity.class);
				} else if (pendingLoginAction == ACTION_ASK_DOCTOR) {
					intent = new Intent(this, WebViewActivity.class);
					intent.putExtra("title", "在线客服");
					intent.putExtra("whiteTitle", true);
					putUrlExtra(intent, UrlConstants.ONLINE_SERVICE_URL);
				} else if (pendingLoginAction == ACTION_UNSEND) {
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 6);
				} else if (pendingLoginAction == ACTION_WAIT_SIGNED) {
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 7);
				} else if (pendingLoginAction == ACTION_FINISHED) {
					intent = new Intent(this, OrderListActivity.class);
					intent.putExtra("orderType", 8);
				} else if (pendingLoginAction == ACTION_KEFU) {
					// The chat branch starts its screen directly and leaves intent null, so the
					// null check below skips a second launch.
					startChatActivity(new Intent(this, ChatActivity.class));
				}
			}
			// The intent stays null when the pending value matches no branch, such as the initial
			// 0 or ACTION_NONE, and also after the chat branch.
			if (null != intent) {
				startActivity(intent);
			}
		}
	};

	@Override
	protected void inflateContentViews(Object obj) {
		// Each parsed response is dispatched by its runtime class. A response with a non-zero code
		// leaves its badge as onResume set it, which is hidden.
		super.inflateContentViews(obj);
		if (obj instanceof UnPayCountResponse) {
			UnPayCountResponse res = (UnPayCountResponse) obj;
			if (res.code == 0) {
				// The count is capped for display: 150 shows "99+", 42 shows "42", and 0 makes the
				// badge INVISIBLE, which keeps its layout space, unlike the GONE used in onResume.
				if (res.data > 99) {
					unPayNumText.setVisibility(View.VISIBLE);
					unPayNumText.setText("99+");
				} else {
					if (res.data == 0) {
						unPayNumText.setVisibility(View.INVISIBLE);
					} else {
						unPayNumText.setVisibility(View.VISIBLE);
						unPayNumText.setText(res.data + "");
					}
				}

			}
		} else if (obj instanceof UncommentedListResponse) {
			UncommentedListResponse res = (UncommentedListResponse) obj;
			if (res.code == 0) {
				// Same capping as the unpaid badge: a count above 99 shows "99+", zero is hidden,
				// and any other value is shown as is.
				if (res.data > 99) {
					unCommentNumText.setVisibility(View.VISIBLE);
					unCommentNumText.setText("99+");
				} else {
					if (res.data == 0) {
						unCommentNumText.setVisibility(View.INVISIBLE);
					} else {
						unCommentNumText.setVisibility(View.VISIBLE);
						unCommentNumText.setText(res.data + "");
					}
				}

			}
		} else if (obj instanceof AwaitDeliveryCountResponse) {
			AwaitDeliveryCountResponse res = (AwaitDeliveryCountResponse) obj;
			if (res.code == 0) {
				// Here any count of zero or below is hidden before the cap is checked, so 0 or -1
				// hides the badge and 120 shows "99+".
				if (res.data <= 0) {
					unSendNumText.setVisibility(View.INVISIBLE);
				} else if (res.data > 99) {
					unSendNumText.setVisibility(View.VISIBLE);
					unSendNumText.setText("99+");
				} else {
					unSendNumText.setVisibility(View.VISIBLE);
					unSendNumText.setText(res.data + "");
				}

			}

		} else if (obj instanceof AwaitingReceiveCountResponse) {
			AwaitingReceiveCountResponse res = (AwaitingReceiveCountResponse) obj;
			if (res.code == 0) {
				// The awaiting-receive badge uses the same order: counts of zero or below are
				// hidden, those above 99 show "99+", and others show the number.
				if (res.data <= 0) {
					waitSignedNumText.setVisibility(View.INVISIBLE);
				} else if (res.data > 99) {
					waitSignedNumText.setVisibility(View.VISIBLE);
					waitSignedNumText.setText("99+");
				} else {
					waitSignedNumText.setVisibility(View.VISIBLE);
					waitSignedNumText.setText(res.data + "");
				}

			}

		} else if (obj instanceof MyPushNumResponse) {
			MyPushNumResponse res = (MyPushNumResponse) obj;
			// The message badge is checked only for null data, not for the response code. It has
			// no 99 cap, so a count of 250 shows "250", and null data leaves the badge unchanged.
			if (null != res.data) {
				if (res.data.badge == 0) {
					msgCountText.setVisibility(View.GONE);
				} else {
					msgCountText.setVisibility(View.VISIBLE);
					msgCountText.setText(res.data.badge + "");
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this screen through the default handler. It starts MainActivity
		// with tab extra 0, so the user returns to that tab.
		Intent intent = new Intent(this, MainActivity.class);
		putTabExtra(intent, 0);
		startActivity(intent);
	}
}
