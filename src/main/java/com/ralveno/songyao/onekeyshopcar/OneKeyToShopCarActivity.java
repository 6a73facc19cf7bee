/*
 * Adds a selected SKU to the shop cart, or starts an immediate purchase, on a screen with no title
 * bar. handleCreate checks for a selected SKU, a saved address (unless skip_address is set) and a
 * login. With no address but a login, it posts message 500, which shows a prompt leading to
 * address entry. With no login, it shows the login dialog, whose outcome returns through
 * onLoginResult. requestAddToCart then sends either a buy-now or a cart-add request, and
 * inflateContentViews returns the new cart data to the caller, opens SettlementActivity, or shows
 * the server's message.
 */
package com.ralveno.songyao.onekeyshopcar;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.payment.SettlementActivity;
import com.ralveno.songyao.request.BuyNowRequest;
import com.ralveno.songyao.request.PushDevInfoRequest;
import com.ralveno.songyao.request.RelateFavoriteUserRequest;
import com.ralveno.songyao.request.YunShopCarAddRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.PushDevInfoResponse;
import com.ralveno.songyao.response.RelateFavoriteUserResponse;
import com.ralveno.songyao.response.YunShopCarAddResponse;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

/**
 * 一键加购物车
 */
public class OneKeyToShopCarActivity extends BaseActivity {

	public static final String EXTRA_SKU_ID = "skuId";
	public static final String EXTRA_BUY_NOW = "buyNow";
	public static final String EXTRA_BUY_COUNT = "buyCount";
	public static final String EXTRA_SKIP_ADDRESS = "skip_address";
	public static final String EXTRA_SHOP_ID = "shop_id";

	/**
	 * skuId comes from getSelectedSku, not from EXTRA_SKU_ID, and buyCount is sent to the server
	 * as the raw string extra, which is null if the caller omitted it.
	 */
	private String skuId;
	private boolean buyNow;
	private String buyCount;
	private String shopId;
	/**
	 * When true, a missing saved address does not hold up the add, both here and after login.
	 */
	private boolean skipAddress = false;

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_onekeytoshopcar, null);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		setDisplayMode(0);
		setTitleBarVisibility(View.GONE);
		skuId = getSelectedSku().sku_id;
		buyNow = getIntent().getBooleanExtra(EXTRA_BUY_NOW, false);
		buyCount = getIntent().getStringExtra(EXTRA_BUY_COUNT);
		shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
		skipAddress = getIntent().getBooleanExtra(EXTRA_SKIP_ADDRESS, false);
		// Without a selected SKU there is nothing to add, so the screen closes at once.
		if (TextUtils.isEmpty(skuId)) {
			showTip("请先选择商品规格");
			finish();
		} else {
			// 验证收货地址
			if (TextUtils.isEmpty(LocationPrefs.getAddressId()) && !skipAddress) {
				if (NAccountManager.hasLogin()) {
					// Logged in, with no saved address and skip_address false: after 100 ms,
					// message 500 makes handleMessage show the address prompt.
					basicHandler.sendEmptyMessageDelayed(500, 100L);
				} else {
					showLoginDialog();
				}
			} else {
				if (NAccountManager.hasLogin()) {
					requestAddToCart();
				} else {
					showLoginDialog();
				}
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 100 closes the screen; message 500 is the one posted by handleCreate.
		if (msg.what == 100) {
			finish();
		} else if (msg.what == 500) {
			showAddressPrompt();
		}
	};

	protected void showAddressPrompt() {
		ConfirmDialogBuilder b = new ConfirmDialogBuilder(this);
		b.setTitle(getString(R.string.prompt))
				.setMessage("请先设置地址，我们会根据收货地址，匹配您附近的药店")
				.setCancelText("取消")
				.setConfirmText("去设置")
				.setButtonListener(new GoToSettingsListener(this))
				.show();
	}

	/**
	 * Request code 2 is what onActivityResult checks to resume the add after the address form.
	 */
	final void startAddressAdd() {
		startActivityForResult(new Intent(this, AddressAddActivity.class), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 with success leads on to the address form; code 2 is the address form returning,
		// where result 300 is accepted alongside RESULT_OK.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			startActivityForResult(new Intent(this, AddressAddActivity.class), 2);
		} else if (requestCode == 2 && (resultCode == RESULT_OK || resultCode == 300)) {
			// If the saved shop matches the item's shop, the add goes ahead; otherwise the caller
			// gets RESULT_OK with no add made.
			if (shopId.equals(LocationPrefs.getShopId())) {
				requestAddToCart();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} else {
			// Any other result, including a cancel, closes the screen with no transition
			// animation.
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private void requestAddToCart() {
		// buyNow selects the purchase request answered by a PaymentResponse; otherwise the item
		// goes into the cart of shopId.
		if (buyNow) {
			BuyNowRequest mRequest = new BuyNowRequest();
			mRequest.quantity = buyCount;
			mRequest.skuId = skuId;
			DataServer.asyncGetData(mRequest, PaymentResponse.class, basicHandler);
		} else {
			YunShopCarAddRequest effectRequest = new YunShopCarAddRequest(shopId);
			effectRequest.quantity = buyCount;
			effectRequest.skuId = skuId;
			DataServer.asyncGetData(effectRequest, YunShopCarAddResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// On code 0 the response data goes back to the caller under "shopCarNuM"; on any other
		// code the server message is shown, and in both cases the screen closes.
		if (data instanceof YunShopCarAddResponse) {
			YunShopCarAddResponse response = (YunShopCarAddResponse) data;
			if (response == null) {
				finish();
			} else {
				if (response.code == 0) {
					Intent intent = new Intent();
					intent.putExtra("shopCarNuM", response.data);
					setResult(RESULT_OK, intent);
				} else {
					showTip(response.msg);
				}
				finish();
			}
		} else if (data instanceof PaymentResponse) {
			PaymentResponse response = (PaymentResponse) data;
			if (response != null) {
				if (response.code == 0) {
					// With code 0 but null data, nothing happens and the screen stays open.
					if (response.data != null) {
						if (!TextUtils.isEmpty(response.data.businessTimeNotice)) {
							showTip(response.data.businessTimeNotice);
						}
						Intent i = new Intent(this, SettlementActivity.class);
						// The whole response is serialized to JSON for SettlementActivity.
						i.putExtra("paymentData", new Gson().toJson(data));
						i.putExtra("payment_from", SettlementActivity.PAYMENT_FROM_BUY_NOW);
						// buyCount and skuId are passed on separately from the JSON.
						i.putExtra("buyCount", buyCount);
						i.putExtra("skuId", skuId);
						startActivity(i);
						finish();
					}
				} else if (response.code == 6031) {
					showAlertMessage(response.showAlert, response.msg);
				} else if (response.code == 6030) {
					ConfirmDialogBuilder pd = new ConfirmDialogBuilder(this);
					pd.setTitle(getString(R.string.prompt)).setMessage(response.msg).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.ok))
							.setButtonListener(new PaymentAlertListener(this)).show();
				} else {
					showTip(response.msg);
					finish();
				}
			}
		}
	}

	@Override
	protected void onLoginResult(LoginRegisterResponse result) {
		super.onLoginResult(result);
		// On success the login is saved, and the push device info and favorites requests are sent.
		// The same address check as handleCreate then picks the next step, except that a missing
		// address opens the address form directly instead of the prompt.
		if (result.code == 0) {
			loginDialog.dismiss();
			showTip(Integer.valueOf(R.string.login_success));
			LocationPrefs.saveLoginData(result.data);
			NAccountManager.setNickName(result.data.nickName);

			PushDevInfoRequest mRequest = new PushDevInfoRequest();
			mRequest.token = NAccountManager.getLoginToken();
			mRequest.userId = NAccountManager.getUserId();
			DataServer.asyncGetData(mRequest, PushDevInfoResponse.class, basicHandler);

			RelateFavoriteUserRequest favoRequest = new RelateFavoriteUserRequest();
			DataServer.asyncGetData(favoRequest, RelateFavoriteUserResponse.class, basicHandler);

			if (TextUtils.isEmpty(LocationPrefs.getAddressId()) && !skipAddress) {
				startAddressAdd();
			} else {
				requestAddToCart();
			}
		} else if (result.msg != null && result.msg.length() > 0) {
			showTip(result.msg);
		}
	}

}
