/*
 * Shows a shopping cart split into shop groups in an expandable list, with a bottom bar for
 * totals, select-all and a button that either settles or deletes. Every server call goes through
 * DataServer.asyncGetData with basicHandler, and each reply returns through inflateContentViews.
 * There the reply's type picks the work: cart queries rebuild the shared lists, payment replies
 * open settlement or a dialog, and recommend replies fill the recommend adapter. selectedCartIds
 * mirrors what the server marks selected and drives settlement, while checkedCartIds holds the
 * user's ticks in edit mode and drives deletion. The title's right button toggles editMode, and
 * updateEditMode switches the bottom bar between the two uses.
 */
package com.ralveno.songyao.shopcar;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.bean.payment.PaymentBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarItem;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarMultipleAdapterData;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryData;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryMultipleData;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.payment.SettlementActivity;
import com.ralveno.songyao.recommend.RecommendAdapter;
import com.ralveno.songyao.request.RecommendRequest;
import com.ralveno.songyao.request.YunShopCarDeleteMultipleRequest;
import com.ralveno.songyao.request.YunShopCarGetSelectIdsMultipleRequest;
import com.ralveno.songyao.request.YunShopCarModifyMultipleRequest;
import com.ralveno.songyao.request.YunShopCarQueryMultipleRequest;
import com.ralveno.songyao.request.YunShopCarSubmitRequest;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.RecommendResponse;
import com.ralveno.songyao.response.YunShopCarQueryMultipleResponse;
import com.ralveno.songyao.statistics.AnalyticsTracker;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

public class YunMultipleShopCarActivity extends BaseActivity{

	private PullToRefreshExpandableListView shopCarRefreshView;
	private ExpandableListView expandableListView;
	private YunShopCarAdapter shopCarAdapter;
	private Button settleButton;
	private CheckBox selectAllBox;
	// 优惠
	private RelativeLayout bottomBar;
	private TextView totalPriceView, voucherPriceView, costPriceView,
			totalPayView;
	// 促销
	private LinearLayout promotionLayout;
	// 空购物车相关
	private RecommendAdapter recommendHelper;
	/**
	 * Shown instead of the list and bottom bar when a successful cart query returns no shops.
	 */
	private LinearLayout emptyView;
	// 当前的商铺id
	private String shopId;
	// 购物车数据集合
	List<YunShopCarMultipleAdapterData> adapterDataList = new ArrayList<YunShopCarMultipleAdapterData>();
	// 选中需要结算的商品cartId集合
	public List<String> selectedCartIds = new ArrayList<String>();
	// 编辑模式
	public boolean editMode = false;
	// 无货的商品cartId
	public List<String> outOfStockCartIds = new ArrayList<String>();// 无货商品记在这里
	// 选中的数据
	final List<String> checkedCartIds = new ArrayList<String>();
	/**
	 * Holds only the beans with selected == 1 from the latest non-empty cart query, in response
	 * order; settlement tracking and saveCartToCache read their id and skuId.
	 */
	private List<YunShopCarBean> cartBeans = new ArrayList<YunShopCarBean>();
	/**
	 * Rebuilt from every shop's items on each non-empty query; its size is the count that
	 * select-all compares against.
	 */
	private List<YunShopCarBean> allCartBeans = new ArrayList<YunShopCarBean>();// 所有的购物车商品
	/**
	 * Reset on every onResume, so only the first successful cart reply after resuming reports the
	 * cart view; later replies skip it.
	 */
	private boolean cartSynced = false;
	// 推荐列表
	private List<ListProductBean> recommendList = new ArrayList<ListProductBean>();

	/**
	 * Read from the "fromDetail" extra, defaulting to false; it decides whether the back button
	 * shows and whether back finishes or opens MainActivity.
	 */
	private boolean fromDetail = false;

	@Override
	public View initContentView() {
		View contentView = getLayoutInflater().inflate(
				R.layout.activity_yunmultipleshopcar, null);
		return contentView;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		fromDetail = getIntent().getBooleanExtra("fromDetail", false);
		if (!fromDetail) {
			hideBackButton();
		} else {
			showBackButton();
		}
		// 初始化标题
		setTitleText(R.string.shopCar_list);
		// 编辑按钮
		setRightTextRes(R.string.editor);
		shopCarRefreshView = (PullToRefreshExpandableListView) findViewById(R.id.shopCarListView);
		expandableListView = shopCarRefreshView.getRefreshableView();
		// A 30-pixel footer in the cart's background colour gives the last group some space above
		// the bottom bar.
		TextView mFootLine = new TextView(this);
		mFootLine.setHeight(30);
		mFootLine
				.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
		expandableListView
				.addFooterView(mFootLine);
		expandableListView.setGroupIndicator(null);
		// Returning true consumes group clicks, so the groups expanded after each query cannot be
		// collapsed by tapping.
		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		// Pulling down re-queries the whole cart; the spinner stops when the query reply reaches
		// inflateContentViews.
		shopCarRefreshView
				.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						loadCart();
					}
				});
		// 购物车列表
		shopCarAdapter = new YunShopCarAdapter(this, adapterDataList);
		// The adapter is given adapterDataList, which inflateContentViews later clears and refills
		// before calling notifyDataSetChanged, rather than passing a new list.
		expandableListView.setAdapter(shopCarAdapter);

		// 整单促销
		promotionLayout = (LinearLayout) findViewById(R.id.wholePromotion);
		// 底部购物车
		bottomBar = (RelativeLayout) findViewById(R.id.bottomTag);
		totalPriceView = (TextView) findViewById(R.id.totalPrice);
		// 优惠劵
		voucherPriceView = (TextView) findViewById(R.id.voucherPrice);
		// 运费
		costPriceView = (TextView) findViewById(R.id.costPrice);
		// 总价
		totalPayView = (TextView) findViewById(R.id.totalPay);
		// 结算
		settleButton = (Button) findViewById(R.id.actionButton);
		settleButton.setOnClickListener(this);
		// 全选
		selectAllBox = (CheckBox) findViewById(R.id.checkBtn);
		selectAllBox.setOnClickListener(this);

		// Recommendations are requested at creation so the empty-cart view can show products
		// without waiting for an empty query.
		initEmptyView();
		loadRecommend();
	}

	private void initEmptyView() {
		// 空页面
		emptyView = (LinearLayout) findViewById(R.id.emptyShopCar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A user who is not logged in is sent to MainActivity on tab 4 and no cart request is
		// made.
		if (!NAccountManager.hasLogin()) {
			Intent intent = new Intent(this, MainActivity.class);
			putTabIndex(intent, 4);
			startActivity(intent);
		} else {
			// 友盟统计
			com.umeng.analytics.MobclickAgent.onPageStart("云购物车_多店铺");
			com.umeng.analytics.MobclickAgent.onResume(this);
			cartSynced = false;
			// The last location is stored before reloading, so recommendations reload only once
			// per change of current location.
			if (!LocationPrefs.getLastLocation().equals(LocationPrefs.getCurrentLocation())) {
				LocationPrefs.setLastLocation(LocationPrefs.getCurrentLocation());
				loadRecommend();
			}
			loadCart();
		}
	}

	// 获取推荐商品
	private void loadRecommend() {
		// The reply is handled in inflateContentViews; because recommendHelper is recreated on
		// each call, the products go to whichever helper exists when the reply arrives.
		RecommendRequest rRequest = new RecommendRequest();
		DataServer.asyncGetData(rRequest, RecommendResponse.class, basicHandler);
		recommendHelper = new RecommendAdapter(this);
	}

	// 修改数量
	public void modifyQuantity(String cartId, int quantity) {
		YunShopCarModifyMultipleRequest request = new YunShopCarModifyMultipleRequest();
		request.cartId = cartId;
		request.quantity = quantity;
		// The current selection goes with the change, and the reply is parsed as a cart query
		// response, so it rebuilds the list the same way loadCart does.
		request.selectedCartIds = buildSelectedIds();
		DataServer.asyncGetData(request, YunShopCarQueryMultipleResponse.class,
				basicHandler);
	}

	// 处理选择cartId
	final String buildSelectedIds() {
		// Joins ids with commas and drops the trailing comma: ["a","b"] gives "a,b", and an empty
		// list gives "".
		StringBuilder selectedCartIdsBuilder = new StringBuilder();
		for (String cartId : selectedCartIds) {
			selectedCartIdsBuilder.append(cartId).append(",");
		}
		if (selectedCartIdsBuilder.length() > 0) {
			selectedCartIdsBuilder.delete(
					selectedCartIdsBuilder.length() - 1,
					selectedCartIdsBuilder.length());
		}
		return selectedCartIdsBuilder.toString();
	}

	// 删除item
	public void deleteCartItem(String cartId) {
		// Deletes one cartId per request; the reply goes through the same cart query path as
		// loadCart.
		YunShopCarDeleteMultipleRequest request = new YunShopCarDeleteMultipleRequest();
		request.cartId = cartId;
		DataServer.asyncGetData(request, YunShopCarQueryMultipleResponse.class,
				basicHandler);
	}

	// 多选状态
	public void refreshSelectState() {
		// The settle button is enabled only while at least one item is ticked, and select-all is
		// ticked when the ticked count equals allCartBeans' size.
		if (checkedCartIds.size() == 0) {
			settleButton.setEnabled(false);
		} else {
			settleButton.setEnabled(true);
		}
		selectAllBox.setChecked((checkedCartIds.size() == allCartBeans.size()));
	}

	// 获取选择商品购物车
	public void loadCartWithSelection(List<String> selectedCartIds) {
		YunShopCarGetSelectIdsMultipleRequest request = new YunShopCarGetSelectIdsMultipleRequest();
		// A null or empty list sends an empty selectedCartIds string.
		if (selectedCartIds == null || selectedCartIds.isEmpty()) {
			request.selectedCartIds = "";
		} else {
			StringBuilder selectedCartIdsBuilder = new StringBuilder();
			for (String cartId : selectedCartIds) {
				selectedCartIdsBuilder.append(cartId).append(",");
			}
			if (selectedCartIdsBuilder.length() > 0) {
				// The settle button is enabled as soon as ids are sent, before the server's reply
				// arrives.
				settleButton.setEnabled(true);
				selectedCartIdsBuilder.delete(
						selectedCartIdsBuilder.length() - 1,
						selectedCartIdsBuilder.length());
			} else {
				settleButton.setEnabled(false);
			}
			request.selectedCartIds = selectedCartIdsBuilder.toString();
		}
		DataServer.asyncGetData(request, YunShopCarQueryMultipleResponse.class,
				basicHandler);
	}

	/**
	 * Only updates the select-all box, and only in edit mode; the settle button is left alone.
	 */
	public void syncSelectAll() {
		if (editMode) {
			selectAllBox.setChecked(checkedCartIds.size() == allCartBeans.size());
		}
	}

	// 获取购物车数据
	public void loadCart() {
		// Requests the whole cart without a selection; inflateContentViews rebuilds every list
		// from the reply.
		DataServer.asyncGetData(new YunShopCarQueryMultipleRequest(),
				YunShopCarQueryMultipleResponse.class, basicHandler);
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		// Deletion of checked items happens only through the confirm dialog's listener; with
		// nothing checked the user is told to pick items.
		case R.id.deleteItem:
			if (checkedCartIds.size() > 0) {
				final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
						this);
				builder
						.setTitle(getString(R.string.prompt)).setMessage("确定要删除商品")
						.setLeftButton(getString(R.string.cancel)).setDeleteStyle()
						.setRightButton(getString(R.string.ok))
						.setButtonListener(new DeleteConfirmListener(this)).show();
			} else {
				showToast("请选择要删除的商品");
			}
			break;

		case R.id.actionButton: {
			// The button's current text, set by updateEditMode, decides between deleting and
			// settling rather than editMode itself.
			if (getString(R.string.delete)
					.equals(settleButton.getText().toString())) {// 删除商品
				if (checkedCartIds.size() > 0) {
					final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
							this);
					builder.setMessage("确定要删除商品")
							.setLeftButton(getString(R.string.cancel)).setDeleteStyle()
							.setRightButton(getString(R.string.ok))
							.setButtonListener(new DeleteAllConfirmListener(this)).show();
				} else {
					showToast("请选择要删除的商品");
				}
			} else {// 结算
				// hasStock turns true when any server-selected cartId also appears in
				// outOfStockCartIds, and the outer break stops the scan once a match is found.
				boolean hasStock = false;
				for (String uselessCartId : outOfStockCartIds) {
					if (hasStock) {
						break;
					}
					for (String effectCartId : selectedCartIds) {
						if (effectCartId.equals(uselessCartId)) {
							hasStock = true;
							break;
						}
					}
				}

				String cartIds = buildSelectedIds();
				// The stock check runs before the empty-selection check, so a blocked item reports
				// the stock message first.
				if (hasStock) {
					showToast("有部分商品库存不足，不能继续购买");
					break;
				} else if (TextUtils.isEmpty(cartIds)) {
					showToast("请选择商品进行结算");
				} else {
					StringBuilder builder = new StringBuilder();
					StringBuilder skuIdBuilder = new StringBuilder();
					// Nothing is submitted when cartBeans is empty, even if cartIds is not.
					if(cartBeans.size() != 0){
						// Collects id and skuId of each bean whose cartId is selected; two
						// matching beans with ids 5 and 9 give "5,9".
						for (YunShopCarBean bean: cartBeans) {
							for (String cartId : selectedCartIds) {
								if (cartId.equals(bean.cartId)) {
									builder.append(bean.id).append(",");
									skuIdBuilder.append(bean.skuId).append(",");
								}
							}
						}
						if (builder.length() > 0) {
							builder.replace(builder.length() - 1, builder.length(), "");
						}
						if (skuIdBuilder.length() > 0) {
							skuIdBuilder.replace(skuIdBuilder.length() - 1, skuIdBuilder.length(), "");
						}
						
						// 统计
						AnalyticsTracker.getInstance().trackSettlement(builder.toString(), skuIdBuilder.toString());
						// shopId is the last shop marked selected by any cart query so far; a
						// query with no selected shop leaves the previous value.
						YunShopCarSubmitRequest request = new YunShopCarSubmitRequest(
								shopId);
						request.cartItems = cartIds;
						DataServer.asyncGetData(request, PaymentResponse.class,
								basicHandler);
					}
				}
			}
		}
			break;

		case R.id.checkBtn:// 全选
			// Select-all acts only in edit mode; outside it the click changes no list.
			if (editMode) {
				if (selectAllBox.isChecked()) {// 选中
					checkedCartIds.clear();
					for (YunShopCarBean cartBean : allCartBeans) {
						checkedCartIds.add(cartBean.cartId);
					}
				} else {
					checkedCartIds.clear();
				}
				refreshSelectState();
				// After filling or clearing checkedCartIds, the bottom bar is refreshed and the
				// same list is handed to the adapter so it can redraw the ticks.
				shopCarAdapter.setCheckedCartIds(checkedCartIds);
			}
			break;
		default:
			break;
		}
	}

	// 编辑购物车
	@Override
	public void onRightClick() {
		super.onRightClick();
		// Toggles first so updateEditMode sets texts and visibility for the new mode before the
		// checks are reset.
		editMode = !editMode;
		updateEditMode();
		if (editMode) {// 编辑模式
			AnalyticsTracker.getInstance().trackEditCart();// 统计
			settleButton.setEnabled(false);
			// updateEditMode has already refreshed the bar from the old ticks, so they are cleared
			// here and the button and box are reset by hand.
			checkedCartIds.clear();
			selectAllBox.setChecked(false);
			shopCarAdapter.setCheckedCartIds(checkedCartIds);
		} else {// 点了完成
			// On leaving edit mode the settle button follows the server's selection, not the
			// edit-mode ticks.
			if (selectedCartIds.size() != 0) {
				settleButton.setEnabled(true);
			} else {
				settleButton.setEnabled(false);
			}
			shopCarAdapter.exitEditMode();
		}
	}

	private void saveCartToCache() {
		// Joins id and skuId of the selected beans into comma lists and reports them as a cart
		// view; nothing is stored here.
		StringBuilder builder = new StringBuilder();
		StringBuilder skuIdBuilder = new StringBuilder();
		if(cartBeans.size() > 0){
			for(YunShopCarBean bean : cartBeans){
				builder.append(bean.id).append(",");
				skuIdBuilder.append(bean.skuId).append(",");
			}
		}
		if (builder.length() > 0) {
			builder.replace(builder.length() - 1, builder.length(), "");
		}
		if (skuIdBuilder.length() > 0) {
			skuIdBuilder.replace(skuIdBuilder.length() - 1, skuIdBuilder.length(),
					"");
		}
		AnalyticsTracker.getInstance().trackCartView(builder.toString(), skuIdBuilder.toString());
		
	}

	public void selectProduct(View v) {
		// Tracks the tap and opens MainActivity on tab 0.
		Intent intent = new Intent(this, MainActivity.class);
		// 统计
		AnalyticsTracker.getInstance().trackSelectProduct();
		putTabIndex(intent, 0);
		startActivity(intent);
	}

	@Override
	protected void inflateContentViews(Object result) {
		super.inflateContentViews(result);
		if (result instanceof YunShopCarQueryMultipleResponse) {
			// Refreshing stops on every cart reply whatever its code; the mode is reset here and
			// the empty branch may then disable pulling.
			shopCarRefreshView.onRefreshComplete();
			shopCarRefreshView
					.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			YunShopCarQueryMultipleResponse response = (YunShopCarQueryMultipleResponse) result;
			// With code 0 but null data, the lists and views keep their old contents, yet the cart
			// view can still be reported.
			if (response.code == 0) {
				// 获取数据成功，处理数据
				if (response.data != null) {
					YunShopCarQueryMultipleData queryData = response.data;
					// 整单促销
					List<PromotionsBean> promotionsBeans = queryData.promotionList;
					// Promotion rows are rebuilt on every reply, so old rows never pile up.
					promotionLayout.removeAllViews();
					if (promotionsBeans != null && promotionsBeans.size() > 0) {
						for (PromotionsBean bean : promotionsBeans) {
							TextView textView = new TextView(this);
							textView.setTextSize(
									TypedValue.COMPLEX_UNIT_PX,
									getResources().getDimensionPixelSize(
											R.dimen.text_size_24));

							// Padding and text size are in pixels; the text size comes from a
							// dimension resource.
							textView.setPadding(25, 16, 0, 16);
							textView.setTextColor(getResources().getColor(
									R.color.color_cc3333));
							textView.setBackgroundColor(Color
									.parseColor("#aaFFFFFF"));
							textView.setText(bean.promotionsDesc);
							promotionLayout.addView(textView);
						}
						promotionLayout.setVisibility(View.VISIBLE);
					} else {
						promotionLayout.setVisibility(View.GONE);
					}
					List<YunShopCarQueryData> cartVoList = queryData.cartVoList;
					if (cartVoList != null && cartVoList.size() > 0) {
						shopCarRefreshView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						bottomBar.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						// All four lists are cleared together before the rebuild so they describe
						// the same reply; any local selection is replaced by the server's.
						adapterDataList.clear();
						allCartBeans.clear();
						selectedCartIds.clear();
						cartBeans.clear();
						for (YunShopCarQueryData carVoDadaData : cartVoList) {
							YunShopCarMultipleAdapterData adapterDatas = new YunShopCarMultipleAdapterData();
							adapterDatas.shopId = carVoDadaData.shopId;
							// When several shops are marked selected, the last one in the reply
							// sets shopId.
							if(carVoDadaData.selected){
								shopId = carVoDadaData.shopId;
							}
							adapterDatas.shopName = carVoDadaData.shopName;
							adapterDatas.deliverPay = carVoDadaData.deliverPay;
							adapterDatas.deliverRulePrice = carVoDadaData.deliverRulePrice;
							adapterDatas.deliverTip = carVoDadaData.deliverTip;
							adapterDatas.discountPrice = carVoDadaData.discountPrice;
							adapterDatas.price = carVoDadaData.price;
							adapterDatas.promotionList = carVoDadaData.promotionList;
							adapterDatas.totalPrice = carVoDadaData.totalPrice;

							List<YunShopCarItem> cartItemList = carVoDadaData.cartItemList;
							final List<YunShopCarBean> list = new ArrayList<YunShopCarBean>();

							for (YunShopCarItem cartItemListData : cartItemList) {
								
								List<YunShopCarBean> shopCarBeans = cartItemListData.items;
								// 选中的商品与商品ID
								for(YunShopCarBean cartBean:shopCarBeans){
									// selected is an int flag, and only the value 1 counts as
									// selected.
									if(cartBean.selected == 1){
										selectedCartIds.add(cartBean.cartId);
										cartBeans.add(cartBean);
									}
								}	
								// A group's promotion is attached as bandPromotion to its last
								// bean; an empty group gets none.
								if(cartItemListData.promotion != null){
									if(shopCarBeans.size() > 0)
									shopCarBeans.get(shopCarBeans.size() - 1).bandPromotion = cartItemListData.promotion;
								}
								
								// Beans from all item groups of a shop are flattened into one list
								// per shop.
								list.addAll(shopCarBeans);
							}

							allCartBeans.addAll(list);
							adapterDatas.cartItemList = list;
							adapterDataList.add(adapterDatas);

						}
						shopCarAdapter.notifyDataSetChanged();
						// Every group is expanded after the data change, and since group clicks
						// are consumed they stay open.
						for (int i = 0; i < adapterDataList.size(); i++) {
							expandableListView.expandGroup(i);
						}
						
						// The totals come from the whole-cart figures in the reply, not from the
						// per-shop values copied above.
						totalPriceView.setText(getString(R.string.totalPrice,
								queryData.price));
						totalPayView.setText(getString(R.string.totalPay,
								queryData.totalPrice));
						voucherPriceView.setText(getString(
								R.string.voucherPrice, queryData.discountPrice));
						costPriceView.setText(getString(R.string.costPrice,
								queryData.deliverPay));

						// Re-applies the current mode after a rebuild, so edit mode and its bottom
						// bar survive a refresh.
						updateEditMode();
					} else {
						// An empty cart disables pulling, hides the bottom bar, shows the empty
						// view and forces edit mode off with its ticks cleared.
						shopCarRefreshView
								.setMode(PullToRefreshBase.Mode.DISABLED);
						bottomBar.setVisibility(View.GONE);
						// 空页面
						emptyView.setVisibility(View.VISIBLE);
						// Recommendations are requested again only when none are held yet.
						if (recommendList.size() == 0) {
							loadRecommend();
						}// 处理清空
						setRightText("");
						checkedCartIds.clear();
						editMode = false;
						updateEditMode();
					}
                    
				}
				// The cart view is reported at most once per resume, after the first code 0 reply.
				if (!cartSynced) {
					cartSynced = true;
					saveCartToCache();
				}
			} else if (response.code == 6025) {
				// Code 6025 shows the server's message in a one-button dialog whose listener
				// handles the follow-up.
				final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
						this);
				builder
						.setTitle(getString(R.string.prompt))
						.setMessage(response.msg)
						.setLeftButton(getString(R.string.ok))
						.setButtonListener(new PromotionErrorListener(this))
						.setRightButtonVisibility(View.GONE).show();
			} else {
				showToast(response.msg);
			}

		} else if (result instanceof PaymentResponse) {
			PaymentResponse response = (PaymentResponse) result;
			if (response != null) {
				if (response.code !=  0) {
					// Non-zero payment codes: 6015 shows the message and reloads the cart, 6025,
					// 6030 and 6039 open dialogs with their own listeners, 6031 shows an alert,
					// and any other code shows the message as a toast.
					if (response.code == 6015) {
						showToast(response.msg);
						loadCart();
					} else if (response.code == 6025) {
						final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
								this);
						builder
								.setTitle(getString(R.string.prompt))
								.setMessage(response.msg)
								.setLeftButton(getString(R.string.ok))
								.setButtonListener(new PaymentErrorListener(this))
								.setRightButtonVisibility(View.GONE).show();
					} else if (response.code == 6031) {
						showAlertMessage(response.showAlert, response.msg);
					} else if (response.code == 6030) {
						final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
								this);
						builder
								.setTitle(getString(R.string.prompt))
								.setMessage(response.msg)
								.setLeftButton(getString(R.string.cancel))
								.setRightButton(getString(R.string.ok))
								.setButtonListener(new OrderCancelListener(this)).show();
					} else if (response.code == 6039) {
						final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
								this);
						builder
								.setTitle(getString(R.string.prompt))
								.setMessage(response.msg)
								.setLeftButton(getString(R.string.cancel))
								.setRightButton("修改地址")
								.setButtonListener(new AddressErrorListener(this)).show();
					}else{
						showToast(response.msg);
					}
		
				}
				if (response.code == 0) {
					PaymentBean paymentBean = response.data;
					if (paymentBean != null) {
						if(!TextUtils.isEmpty(paymentBean.businessTimeNotice)){
							showToast(paymentBean.businessTimeNotice);
						}
						// The whole response is serialized to JSON so that either the dialog's
						// listener or SettlementActivity receives the full payment data.
						String responseStr = new Gson().toJson(result);
						if (paymentBean.pennyBuyOnly) {// 只有特价商品时弹窗提示
							final ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
									this);
							builder
									.setTitle(getString(R.string.prompt))
									.setMessage(getString(R.string.buy_more_product))
									.setLeftButton(getString(R.string.goto_settlement))
									.setRightButton(getString(R.string.goto_buy))
									.setButtonListener(new PennyBuyListener(this, responseStr))
									.show();

						} else {
							Intent intent = new Intent(this,
									SettlementActivity.class);
							intent.putExtra("paymentData", responseStr);
							// The number 300 identifies this request; onActivityResult here only
							// acts on request 100 with result 200.
							intent.putExtra("payment_from", SettlementActivity.PAYMENT_FROM_CART);
							// cartItems is joined from selectedCartIds at launch time, so it
							// matches the selection that was submitted.
							intent.putExtra("cartItems", buildSelectedIds());
							startActivityForResult(intent, 300);
						}
					}
				}
			}
		} else if (result instanceof RecommendResponse) {
			RecommendResponse response = (RecommendResponse) result;
			// Needs code 0 and data; when data.list is null the list already held is passed to the
			// helper again.
			if (response != null && response.code == 0
					&& response.data != null) {
				RecommendResponse.RecommendProduct data = response.data;
				if (data != null && data.list != null) {
					recommendList = data.list;
				}
				recommendHelper.setProducts(recommendList, 1);
			}
		}
	}

	private void updateEditMode() {
		// Edit mode hides the price lines and shows select-all, then refreshes the bar from
		// checkedCartIds; normal mode does the reverse and restores the submit text.
		if (editMode) {
			selectAllBox.setVisibility(View.VISIBLE);
			totalPriceView.setVisibility(View.GONE);
			totalPayView.setVisibility(View.GONE);
			voucherPriceView.setVisibility(View.GONE);
			costPriceView.setVisibility(View.GONE);
			settleButton.setText(getString(R.string.delete));
			setRightText("完成");
			refreshSelectState();
		} else {
			selectAllBox.setVisibility(View.GONE);
			totalPriceView.setVisibility(View.VISIBLE);
			totalPayView.setVisibility(View.VISIBLE);
			voucherPriceView.setVisibility(View.VISIBLE);
			costPriceView.setVisibility(View.VISIBLE);
			settleButton.setText(getString(R.string.summit));
			setRightText("编辑");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 200 reruns handleCreate, which sets up the views, a new
		// adapter and a recommend request again.
		if (requestCode == 100 && resultCode == 200) {
			handleCreate();
		}
	}

	@Override
	public void onBackPressed() {
		// Opened from a product detail, back closes this screen; otherwise it opens MainActivity
		// on tab 0 without finishing.
		if (!fromDetail) {
			Intent intent = new Intent(this, MainActivity.class);
			putTabIndex(intent, 0);
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	protected void onRetry() {
		// A retry reloads the whole cart, the same request the pull-to-refresh uses.
		loadCart();
	}

	@Override
	public void setNoNet() {
		// Shows the shared no-network view from the base activity.
		showNoNetView();
	}

	@Override
	protected void onRefreshData() {
		// A data refresh reloads the whole cart, the same as a retry.
		loadCart();
	}

}
