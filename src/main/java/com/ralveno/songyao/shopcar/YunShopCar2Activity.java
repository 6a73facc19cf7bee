/*
 * Shows the logged-in user's cloud shopping cart in a pull-to-refresh list and keeps a price bar
 * in step with the items chosen for checkout. handleCreate checks login, builds the views and
 * calls loadCart. Every server reply comes back through basicHandler into inflateContentViews.
 * There, a cart query flattens all blocks into cartBeans, selects every item if nothing was
 * selected yet, and asks calculateTotal for prices of the selection. Two ID lists are kept: one
 * for checkout pricing and one for deletion in edit mode. toggleEditMode switches which of them
 * the adapter marks.
 */
package com.ralveno.songyao.shopcar;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarItem;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryData;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.YunShopCarCalculateRequest;
import com.ralveno.songyao.request.YunShopCarClearRequest;
import com.ralveno.songyao.request.YunShopCarModifyRequest;
import com.ralveno.songyao.request.YunShopCarQueryRequest;
import com.ralveno.songyao.response.YunShopCarCalculateResponse;
import com.ralveno.songyao.response.YunShopCarQueryResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 【全局数据】
 * cartBeans：云购车数据
 * selectedEditIds：要删除的ID
 * selectedCartIds：结算的ID
 *
 * 【显示逻辑】
 * 1. 同步数据显示在listView上面
 * 2. 计算逻辑
 * selectedCartIds + 计算接口 -> 优惠价 + 总的价格
 * 3. 编辑逻辑
 * cartBeans + selectedEditIds + 数量的修改
 *
 */

public class YunShopCar2Activity extends BaseActivity implements OnCheckedChangeListener{

	private PullToRefreshListView shopCarRefreshList;
	private ListView shopCarListView;
	private YunShopCarAdapter2 cartAdapter;
	private TextView shopNameHeader;

	private LinearLayout payLayout;
	private TextView voucherPriceView;

	private TextView totalPayView;
	private Button settleButton;
	private TextView deleteButton;
	private CheckBox checkAllBox;

	/**
	 * Kept across edit-mode toggles. It is filled with every item's ID only when a successful cart
	 * load finds it empty.
	 */
	final List<String> selectedCartIds = new ArrayList<String> ();//结算购物车的所有ID（用于结算+计算）
	/**
	 * Emptied each time edit mode is entered, so deletion choices never carry over between editing
	 * sessions.
	 */
	final List<String> selectedEditIds = new ArrayList<String> ();//编辑删除购物车的所有ID（进入编辑时清空）

	/**
	 * Decides which ID list the check-all box fills, and whether prices are recalculated after a
	 * check change.
	 */
	public boolean editMode = false;

	/**
	 * The adapter is given this same list object, so it is cleared and refilled in place.
	 * Assigning a new list would leave the adapter showing the old one.
	 */
	private List<YunShopCarBean> cartBeans = new ArrayList<YunShopCarBean>();

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_yunshopcar2, null);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		setPageTitle((Object) "购物车");
		// Without login no views are looked up and every view field stays null. onActivityResult
		// later reruns this method so the page can be built.
		if(!NAccountManager.hasLogin()) {
			requestLogin();
		} else {
			setRightButtonText("编辑");

			shopCarRefreshList = (PullToRefreshListView) findViewById(R.id.shopCarListView);
			shopCarRefreshList.setOnRefreshListener(new CartRefreshListener(this));
			shopCarRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			shopCarListView = shopCarRefreshList.getRefreshableView();
			shopNameHeader = new TextView(this);
			shopCarListView.addHeaderView(shopNameHeader);
			// The list shows the items of all blocks, one block holding them all.
			YunShopCarItem allItems = new YunShopCarItem();
			allItems.items = cartBeans;
			cartAdapter = new YunShopCarAdapter2(this, Collections.singletonList(allItems));
			shopCarListView.setAdapter(cartAdapter.asList());

			payLayout = (LinearLayout) findViewById(R.id.payLayout);
			voucherPriceView = (TextView) findViewById(R.id.voucherPrice);
			totalPayView = (TextView) findViewById(R.id.totalPay);
			settleButton = (Button) findViewById(R.id.goToSettle);
			deleteButton = (TextView) findViewById(R.id.deleteItem);
			checkAllBox = (CheckBox) findViewById(R.id.checkBtn);
			checkAllBox.setOnCheckedChangeListener(this);
			loadCart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if(!NAccountManager.hasLogin()) {
			requestLogin();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 1 is the one posted by requestLogin.
		if(msg.what == 1){
			new ConfirmDialogBuilder(this)
				.setTitle(getString(R.string.prompt))
				.setMessage("请登录")
				.setOkText(getString(R.string.ok))
				.setCancelText(getString(R.string.cancel))
				.setButtonListener(new LoginDialogListener(this)).show();

		}
	}

	private void requestLogin(){
		// Sending the message rather than showing the dialog directly routes it through
		// handleMessage.
		basicHandler.sendEmptyMessageDelayed(1, 100);
	}
	/**
	 * 加载购物车列表
	 */
	public void loadCart() {

		YunShopCarQueryRequest request = new YunShopCarQueryRequest();
		DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
	}
	/**
	 * 创建修改购物车商品数量的请求
	 */
	public void modifyQuantity(String cartId, int quantity) {

		YunShopCarModifyRequest request = new YunShopCarModifyRequest();
		request.cartId = cartId;
		request.quantity = quantity;
		// The reply is parsed as a query response, so the modified cart takes the same path in
		// inflateContentViews as a fresh load and replaces cartBeans.
		DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
	}
	/**
	 * @describe 结账的时候算整个订单的钱
	 */
	public void calculateTotal() {
		// Joins the selected IDs with commas and drops the trailing one. For example,
		// ["a","b","c"] becomes "a,b,,c," before the trim and "a,b,c" after it.
		StringBuilder sb = new StringBuilder();
		for(String cartId : selectedCartIds) {
			sb.append(cartId).append(",");
		}
		if(sb.length()>0) {
			sb.delete(sb.length()-1, sb.length());
		}
		String cartIds = sb.toString();

		// An empty selection shows zero prices without a server call. The clear also empties a
		// list that held only empty-string IDs, since those join to an empty string.
		if(TextUtils.isEmpty(cartIds)) {
			selectedCartIds.clear();
			showPrices("0.00", "0.00");
		} else {
			YunShopCarCalculateRequest request = new YunShopCarCalculateRequest();
			request.cartItems = cartIds;
			DataServer.asyncGetData(request, YunShopCarCalculateResponse.class, basicHandler);
		}
	}
	/**
	 * 创建清空购物车请求
	 */
	public void clearCart() {

		YunShopCarClearRequest request = new YunShopCarClearRequest();
	}

	@Override
	public void toggleEditMode() {
		// In edit mode the adapter marks the freshly emptied edit list. On leaving, it marks the
		// checkout list again, which kept its earlier contents.
		super.toggleEditMode();
		editMode = !editMode;
		if (editMode) {
			setRightButtonText("完成");
			deleteButton.setVisibility(View.VISIBLE);
			payLayout.setVisibility(View.GONE);
			selectedEditIds.clear();
			cartAdapter.setSelectedIds(selectedEditIds);
		} else {
			payLayout.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			setRightButtonText("编辑");
			cartAdapter.setSelectedIds(selectedCartIds);
		}
	}

	public void setAllChecked(boolean v) {
		// Detaching the listener first keeps this programmatic change from running
		// onCheckedChanged, which would reset the selection lists to all items or none.
		checkAllBox.setOnCheckedChangeListener(null);
		checkAllBox.setChecked(v);
		checkAllBox.setOnCheckedChangeListener(this);
		// Prices are only shown outside edit mode, so they are recomputed only there.
		if(!editMode) {
			calculateTotal();
		}
	}
	//当点击checkAll按钮
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Check-all fills or empties whichever ID list the current mode uses. Only checkout mode
		// then reprices the selection.
		if(editMode) {
			if(isChecked) {
				selectedEditIds.clear();
				for(YunShopCarBean bean:cartBeans) {
					selectedEditIds.add(bean.cartId);
				}
			} else {
				selectedEditIds.clear();
			}
		} else {
			if(isChecked) {
				selectedCartIds.clear();
				for(YunShopCarBean bean : cartBeans) {
					selectedCartIds.add(bean.cartId);
				}
			} else {
				selectedCartIds.clear();
			}

			calculateTotal();
		}
		// Redraws the rows so their check boxes match the changed list.
		cartAdapter.notifyDataSetChanged();
	}

	private void showPrices(String voucherPrice,String totalPrice){
		voucherPriceView.setText(getString(R.string.cloud_ShopCar_voucherPrice,voucherPrice));
		totalPayView.setText(totalPrice);
	}
	@Override
	protected void inflateContentViews(Object data) {

		super.inflateContentViews(data);
		// Stops the refresh indicator for every reply, including calculate replies.
		shopCarRefreshList.onRefreshComplete();

		if(data instanceof YunShopCarQueryResponse) {

			YunShopCarQueryResponse result = (YunShopCarQueryResponse) data;
			if(result!=null && result.code == 0) {

				YunShopCarQueryData shopCarQueryData = result.data;
				if(shopCarQueryData!=null) {
					// The query response carries the shop name and its own prices, which fill the
					// price bar until the calculate call for the selection returns.
					shopNameHeader.setText(shopCarQueryData.shopName);
					showPrices(shopCarQueryData.discountPrice, shopCarQueryData.totalPrice);

					cartBeans.clear();
					// The server groups items into blocks, and they are merged into one list
					// because the adapter shows a single block wrapping cartBeans.
					for (YunShopCarItem item : shopCarQueryData.cartItemList) {
						cartBeans.addAll(item.items);
					}
					if(cartBeans != null && cartBeans.size()>0) {
						// Selecting all happens only when nothing is selected yet, so a selection
						// the user made survives later reloads and quantity changes.
						if(selectedCartIds != null && selectedCartIds.size() == 0) {
							for(YunShopCarBean bean : cartBeans) {
								selectedCartIds.add(bean.cartId);
							}
						}
						shopNameHeader.setVisibility(View.VISIBLE);
						cartAdapter.notifyDataSetChanged();
						cartAdapter.syncCheckState();
						// Replaces the query's own prices with prices for the current selection
						// once the calculate reply arrives.
						calculateTotal();
					} else {
						// An empty cart hides the shop name, while the query's prices set above
						// stay shown.
						shopNameHeader.setVisibility(View.GONE);
					}
				}
			} else {
				// The fixed message covers a null result. Otherwise the server's own message is
				// shown.
				showToast(result == null?"购物车同步出错，请稍候重试...":result.msg);
			}

		} else if(data instanceof YunShopCarCalculateResponse) {

			YunShopCarCalculateResponse result = (YunShopCarCalculateResponse) data;
			if(result!=null && result.code == 0) {

				YunShopCarCalculateResponse.CalculateData calculate = result.data;
				if(calculate!=null) {

					// Only a successful calculate reply with data updates the bar. Failures leave
					// the previous prices in place.
					showPrices(calculate.discountPrice, calculate.totalPrice);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On this request and result code pair handleCreate runs again, which builds the views and
		// loads the cart if login now holds.
		if(requestCode == 100 && resultCode == 200){
			handleCreate();
		}
	}
}
