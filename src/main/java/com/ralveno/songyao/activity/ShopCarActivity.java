/*
 * Shows the locally stored cart grouped by shop, keeps a running total and submits the cart for
 * payment. onResume decides whether reloadCart rebuilds shopOrders from ShopCarDao, and reloadCart
 * may start loadShopInfo. Every network reply comes back through basicHandler into
 * inflateContentViews, which dispatches by response type. A shop-info reply rewrites the stored
 * shop id and name and then chains into checkStock, whose reply writes changes to the DAO and
 * reloads the cart. Settling and address editing need a login, and pendingAction records which of
 * the two to resume once onActivityResult reports the login result.
 */
package com.ralveno.songyao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.bean.shop.ShopInfo;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.payment.PaymentActivity;
import com.ralveno.songyao.request.CheckChangeRequest;
import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.request.ShopInfoRequest;
import com.ralveno.songyao.response.CheckChangeResponse;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.ShopInfoResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCarActivity extends BaseActivity {
	private LinearLayout emptyView;
	private RelativeLayout contentView2;
	private ExpandableListView productListView;
	private ShopCarExpandableAdapter adapter;
	private PullToRefreshExpandableListView pullToRefreshList;
	private TextView totalPriceText;

	private Button settleButton;
	private AlertDialog loadingDialog;

	
	private LinearLayout bottomBar;

	private RelativeLayout addressLayout;
	private TextView addressLeftText;
	private TextView addressRightText;
	
	/**
	 * Rows as returned by the DAO; shopOrders holds these same objects, so the in-memory
	 * promotionFlag edits in handlePaymentResponse show up in the grouped lists too.
	 */
	private List<ListProductBean> cartProducts;
	/**
	 * Rebuilt by reloadCart with one entry per distinct shopId, in the order each shop first
	 * appears among the cart rows.
	 */
	List<OrderShopBean> shopOrders = new ArrayList<OrderShopBean>();
	/**
	 * Filled by submitOrder and later handed to PaymentActivity together with the payment reply.
	 */
	private List<PaymentRequest.ShopCarListBean> settleItems;
	/**
	 * Replaced by submitOrder and cleared then refilled by checkStock, so it holds whichever SKU
	 * list was built last.
	 */
	private List<String> skuIds;
	
	/**
	 * Starts true so the first onResume loads the cart; reloadCart clears it.
	 */
	private boolean needReload = true;
	
	private final int EDIT_MODE = 0;
	private final int DONE_MODE = 1;
	/**
	 * Toggled with 1 - editState, so it only ever holds EDIT_MODE or DONE_MODE.
	 */
	int editState = EDIT_MODE;
	private double totalPrice = 0;
	/**
	 * submitOrder refuses to settle while this is true; reloadCart and refreshTotalPrice reset it
	 * to false.
	 */
	boolean hasUnavailable = false;
	private boolean returningFromAddress;
	
	
	public ShopCarActivity() {
		super();
		returningFromAddress = false;
	}

	/**
	 * Rebuilds shopOrders from the DAO. For example, rows A (shop 1), B (shop 2) and C (shop 1)
	 * become [shop 1: A, C] and [shop 2: B]. An empty cart disables pull-to-refresh, forces edit
	 * mode and hides the right-hand title text.
	 */
	final void reloadCart() {
		this.shopOrders.clear();
		this.totalPrice = 0;
		cartProducts = ShopCarDao.getInstance().findAllProducts();
		if (cartProducts == null || cartProducts.size() == 0) {
			pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
			this.editState = EDIT_MODE;
			emptyView.setVisibility(View.VISIBLE);
			contentView2.setVisibility(View.GONE);
			this.showRightText("");
		} else {
			// group the cart products by shop
			for (ListProductBean bean : cartProducts) {
				if (this.shopOrders.size() == 0) {
					OrderShopBean obean = new OrderShopBean();
					obean.shopId = bean.shopId;
					obean.shopName = bean.shopName;
					List<ListProductBean> list = new ArrayList<ListProductBean>();
					list.add(bean);
					obean.productList = list;
					this.shopOrders.add(obean);
				} else {
					// Linear search over the groups built so far, so each row joins the first
					// group whose shopId equals its own.
					boolean exist = false;
					Iterator<OrderShopBean> it = this.shopOrders.iterator();
					while (it.hasNext()) {
						OrderShopBean orderShopBean = it.next();
						if (orderShopBean.shopId.equals(bean.shopId)) {
							orderShopBean.productList.add(bean);
							exist = true;
							break;
						}
					}
					if (!exist) {
						OrderShopBean obean = new OrderShopBean();
						obean.shopId = bean.shopId;
						obean.shopName = bean.shopName;
						List<ListProductBean> list = new ArrayList<ListProductBean>();
						list.add(bean);
						obean.productList = list;
						this.shopOrders.add(obean);
					}

				}
			}
			emptyView.setVisibility(View.GONE);
			contentView2.setVisibility(View.VISIBLE);
			pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (editState == DONE_MODE) {
				showRightText("完成");
			} else if (editState == EDIT_MODE) {
				showRightText("编辑");
			}
			hasUnavailable = false;
			// Runs before the groups are expanded; refreshTotalPrice calls notifyDataSetChanged,
			// so the adapter is up to date when expandGroup is called.
			refreshTotalPrice();
			/**默认展开所有productListView*/
			for(int i=0;i<adapter.getGroupCount();i++) {
				productListView.expandGroup(i);
			}
			settleButton.setEnabled(true);
		}
		// Clears the persisted flag so onResume does not reload again until something sets it back
		// to true.
		PreferUtils.putBoolean("needUpdateShopCar", false);
		needReload = false;
		
		// Checked even when the cart is empty; the shop-info reply then leads on to checkStock.
		if(ShopCarDao.getInstance().hasOtherShopProducts()) {
			loadShopInfo();
		}

	}
	
	
	/**
	 * Asks for the shop currently stored in AddressPreferences; the reply is handled by the
	 * ShopInfoResponse branch of inflateContentViews.
	 */
	final void loadShopInfo() {
		showLoading("加载中");
		DataServer.asyncGetData(new ShopInfoRequest(AddressPreferences.getShopId()), ShopInfoResponse.class,basicHandler);
	}
	
	/**
	 * Sends every sku_id in the current groups, including rows whose buyCount is zero; the reply
	 * goes to handleCheckChangeResponse.
	 */
	final void checkStock() {
		showLoading("加载中");
		CheckChangeRequest.CheckChangeParam param = new CheckChangeRequest.CheckChangeParam();
		if(skuIds==null){
			skuIds = new ArrayList<String>();
		}
		skuIds.clear();
		for(int i=0;i<this.shopOrders.size();i++) {
			OrderShopBean orderShopBean = this.shopOrders.get(i);
			List<ListProductBean> products = orderShopBean.productList;
			if(products!=null) {
				for(ListProductBean bean:products) {
					skuIds.add(bean.sku_id);
				}
			}
		}
		param.skuList = skuIds;
		DataServer.asyncGetData(new CheckChangeRequest(param), CheckChangeResponse.class,basicHandler);
		
		
	}
	
	/**
	 * Lazily creates one non-cancelable dialog and reuses it; while it is already showing, a new
	 * message is not applied.
	 */
	private void showLoading(String msg) {
		
		if(loadingDialog==null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			loadingDialog = builder.create();
		}
		
		if(loadingDialog!=null && loadingDialog.isShowing()==false) {
			loadingDialog.setMessage(msg);
			loadingDialog.show();
		}
		
	}

	/**
	 * Sums buyCount times productPrice parsed as a double over all groups. For example, 2 ×
	 * "12.50" plus 1 × "3" gives 28.0. A productPrice that does not parse makes Double.parseDouble
	 * throw NumberFormatException.
	 */
	final void refreshTotalPrice() {
		hasUnavailable = false;
		totalPrice = 0;
		adapter.notifyDataSetChanged();
		for (int i=0;i < shopOrders.size();i++) {
			OrderShopBean orderShopBean = shopOrders.get(i);
			if(orderShopBean==null) {
				shopOrders.remove(orderShopBean);
				i--;
			}
			List<ListProductBean> qualificationProducts = orderShopBean.productList;
			for (int j=0;j < qualificationProducts.size();j++) {
				ListProductBean bean=qualificationProducts.get(j);
				if(bean==null) {
					qualificationProducts.remove(j);
					j--;
				}
				totalPrice += bean.buyCount
						* Double.parseDouble(bean.productPrice);
			}
		}
		updateTotalPriceText(totalPrice);
	}

	/**
	 * Formats with two decimals, so 28.0 becomes "28.00" inside R.string.price_format; if
	 * formatting throws, the raw String.valueOf text is used instead.
	 */
	private void updateTotalPriceText(double totalPrice) {
		TextView textView = totalPriceText;
		double price = totalPrice;
		if(textView!=null) {
			textView.setTextColor(DataServer.getLFApplication().getResources().getColor(R.color.color_db1313));
			DecimalFormat df = new DecimalFormat("0.00");
	    	try {
	    		textView.setText(DataServer.getLFApplication().getString(R.string.price_format, df.format(price)));
	    	} catch (Exception e) {
	    		textView.setText(DataServer.getLFApplication().getString(R.string.price_format, String.valueOf(price)));
	    	}
		}
	}
	
	/**
	 * Only rows with buyCount above zero become settle items, while skuIds collects every row. If
	 * no row qualifies, a toast is shown and nothing is sent.
	 */
	private void submitOrder() {
		if (!hasUnavailable) {
			settleItems = new ArrayList<PaymentRequest.ShopCarListBean>();
			skuIds = new ArrayList<String>();
			for (int i=0;i < shopOrders.size();i++) {
				OrderShopBean orderShopBean = shopOrders.get(i);
				List<ListProductBean> qualificationProducts = orderShopBean.productList;
				if(qualificationProducts!=null) {
					for (ListProductBean bean : qualificationProducts) {
						PaymentRequest.ShopCarListBean bean1 = new PaymentRequest.ShopCarListBean(
								bean.goodsId, bean.buyCount);
						if(bean.buyCount>0) {
							settleItems.add(bean1);
						}
						skuIds.add(bean.sku_id);
					}
				}
				
			}
			if (settleItems.size() != 0) {
				// Disabled so the order cannot be submitted twice; inflateContentViews re-enables
				// it when any reply arrives.
				settleButton.setEnabled(false);
				showLoading("正在提交购物车...");
				PaymentRequest request = new PaymentRequest(settleItems);
				DataServer.asyncGetData(request, PaymentResponse.class,
						basicHandler);
			} else {
				Toast.makeText(ShopCarActivity.this, "亲，商品数量大于0才可提交订单哦", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ShopCarActivity.this, "购物车存在无法提交商品，请查看后再提交", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	protected void customOnClick(View v) {   
		super.customOnClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.shopcar_gotosettle:
			if (NAccountManager.hasLogin()) {
				submitOrder();
			} else {
				// 1 means settle after login; onActivityResult reads it when the login screen
				// returns.
				pendingAction = 1;
				startActivityForResult(new Intent(this, LoginActivity.class),
						100);
			}
			break;
		case R.id.goToAddress:
			if (id == R.id.goToAddress) {
				if (NAccountManager.hasLogin()) {
					startActivityForResult(new Intent(this, AddressAddActivity.class), 300);
				} else {
					// 0 means open the address screen after login.
					pendingAction = 0;
					startActivityForResult(new Intent(this, LoginActivity.class),
							200);
				}
			}
			break;
		case R.id.selectProduct:
			Intent intent = new Intent(this, MainActivity.class);
			// Opens MainActivity on tab 0 so the user can pick products.
			setHomeSelectPosition(intent, 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRightTextClick() {
		super.onRightTextClick();
		// toggle between edit and done mode
		editState = 1 - editState;
		if (editState == DONE_MODE) {
			showRightText("完成");
		} else if (editState == EDIT_MODE) {
			showRightText("编辑");
		}
		// refreshTotalPrice also calls notifyDataSetChanged, which redraws the list after the mode
		// switch.
		refreshTotalPrice();
	}
	
	/**
	 * Any nonzero code shows response.msg. Code 0 with data opens PaymentActivity with the whole
	 * reply as JSON, payment_from 2000 and the settle items. Codes 6015 and 6008 write the
	 * returned rows to the DAO (updateShopCar and resetProducts respectively) and reload. Codes
	 * 6005 and 6017 only set promotionFlag "2" in memory and recompute the total. Any other code
	 * only shows the toast.
	 */
	void handlePaymentResponse(PaymentResponse response, Object result) {
		if(response!=null) {
			if(response.code!=0) {
				Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
			}
			if (response.code == 0) {
				if (response.data != null) {
					Intent i = new Intent(this, PaymentActivity.class);
					Gson gson = new Gson();
					i.putExtra("paymentData", gson.toJson(result));
					i.putExtra("payment_from", 2000);
					putShopCarList(i, settleItems);
					startActivityForResult(i, 300);
				}
			} else if (response.code == 6015) {
				List<ListProductBean> errors = response.errors;
				if(errors!=null) {
					ShopCarDao.getInstance().updateShopCar(errors);
					reloadCart();
				}
			}else if(response.code == 6005) {
				List<ListProductBean> errors = response.errors;
				if(errors!=null) {
					for(ListProductBean bean:errors){
						// A row matches only when both id and sku_id are equal, and only the first
						// matching cart row is flagged for each returned row.
						for(ListProductBean sbean:cartProducts) {
							if(sbean.id.equals(bean.id) && sbean.sku_id.equals(bean.sku_id)) {
								sbean.promotionFlag = "2";
								break;
							}
						}
					}
					refreshTotalPrice();
				}
			}
			
			else if (response.code == 6008) {
				List<ListProductBean> errors = response.errors;
				if(errors!=null) {
					ShopCarDao.getInstance().resetProducts(errors);
					reloadCart();
				}
			} else if(response.code == 6017){
				List<ListProductBean> errors = response.errors;
				if(errors!=null) {
					for(ListProductBean bean:errors){
						for(ListProductBean sbean:cartProducts) {
							if(sbean.id.equals(bean.id) && sbean.sku_id.equals(bean.sku_id)) {
								sbean.promotionFlag = "2";
								break;
							}
						}
					}
					refreshTotalPrice();
				}
			}
		}
	}
	
	/**
	 * A null reply or a nonzero code just reloads from the DAO. Code 0 writes the returned rows to
	 * the DAO first, but code 0 with null data returns without reloading. The dismiss covers a
	 * loading dialog that reloadCart may have reopened through loadShopInfo.
	 */
	void handleCheckChangeResponse(CheckChangeResponse response,Object result) {
		if (response == null) {
			reloadCart();
		} else if (response.code == 0) {
			List<ListProductBean> products = response.data;
			if(products==null){
				return;
			}
			ShopCarDao.getInstance().updateShopCar(products);
			reloadCart();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else {
			reloadCart();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	/**
	 * Binds the views and listeners and starts in the content state; which of the content view and
	 * the empty view is shown is decided later by reloadCart.
	 */
	@Override
	public void handleCreate() {
		super.handleCreate();
		isNetShowDialog = false;
		
		showTitle("购物车");
		showRightText("编辑");
		hideLeftViews();

		totalPriceText = (TextView) findViewById(R.id.shopcar_total_price);

		bottomBar = (LinearLayout) findViewById(R.id.shopcar_bottombar);
		settleButton = (Button) findViewById(R.id.shopcar_gotosettle);
		settleButton.setOnClickListener(this);
		
		addressLayout = (RelativeLayout) findViewById(R.id.goToAddress);
		addressLeftText = (TextView)addressLayout.findViewById(R.id.goToAddressLeft);
		addressRightText = (TextView)addressLayout.findViewById(R.id.goToAddressRight);
		addressLayout.setOnClickListener(this);
		
		pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.shopcar_expandlistview);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshList.setOnRefreshListener(new ShopCarRefreshListener(this));
		productListView = pullToRefreshList.getRefreshableView();
		// A transparent selector and no divider remove the list's default row highlight and
		// separators.
		productListView.setSelector(new ColorDrawable(0));
		productListView.setDivider(null);
		adapter = new ShopCarExpandableAdapter(this);
		productListView.setAdapter(adapter);
		productListView.setOnChildClickListener(new ShopCarChildClickListener(this));
		productListView.setOnGroupClickListener(new ShopCarGroupClickListener(this));

		contentView2 = (RelativeLayout) findViewById(R.id.shopCarTag);
		emptyView = (LinearLayout) findViewById(R.id.emptyShopCar);
		emptyView.setVisibility(View.GONE);
		contentView2.setVisibility(View.VISIBLE);
		emptyView.findViewById(R.id.selectProduct).setOnClickListener(this);
		
	}

	/**
	 * Each reply first ends the pull-to-refresh, re-enables the settle button and hides the
	 * loading dialog, and is then dispatched by its runtime type.
	 */
	@Override
	protected void inflateContentViews(Object result) {   
		super.inflateContentViews(result);

		pullToRefreshList.onRefreshComplete();
		settleButton.setEnabled(true);
		if(loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		
		if (result instanceof PaymentResponse) {
			PaymentResponse response = (PaymentResponse)result;
			handlePaymentResponse(response,result);
		} else if(result instanceof CheckChangeResponse) {
			CheckChangeResponse response = (CheckChangeResponse)result;
			handleCheckChangeResponse(response, result);
		}  else if(result instanceof ShopInfoResponse) {
			ShopInfoResponse response = (ShopInfoResponse)result;
			// On failure the stored shop still gets the preference shop id, with an error text as
			// its name, and the stock check goes ahead.
			if(response == null || response.code!=0) {
				ShopCarDao.getInstance().updateShopIdAndName(AddressPreferences.getShopId(), "获取店铺名称出错");
				loadingDialog.dismiss();
				// checkStock reopens the loading dialog, so it stays visible through the chained
				// request.
				checkStock();
				return;
			}
			ShopInfo bean = response.data;
			// When the reply carries no data, neither the DAO update nor the stock check happens.
			if(bean!=null) {
				ShopCarDao.getInstance().updateShopIdAndName(bean.shopId, bean.shopName);
				loadingDialog.dismiss();
				checkStock();
			} 
		}

	}
	
	
	@Override
	public View initContentView() {
		View contentView = getLayoutInflater().inflate(
				R.layout.activity_shopcar, null);
		return contentView;
	}

	/**
	 * -1 means nothing is pending; customOnClick sets 1 (settle) or 0 (address) before opening the
	 * login screen.
	 */
	private int pendingAction = -1;

	/**
	 * Branches on resultCode, not requestCode. Result 200 resumes the pending action. Result 500
	 * sets returningFromAddress and shows a confirmation dialog whose ShopCarConfirmCallback is
	 * handed this activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			if (pendingAction == 1) {
				submitOrder();
			} else if (pendingAction == 0) {
				startActivityForResult(new Intent(this, AddressAddActivity.class), 300);
			}
		} else if(resultCode == 500) {
			returningFromAddress = true;
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
			builder.setTitle(getString(R.string.prompt))
			.setMessage("由于配送地址变更，需重新确认价格和库存")
			.setPositiveButton(getString(R.string.ok))
			.setListener(new ShopCarConfirmCallback(this))
			.build().prepare().show();
		}
	}

	/**
	 * Does not call super.onBackPressed; back starts MainActivity on tab 0 instead.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		setHomeSelectPosition(intent, 0);
		startActivity(intent);
	}

	@Override
	public void onPause() {   
		super.onPause();
		MobclickAgent.onPageEnd("购物车页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored address id, the noaddress string is shown with the characters from index
		// 5 to its end in red, so that string must be at least five characters long.
		if(TextUtils.isEmpty(AddressPreferences.getAddressId())){
			String address = getString(R.string.noaddress);
			SpannableString spanString = new SpannableString(address);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#dc1212"));
			spanString.setSpan(span, 5, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			addressLeftText.setText(spanString);
			addressRightText.setText("去填写");
		} else {
			addressLeftText.setText(AddressPreferences.getAddressDetail());
			addressRightText.setText("去修改");
		}
		MobclickAgent.onPageStart("购物车页");
		MobclickAgent.onResume(this);
		// the address-change dialog triggers its own reload
		if(returningFromAddress) {
			returningFromAddress = false;
		} else if (needReload
				|| PreferUtils.getBoolean("needUpdateShopCar",
						false)) {
			reloadCart();
		}  else if(ShopCarDao.getInstance().hasOtherShopProducts()) {
			loadShopInfo();
		}
	}
}
