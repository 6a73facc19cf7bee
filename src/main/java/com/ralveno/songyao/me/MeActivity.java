/*
 * Shows the account hub: a name line, count badges for current orders, uncommented orders and
 * favorites, and entries to orders, reservations, addresses, coupons, favorites, sharing and a
 * call dialog. onResume fires the count requests through DataServer, and their replies come back
 * into inflateContentViews to update the badges. Entries that need an account check
 * NAccountManager.hasLogin. When the user is logged out they show one shared login dialog tagged
 * with a request code. onActivityResult matches those same codes to open the chosen screen once
 * the user has logged in.
 */
package com.ralveno.songyao.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.CouponListActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.MyAccountActivity;
import com.ralveno.songyao.activity.SettingActivity;
import com.ralveno.songyao.address.AddressListActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.favorite.FavoriteActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.request.FavoriteCountRequest;
import com.ralveno.songyao.request.OrderCountRequest;
import com.ralveno.songyao.request.UncommentedListRequest;
import com.ralveno.songyao.response.FavoriteCountResponse;
import com.ralveno.songyao.response.OrderCountResponse;
import com.ralveno.songyao.response.UncommentedListResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

public class MeActivity extends BaseActivity {
	private LinearLayout phoneLayout;
	private TextView currentOrderCountView;
	private TextView uncommentCountView;
	private TextView collectCountView;
	private RelativeLayout collectLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout discountLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout uncommentLayout;
	private RelativeLayout bookLayout;
	private RelativeLayout allOrderLayout;
	/**
	 * Set in handleCreate only when NAccountManager reports a user id; otherwise it stays null.
	 */
	private String userId;
	private TextView usernameView;

	/**
	 * Built on first use and reused for every later login prompt.
	 */
	public ConfirmDialogBuilder loginDialog;
	/**
	 * Request codes passed to MeLoginRedirect and matched again in onActivityResult to open the
	 * screen the user first tapped.
	 */
	private static int requestAccount = 1;
	private static int requestAllOrder = 2;
	private static int requestBook = 3;
	private static int requestAddress = 4;
	private static int requestDiscount = 5;
	private static int requestOrder = 6;
	private static int requestUncomment = 7;

	private void showLoginDialog(int requestCode) {
		if (loginDialog == null) {
			loginDialog = new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage("请登录")
					.setPositiveText(getString(R.string.ok)).setSingleButton();
		}
		// The listener is replaced on every call, so the dialog carries the request code of the
		// most recently tapped entry.
		loginDialog.setOnConfirmListener(new MeLoginRedirect(this, requestCode));
		// Prevents showing the same dialog twice when entries are tapped in quick succession.
		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
	};

	@Override
	protected void customOnClick(View target) {
		Intent intent;
		switch (target.getId()) {
		// Tapping the name opens the login screen directly instead of the dialog when logged out,
		// or the account screen when logged in.
		case R.id.tv_me_username:
			if (!NAccountManager.hasLogin()) {
				intent = new Intent(MeActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(MeActivity.this, MyAccountActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.rl_me_uncomment:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestUncomment);
			} else {
				intent = new Intent(MeActivity.this, OrderListActivity.class);
				// The uncommented entry sends orderType 2 and the current-orders entry sends 1;
				// the all-orders entry sends no orderType.
				intent.putExtra("orderType", 2);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_order:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestOrder);
			} else {
				intent = new Intent(MeActivity.this, OrderListActivity.class);
				intent.putExtra("orderType", 1);
				startActivity(intent);
			}
			break;
		// Favorites, sharing and the phone entry open without any login check.
		case R.id.rl_me_collect:
			intent = new Intent(MeActivity.this, FavoriteActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_me_allorder:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestAllOrder);
			} else {
				intent = new Intent(MeActivity.this, OrderListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_book:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestBook);
			} else {
				intent = new Intent(MeActivity.this, ReservationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_address:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestAddress);
			} else {
				intent = new Intent(MeActivity.this, AddressListActivity.class);
				// From this tap the address list is opened with resultCode -1001.
				intent.putExtra("resultCode", -1001);
				startActivity(intent);
			}
			break;
		case R.id.rl_me_discount:
			if (!NAccountManager.hasLogin()) {
				showLoginDialog(requestDiscount);
			} else {
				intent = new Intent(MeActivity.this, CouponListActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.ll_me_phone:
			showCallDialog("4000000000");
			break;
		case R.id.rl_me_share:
			intent = new Intent(MeActivity.this, InviteFriendActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRightTextClick() {
		super.onRightTextClick();
		Intent intent = null;

		intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	@Override
	public void handleCreate() {
		if (NAccountManager.getUserId() != null) {
			userId = NAccountManager.getUserId();
		}

		// Looks up views in contentView, which initContentView inflates, and sets this activity as
		// the click listener for each tappable row. The three count TextViews get no listener.
		usernameView = (TextView) contentView.findViewById(R.id.tv_me_username);
		usernameView.setOnClickListener(this);
		allOrderLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_allorder);
		allOrderLayout.setOnClickListener(this);
		bookLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_book);
		bookLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_address);
		addressLayout.setOnClickListener(this);
		discountLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_discount);
		discountLayout.setOnClickListener(this);
		shareLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_share);
		shareLayout.setOnClickListener(this);

		currentOrderCountView = (TextView) contentView.findViewById(R.id.tv_me_currentOrder);
		uncommentCountView = (TextView) contentView.findViewById(R.id.tv_me_uncommentNum);
		collectCountView = (TextView) contentView.findViewById(R.id.tv_me_collectNum);

		uncommentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_uncomment);
		uncommentLayout.setOnClickListener(this);
		orderLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_order);
		orderLayout.setOnClickListener(this);

		collectLayout = (RelativeLayout) contentView.findViewById(R.id.rl_me_collect);
		phoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_me_phone);
		collectLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);

		// Sets the title and right text, then hides the left title-bar views.
		showTitle("我的叮当");
		showRightText("设置");
		hideLeftViews();
	}

	@Override
	protected void inflateContentViews(Object object) {
		// Base handling runs first. Then each count reply updates only its own badge.
		super.inflateContentViews(object);
		if (object instanceof OrderCountResponse) {
			OrderCountResponse currentOrderCountResponse = (OrderCountResponse) object;
			if (currentOrderCountResponse.code == currentOrderCountResponse.SUCCESS) {
				// Badge rule shared by all three counts: above 99 shows "99+", 0 hides the badge
				// but keeps its space, and anything else shows the number. For example, 150 gives
				// "99+" and 7 gives "7". A non-success code leaves the badge as it was.
				if (currentOrderCountResponse.data > 99) {
					currentOrderCountView.setVisibility(View.VISIBLE);
					currentOrderCountView.setText("99+");
				} else if (currentOrderCountResponse.data == 0) {
					currentOrderCountView.setVisibility(View.INVISIBLE);
				} else {
					currentOrderCountView.setVisibility(View.VISIBLE);
					currentOrderCountView.setText(currentOrderCountResponse.data + "");
				}
			}

		} else if (object instanceof UncommentedListResponse) {
			// Same badge rule, applied to the uncommented-orders count.
			UncommentedListResponse uncomentOrderCountResponse = (UncommentedListResponse) object;
			if (uncomentOrderCountResponse.code == uncomentOrderCountResponse.SUCCESS) {
				if (uncomentOrderCountResponse.data > 99) {
					uncommentCountView.setVisibility(View.VISIBLE);
					uncommentCountView.setText("99+");
				} else if (uncomentOrderCountResponse.data == 0) {
					uncommentCountView.setVisibility(View.INVISIBLE);
				} else {
					uncommentCountView.setVisibility(View.VISIBLE);
					uncommentCountView.setText(uncomentOrderCountResponse.data + "");
				}
			}
		} else if (object instanceof FavoriteCountResponse) {
			// Same badge rule, applied to the favorites count.
			FavoriteCountResponse favoriteCountResponse = (FavoriteCountResponse) object;
			if (favoriteCountResponse.code == favoriteCountResponse.SUCCESS) {
				if (favoriteCountResponse.data > 99) {
					collectCountView.setVisibility(View.VISIBLE);
					collectCountView.setText("99+");
				} else if (favoriteCountResponse.data == 0) {
					collectCountView.setVisibility(View.INVISIBLE);
				} else {
					collectCountView.setVisibility(View.VISIBLE);
					collectCountView.setText(favoriteCountResponse.data + "");
				}
			}
		}

	}

	@Override
	public View initContentView() {
		// Only inflates the layout; handleCreate later looks up views in this contentView.
		contentView = getLayoutInflater().inflate(R.layout.me, null);
		return contentView;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every returned request, whatever resultCode says. If the user is still logged
		// out, it only resets the name label and opens nothing.
		if (!NAccountManager.hasLogin()) {
			usernameView.setText("未登录");
			return;
		}
		// Each code opens the screen its entry leads to; unmatched codes do nothing. This path
		// sends orderType 4 for all orders and resultCode -101 for addresses.
		if (requestCode == requestAccount) {
			Intent intent = new Intent(MeActivity.this, MyAccountActivity.class);
			startActivity(intent);
		} else if (requestCode == requestAllOrder) {
			Intent intent = new Intent(MeActivity.this, OrderListActivity.class);
			intent.putExtra("orderType", 4);
			startActivity(intent);
		} else if (requestCode == requestBook) {
			Intent intent = new Intent(MeActivity.this, ReservationActivity.class);
			startActivity(intent);
		} else if (requestCode == requestAddress) {
			Intent intent = new Intent(MeActivity.this, AddressListActivity.class);
			intent.putExtra("resultCode", -101);
			startActivity(intent);
		} else if (requestCode == requestDiscount) {
			Intent intent = new Intent(MeActivity.this, CouponListActivity.class);
			startActivity(intent);
		} else if (requestCode == requestOrder) {
			Intent intent = new Intent(MeActivity.this, OrderListActivity.class);
			intent.putExtra("orderType", 1);
			startActivity(intent);
		} else if (requestCode == requestUncomment) {
			Intent intent = new Intent(MeActivity.this, OrderListActivity.class);
			intent.putExtra("orderType", 2);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts MainActivity at home position 0 instead of calling super, so this activity
		// is not finished here.
		Intent intent = new Intent(MeActivity.this, MainActivity.class);
		setHomeSelectPosition(intent, 0);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的页面");
		MobclickAgent.onResume(this);
		// The name and order badges refresh on every resume, so returning from the login or
		// account screens updates them.
		if (NAccountManager.hasLogin()) {
			// Falls back to the user name when the nickname is null or empty.
			if (TextUtils.isEmpty(NAccountManager.getNickName())) {
				usernameView.setText(NAccountManager.getUserName());
			} else {
				usernameView.setText(NAccountManager.getNickName());
			}
			OrderCountRequest orderCountRequest = new OrderCountRequest();
			UncommentedListRequest unCommentedListRequest = new UncommentedListRequest();
			DataServer.asyncGetData(orderCountRequest, OrderCountResponse.class, basicHandler);
			DataServer.asyncGetData(unCommentedListRequest, UncommentedListResponse.class, basicHandler);
		} else {
			usernameView.setText("未登录");
			// When logged out, the two order badges are hidden, but the favorite badge keeps its
			// last value until the favorite reply arrives.
			currentOrderCountView.setVisibility(View.INVISIBLE);
			uncommentCountView.setVisibility(View.INVISIBLE);

		}
		// The favorite count is requested on every resume, whether or not the user is logged in.
		FavoriteCountRequest favoriteCountRequest = new FavoriteCountRequest();
		DataServer.asyncGetData(favoriteCountRequest, FavoriteCountResponse.class, basicHandler);
	}
}
