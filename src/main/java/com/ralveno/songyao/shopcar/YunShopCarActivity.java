/*
 * Shows the user's server-side shopping cart as an expandable list of groups. In checkout mode the
 * user picks items to settle; in edit mode they mark items for deletion. Every network call goes
 * through DataServer.asyncGetData with basicHandler, and every reply comes back through
 * inflateContentViews, which branches on the response type. Query, modify, calculate, clear,
 * delete and selection requests all expect a YunShopCarQueryResponse, so each reply rebuilds
 * cartItems, cartBeans and selectedCartIds. selectedCartIds mirrors the server's selected flags,
 * while checkedDeleteIds holds local edit-mode marks that are trimmed to surviving cart ids after
 * each reload.
 */
package com.ralveno.songyao.shopcar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.payment.PaymentBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarItem;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarQueryData;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.payment.SettlementActivity;
import com.ralveno.songyao.recommend.RecommendAdapter;
import com.ralveno.songyao.request.RecommendRequest;
import com.ralveno.songyao.request.YunShopCarCalculateRequest;
import com.ralveno.songyao.request.YunShopCarClearRequest;
import com.ralveno.songyao.request.YunShopCarDeleteRequest;
import com.ralveno.songyao.request.YunShopCarGetSelectIdsRequest;
import com.ralveno.songyao.request.YunShopCarModifyRequest;
import com.ralveno.songyao.request.YunShopCarQueryRequest;
import com.ralveno.songyao.request.YunShopCarSubmitRequest;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.RecommendResponse;
import com.ralveno.songyao.response.YunShopCarQueryResponse;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;
import com.soldaren.view.ButtonWithImage;

import java.util.ArrayList;
import java.util.List;

public class YunShopCarActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	/** 选中的商品 **/
	final List<String> checkedDeleteIds = new ArrayList<String>();
	private LinearLayout bottomTagLayout;
	private LinearLayout emptyShopCarLayout;
	private LinearLayout promotionLayout;
	private LinearLayout payLayout;
	private CheckBox checkAllBox;
	private TextView deliverTipView;
	private TextView totalPriceView;
	private TextView voucherPriceView;
	private TextView costPriceView;
	private TextView totalPayView;
	private TextView shopNameView;
	private TextView deleteItemView;
	private ButtonWithImage goToSettleButton;
	private YunShopCarAdapter2 cartAdapter;
	
	private PullToRefreshExpandableListView refreshListView;
    private ExpandableListView expandableListView;
    
	/**
	 * Flat list of every bean across all groups, rebuilt on each successful query reply. Its size
	 * is compared with selectedCartIds or checkedDeleteIds to decide whether the select-all box is
	 * checked.
	 */
	private List<YunShopCarBean> cartBeans = new ArrayList<YunShopCarBean>();
	/**
	 * Checked against selectedCartIds when the user settles, and any shared id blocks submission
	 * with a toast. Nothing in this class adds to it.
	 */
	public List<String> unavailableCartIds = new ArrayList<String>();
	/**
	 * Groups as returned by the server. The list is handed to cartAdapter once in handleCreate and
	 * afterwards only cleared and refilled, never reassigned, before notifyDataSetChanged is
	 * called.
	 */
	private List<YunShopCarItem> cartItems = new ArrayList<YunShopCarItem>();
	private RecommendAdapter recommendPanel;
	/**
	 * False means checkout mode, where checkbox changes are sent to the server. True means delete
	 * mode, where marks stay local in checkedDeleteIds.
	 */
	public boolean editMode = false;
	private final int stateNone = 0;
	private final int stateDelete = 1;
	private final int stateSettle = 2;
	/**
	 * Set to stateDelete by both delete paths before their confirm dialog is shown. It starts at
	 * -1, which matches none of the three constants above.
	 */
	private int pendingAction = -1;
	/** 是否从商品详情进入购物车**/
	private boolean fromDetail = false;
	/**商品推荐**/
	private List<ListProductBean> recommendList = new ArrayList<ListProductBean>();
	
	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_yunshopcar, null);
	}
	
	/**
	 * Also rerun from onActivityResult. The title style depends on the fromDetail extra. The
	 * header and footer are added before setAdapter, which ListView requires on older Android
	 * releases.
	 */
	@Override
	public void handleCreate() {
		super.handleCreate();
		setTitleText(R.string.shopCar_list);
		// Also read by onBackPressed, which finishes when true and otherwise opens MainActivity.
		fromDetail = getIntent().getBooleanExtra("fromDetail", false);
		if (fromDetail) {
			initTitleForDetail();
		} else {
			initTitleForTab();
		}
		
		setRightText("编辑");
		refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.shopCarListView);
		// Only pull-from-start is enabled. inflateContentViews calls onRefreshComplete on every
		// reply, so the spinner stops whatever the outcome.
		refreshListView.setOnRefreshListener(new ShopCarRefreshListener(this));
		refreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		expandableListView = refreshListView.getRefreshableView();
		expandableListView.setCacheColorHint(0);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		
		View headerView = getLayoutInflater().inflate(R.layout.yunshopcar_headerview, null);
		
		shopNameView = (TextView) headerView.findViewById(R.id.shop_name);
		deliverTipView = (TextView) headerView.findViewById(R.id.deliverTip);
		
		expandableListView.addHeaderView(headerView);
		
		View footerView = getLayoutInflater().inflate(R.layout.yunshopcar_footerview, null);
		promotionLayout = (LinearLayout) footerView.findViewById(R.id.promotionLayout);
		expandableListView.addFooterView(footerView);
		
		cartAdapter = new YunShopCarAdapter2(this, cartItems);
		expandableListView.setAdapter(cartAdapter);
		expandableListView.setOnGroupClickListener(new ShopCarGroupClickListener(this));
		
		payLayout = (LinearLayout) findViewById(R.id.payLayout);
		bottomTagLayout = (LinearLayout) findViewById(R.id.bottomTag);
		totalPriceView = (TextView) findViewById(R.id.totalPrice);
		voucherPriceView = (TextView) findViewById(R.id.voucherPrice);
		costPriceView = (TextView) findViewById(R.id.costPrice);
		totalPayView = (TextView) findViewById(R.id.totalPay);
		
		goToSettleButton = (ButtonWithImage) findViewById(R.id.goToSettle);
		// Clicks are routed to customOnClick through this activity.
		goToSettleButton.setOnClickListener(this);
		deleteItemView = (TextView) findViewById(R.id.deleteItem);
		deleteItemView.setOnClickListener(this);
		
		checkAllBox = (CheckBox) findViewById(R.id.checkBtn);
		// onCheckedChanged is empty, so only the click listener acts on the box. That keeps the
		// many setChecked calls elsewhere from firing selection requests.
		checkAllBox.setOnCheckedChangeListener(this);
		checkAllBox.setOnClickListener(this);
		initEmptyView();
		loadRecommend();
	}

	/**
	 * Each call replaces recommendPanel with a new adapter. The RecommendResponse branch of
	 * inflateContentViews feeds the list into whichever adapter is current.
	 */
	private void loadRecommend() {
		DataServer.asyncGetData(new RecommendRequest(), RecommendResponse.class, basicHandler);
		recommendPanel = new RecommendAdapter(this);
	}
	
	private void initEmptyView() {
		emptyShopCarLayout = (LinearLayout) findViewById(R.id.emptyShopCar);
	}
	
	/**
	 * Has the View parameter a layout onClick handler needs. It logs the event and opens
	 * MainActivity on tab 0.
	 */
	public void selectProduct(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		AnalyticsTracker.getInstance().trackSelectProduct();
		putTabIndex(intent, 0);
		startActivity(intent);
	}
	
	/**
	 * Reset on every resume, so reportCartStatistics runs at most once per resume, on the first
	 * query-type reply.
	 */
	private boolean analyticsSent = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Without a login the cart is not queried; MainActivity is opened on tab 0 instead.
		if (!NAccountManager.hasLogin()) {
			Intent intent = new Intent(this, MainActivity.class);
			putTabIndex(intent, 0);
			startActivity(intent);
		} else {
			com.umeng.analytics.MobclickAgent.onPageStart("云购物车");
			com.umeng.analytics.MobclickAgent.onResume(this);
			analyticsSent = false;
			
			// Recommendations are reloaded only when the current location differs from the saved
			// one, which is then overwritten so the next resume compares against it.
			if (!LocationPrefs.getSavedLocation().equals(LocationPrefs.getCurrentLocation())) {
				LocationPrefs.setSavedLocation(LocationPrefs.getCurrentLocation());
				loadRecommend();
			}
			queryCart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("云购物车");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	/**
	 * Joins the id and skuId of the beans in the first group only. For example, beans with ids 11
	 * and 12 give "11,12".
	 */
	private void reportCartStatistics() {
		StringBuilder ids = new StringBuilder();
		StringBuilder skus = new StringBuilder();
		int size = cartItems.size();
		if (size > 0) {
			for (YunShopCarBean bean:cartItems.get(0).items) {
				ids.append(bean.id).append(",");
				skus.append(bean.skuId).append(",");
			}
		}
		
		if (ids.length() > 0) {
			// Removes the trailing comma the loop leaves, so "11,12," becomes "11,12". An empty
			// builder is left untouched.
			ids.replace(ids.length() - 1, ids.length(), "");
		}
		
		if (skus.length() > 0) {
			skus.replace(skus.length() - 1, skus.length(), "");
		}
		AnalyticsTracker.getInstance().trackCartProducts(ids.toString(), skus.toString());
	}
	
	/**
	 * Handles the select-all box, the delete text and the settle button. The settle button doubles
	 * as the delete button in edit mode.
	 */
	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.checkBtn:
			// In edit mode, select-all only changes local marks. It collects every cartId, or
			// clears them, with no request sent.
			if (editMode) {
				if(checkAllBox.isChecked()){
					checkedDeleteIds.clear();
					for (YunShopCarItem item:cartItems) {
						List<YunShopCarBean> items = item.items;
						if (items != null) {
							for (YunShopCarBean shopCarBean:items) {
								checkedDeleteIds.add(shopCarBean.cartId);
							}
						}
					}
				}else{
					checkedDeleteIds.clear();
				}
				refreshCheckoutState();
				cartAdapter.setCheckedIds(checkedDeleteIds);
			}else {
				if(checkAllBox.isChecked()){
				    // Remembered so updatePriceViews can warn once if the server's reply selects
				    // fewer items than the cart holds.
				    selectAllPending = true;
					// -1 selects all and -2 clears all, as described at updateSelection.
					updateSelection(-1, "");
				}else{
				    selectAllPending = false;
					updateSelection(-2, "");
				}
			}
			break;
		case R.id.deleteItem:
			pendingAction = stateDelete;
			if(checkedDeleteIds.size()>0){
				new ConfirmDialogBuilder(this).setDialogTitle(getString(R.string.prompt))
						.setMessage("确定要删除商品").setLeftButtonText(getString(R.string.cancel)).useWarningStyle()
						.setRightButtonText(getString(R.string.ok))
						.setButtonListener(new DeleteItemDialogListener(this)).show();

			}else{
				showToast("请选择要删除的商品");
			}
			break;
		case R.id.goToSettle:
			// Edit mode is told apart by the button label, which toggleEditMode sets to
			// R.string.delete.
			if(getString(R.string.delete).equals(goToSettleButton.getText().toString())){
				pendingAction = stateDelete;
				if(checkedDeleteIds.size()>0){
					new ConfirmDialogBuilder(this).setMessage("确定要删除商品")
					.setLeftButtonText(getString(R.string.cancel)).useWarningStyle()
					.setRightButtonText(getString(R.string.ok))
					.setButtonListener(new SettleDeleteDialogListener(this)).show();
				}else{
					showToast("请选择要删除的商品");
				}
			} else {
				/** 勾选库存不足时不能继续购买 **/
				boolean checkStock = false;
				// Stops at the first selected cart id that also appears in unavailableCartIds.
				for(String unavailableCardId : unavailableCartIds) {
					for(String selectedCardId : selectedCartIds) {
						if (selectedCardId.equals(unavailableCardId)) {
							checkStock = true;
							break;
						}
					}
					if (checkStock) {
						break;
					}
				}
				// Built before the checks so both the empty-selection test and the submit request
				// use the same string.
				final String ids = buildSelectedIds();
				if (checkStock) {
					showToast("有部分商品库存不足，不能继续购买");
				}else if (TextUtils.isEmpty(ids)) {
					showToast("请选择商品进行结算");
				} else {
					StringBuilder gids = new StringBuilder();
					StringBuilder skus = new StringBuilder();
					int size = cartItems.size();
					// Submission also sits inside this check, so with no groups nothing is sent.
					// gids and skus take only beans from the first group whose cartId is selected.
					if (size != 0 && cartItems.get(0) != null) {
						for (YunShopCarBean bean:cartItems.get(0).items) {
							for (String id : selectedCartIds) {
				                if (id.equals(bean.cartId)) {
				                	gids.append(bean.id).append(",");
				                	skus.append(bean.skuId).append(",");
				                }
							}
						}
						if (gids.length() > 0) {
							gids.replace(gids.length() - 1, gids.length(), "");
						}
						
						if (skus.length() > 0) {
							skus.replace(skus.length() - 1, skus.length(), "");
						}
						
						AnalyticsTracker.getInstance().trackSettle(gids.toString(), skus.toString());
						// The request carries the current location and the comma-joined selected
						// cart ids. The PaymentResponse reply is handled in inflateContentViews.
						YunShopCarSubmitRequest request = new YunShopCarSubmitRequest(LocationPrefs.getCurrentLocation());
						request.cartItems = ids;
						DataServer.asyncGetData(request, PaymentResponse.class, basicHandler);
					}
				}
			}
		
			break;
		}
	}

	/** 查询购物车数据   **/
	public void queryCart(){
		// The reply replaces all cart state in inflateContentViews.
		DataServer.asyncGetData(new YunShopCarQueryRequest(), YunShopCarQueryResponse.class, basicHandler);
	}
	/** 修改数量   **/
	public void modifyQuantity(String cartId, int quantity){
		YunShopCarModifyRequest request = new YunShopCarModifyRequest();
		request.cartId = cartId;
		request.quantity = quantity;
		// The current selection string is sent with the new quantity. The reply is handled like a
		// full cart query.
		request.selectedCartIds = buildSelectedIds();
		DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
	}
	/** 计算总价  **/
	public void calculateTotal(){
		String itemIds = buildSelectedIds();
		// With nothing selected, zero prices are shown locally and no request is made. Otherwise
		// the server computes prices for the selected ids.
		if (TextUtils.isEmpty(itemIds)) {
			updatePriceViews("0.00", "0.00", "0.00", "0.00");
			cartAdapter.refreshItems();
		} else {
			NLog.error("cch", "loadAsyn");
			YunShopCarCalculateRequest request = new YunShopCarCalculateRequest();
			request.cartItems = itemIds;
			DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
		}
	}
	/** 清除购物车   **/
	public void clearCart(){
		DataServer.asyncGetData(new YunShopCarClearRequest(), YunShopCarQueryResponse.class, basicHandler);
	}
	/** 删除购物车项  **/
	public void deleteCartItem(final String cartItemId){
		// Deletes one cart entry by id. The reply reloads the cart like a query.
		YunShopCarDeleteRequest request = new YunShopCarDeleteRequest();
		request.cartId = cartItemId;
		DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
	}

	@Override
	public void toggleEditMode() {
		super.toggleEditMode();
		editMode = !editMode;
		if (editMode) {
			AnalyticsTracker.getInstance().trackEditCart();
			setRightText("完成");
			deleteItemView.setVisibility(View.INVISIBLE);
			goToSettleButton.setEnabled(false);
			goToSettleButton.setText(getString(R.string.delete));
			goToSettleButton.setResId(R.drawable.icon_shopcar_delete);
			checkedDeleteIds.clear();
			checkAllBox.setChecked(false);
			cartAdapter.setCheckedIds(checkedDeleteIds);
		} else {
			goToSettleButton.setResId(0);
			goToSettleButton.setText(getString(R.string.gotosttle));
			deleteItemView.setVisibility(View.INVISIBLE);
			setRightText("编辑");
			if(selectedCartIds.size()!= 0){
				goToSettleButton.setEnabled(true);
			}else{
				goToSettleButton.setEnabled(false);
			}
			// Checked only when the selection count equals the number of beans. For example, 3
			// selected out of 3 checks the box, and 2 out of 3 leaves it unchecked.
			checkAllBox.setChecked(selectedCartIds.size() != cartBeans.size() ? false : true);
			
			cartAdapter.refreshItems();
		}
	}
	/** 获取所有cartId  **/
	private List<String> collectCartIds() {
		// Returns the cartId of every bean in cartBeans. retainCheckedIds uses it to drop marks
		// for entries that are gone.
		List<String> cartIds = new ArrayList<String>();
		for (YunShopCarBean bean : cartBeans) {
			cartIds.add(bean.cartId);
		}
		return cartIds;
	}

	/**
	 * Compares list sizes only, so with zero beans and zero ids the box becomes checked.
	 */
	public void refreshSelectAllState() {
		
		if (editMode) {
			checkAllBox.setChecked(checkedDeleteIds.size() != cartBeans.size() ? false : true);
		} else {
			checkAllBox.setChecked(selectedCartIds.size() != cartBeans.size() ? false : true);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
	
	/**
	 * Besides filling the four price views, this syncs the select-all box in checkout mode and
	 * raises the one-shot select-all warning.
	 */
	private void updatePriceViews(String totalPrice, String discountPrice, String deliverPrice, String actualPrice) {
		NLog.error("cch", cartBeans.size() + " ======= " + selectedCartIds.size());
		if (!editMode) {
			checkAllBox.setChecked(cartBeans.size() == selectedCartIds.size());
			// Example: 5 beans, select-all sent, and the server marks 4 selected. The sizes 5 and
			// 4 differ, so the toast shows once and the flag is cleared.
			if (cartBeans.size() != selectedCartIds.size() && selectAllPending) {
				selectAllPending = false;
				showToast("存在库存不足的商品无法选中");
			}
		}
		
		// Values are shown exactly as the server sends them, with only the currency sign added and
		// a minus before the discount.
		voucherPriceView.setText("¥- " + discountPrice);
		costPriceView.setText("¥" + deliverPrice);
		totalPayView.setText("¥" + actualPrice);
		totalPriceView.setText("¥" + totalPrice);
	}
	
	/**
	 * Checkout selection. It is rebuilt from each bean's selected flag on every query reply, so
	 * local changes here last only until the server answers.
	 */
	public List<String> selectedCartIds = new ArrayList<String>();
    private boolean selectAllPending = false;

	/** actionType: -1 全选, -2 全不选, 0 取消选中, 1 选中 **/
	public void updateSelection(int actionType, String skuId) {
		// Changes selectedCartIds locally, then sends the whole list comma-joined. The reply then
		// rebuilds the selection from the server's flags.
		YunShopCarGetSelectIdsRequest request = new YunShopCarGetSelectIdsRequest();
		if (actionType == -1) {
			for (YunShopCarBean bean : cartBeans) {
				// Only beans whose buying quantity is within the limit are added. For example,
				// buying 3 with a limit of 2 is skipped.
				if (bean.quantityBuying <= bean.quantityLimit) {
					selectedCartIds.add(bean.cartId);
				}
			}
		} else if (actionType == -2) {
			selectedCartIds.clear();
		} else if (actionType == 0) {
            // The contains checks keep single toggles from adding an id twice or removing one that
            // is absent.
            if (selectedCartIds.contains(skuId)) {
                selectedCartIds.remove(skuId);
            }
		} else if (actionType ==1) {
		    if (!selectedCartIds.contains(skuId)) {
		        selectedCartIds.add(skuId);
		    }
		}
		
		StringBuilder skuIds = new StringBuilder();
		for (String id:selectedCartIds) {
			skuIds.append(id).append(",");
		}
		// The settle button is enabled exactly when the joined string is non-empty.
		if (skuIds.length() > 0) {
			goToSettleButton.setEnabled(true);
			skuIds.delete(skuIds.length() - 1, skuIds.length());
		}else {
			goToSettleButton.setEnabled(false);
		}
		request.selectedCartIds = skuIds.toString();
		DataServer.asyncGetData(request, YunShopCarQueryResponse.class, basicHandler);
	}

	/**
	 * Edit-mode counterpart of the selection check: the delete button is enabled only while at
	 * least one entry is marked.
	 */
	public void refreshCheckoutState() {
		if (checkedDeleteIds.size() == 0) {
			goToSettleButton.setEnabled(false);
		} else {
			goToSettleButton.setEnabled(true);
		}
	}
	
	@Override
	protected void inflateContentViews(Object result) {
        super.inflateContentViews(result);
        refreshListView.onRefreshComplete();
		if (result instanceof YunShopCarQueryResponse) {
			YunShopCarQueryResponse data = (YunShopCarQueryResponse) result;
			if (data != null) {
				// Only code 0 updates the cart. Code 6025 shows a one-button dialog, and any other
				// code shows the server message.
				if(data.code == 0){
					setNet();
					final YunShopCarQueryData queryData = data.data;
					if (queryData != null) {
		            	shopNameView.setText(queryData.shopName);
		                if (!TextUtils.isEmpty(queryData.deliverTip)) {
		                	deliverTipView.setVisibility(View.VISIBLE);
		                	deliverTipView.setText(queryData.deliverTip);
		                	Drawable drawable = getResources().getDrawable(R.drawable.product_detail_shixiao);
		                	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		                	deliverTipView.setCompoundDrawablePadding(22);
		                	deliverTipView.setCompoundDrawables(drawable, null, null, null);
		                } else {
		                	deliverTipView.setVisibility(View.GONE);
		                }
		                
		                showPromotions(queryData.promotionList);
						// Cleared before refilling so each reply fully replaces the earlier cart
						// state.
						cartItems.clear();
						cartBeans.clear();
						selectedCartIds.clear();
		                if (queryData.cartItemList != null && queryData.cartItemList.size() > 0) {
		                	cartItems.addAll(queryData.cartItemList);
		                	for (YunShopCarItem item : cartItems) {
		                		cartBeans.addAll(item.items);
		                		for (YunShopCarBean bean:item.items) {
		                			// Only a selected value of 1 counts as selected.
		                			if (bean.selected == 1) {
		                				selectedCartIds.add(bean.cartId);
		                			}
		                		}
		                	}
		                	
		                	// Must follow the refill of cartBeans, since it keeps only delete
		                	// marks whose cart ids still exist.
		                	retainCheckedIds();
		                	emptyShopCarLayout.setVisibility(View.GONE);
		                	refreshListView.setVisibility(View.VISIBLE);
		                	bottomTagLayout.setVisibility(View.VISIBLE);
		                	if (editMode) {
		                		setRightText("完成");
		                		goToSettleButton.setEnabled(checkedDeleteIds.size() == 0 ? false :true);
		                	} else {
		                		setRightText("编辑");
		                		goToSettleButton.setEnabled(selectedCartIds.size() == 0 ? false :true);
		                	}
		                } else {
		                	// An empty cart forces checkout mode, shows the empty layout and loads
		                	// recommendations if none are held.
		                	editMode = false;
		                	goToSettleButton.setResId(0);
		                	goToSettleButton.setText(getString(R.string.gotosttle));
		                	refreshListView.setVisibility(View.GONE);
		                	payLayout.setVisibility(View.VISIBLE);
		                	deleteItemView.setVisibility(View.INVISIBLE);
		                	bottomTagLayout.setVisibility(View.GONE);
		                	emptyShopCarLayout.setVisibility(View.VISIBLE);
		                	if (recommendList.size() == 0) {
		                		loadRecommend();
		                	}
		                	setRightText("");
		                	checkedDeleteIds.clear();
		                	if (!analyticsSent) {
								analyticsSent = true;
								reportCartStatistics();
							}
		                	// Returns early, so updatePriceViews is skipped and the price views
		                	// keep their earlier text. Analytics is sent here because the later
		                	// check is skipped too.
		                	return;
		                }

		                if(cartItems!= null && cartItems.size() > 0){
		                	shopNameView.setVisibility(View.VISIBLE);
			                cartAdapter.notifyDataSetChanged();

			                /* expand all */
			                for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
			                    expandableListView.expandGroup(i);
			                }
		                }
		                else{
		                	shopNameView.setVisibility(View.GONE);
		                }
		                
		                /* update price */
		                updatePriceViews(queryData.price, queryData.discountPrice,queryData.deliverPay, queryData.totalPrice);
					}
				}else if(data.code == 6025){
					new ConfirmDialogBuilder(this).setDialogTitle(getString(R.string.prompt))
				.setMessage(data.msg).setLeftButtonText(getString(R.string.ok))
				.setButtonListener(new QueryAlertDialogListener(this)).setRightButtonVisibility(View.GONE).show();
				}else{
					showToast(data.msg);
				}
			}else{
				showToast(data == null?getString(R.string.asyn_yunshopcar_error):
                    getString(R.string.asyn_yunshopcar_net_error, data.msg));
				cartAdapter.notifyDataSetChanged();
			}
			// Runs after any query-type reply that reaches this point, including error codes.
			if (!analyticsSent) {
				analyticsSent = true;
				reportCartStatistics();
			}
		} else if (result instanceof PaymentResponse) {
			/** 结算 **/
			PaymentResponse data = (PaymentResponse) result;
			if (data != null) {
				if (data.code != 0) {
					// Non-zero codes: 6015 shows the message and recalculates prices; 6025 shows a
					// one-button dialog; 6031 goes to showAlertMessage; 6030 asks for
					// confirmation. Any other code shows the message.
					if(data.code == 6015){
						showToast(data.msg);
						calculateTotal();
					}else if(data.code == 6025){
						new ConfirmDialogBuilder(this).setDialogTitle(getString(R.string.prompt))
						.setMessage(data.msg).setLeftButtonText(getString(R.string.ok))
						.setButtonListener(new PaymentAlertDialogListener(this)).setRightButtonVisibility(View.GONE).show();
					}else if(data.code == 6031){
						showAlertMessage(data.showAlert,data.msg);
					}else if(data.code == 6030){
						new ConfirmDialogBuilder(this).setDialogTitle(getString(R.string.prompt))
						.setMessage(data.msg).setLeftButtonText(getString(R.string.cancel)).setRightButtonText(getString(R.string.ok))
						.setButtonListener(new PaymentConfirmDialogListener(this)).show();
					} else {
						showToast(data.msg);
					}
				}
				if (data.code == 0) {
					PaymentBean payData = data.data;
					if (payData != null) {
						if (!TextUtils.isEmpty(payData.businessTimeNotice)) {
							showToast(payData.businessTimeNotice);
						}
						// The whole response is serialized with Gson and passed on as a string
						// extra.
						final String paymentResultStr = new Gson().toJson(result);
						// When pennyBuyOnly is set, a dialog lets the user choose between settling
						// and buying more. Otherwise SettlementActivity starts directly with
						// request code 300.
						if(payData.pennyBuyOnly){
							new ConfirmDialogBuilder(this).setDialogTitle(getString(R.string.prompt))
							.setMessage(getString(R.string.buy_more_product))
							.setLeftButtonText(getString(R.string.goto_settlement)).setRightButtonText(getString(R.string.goto_buy))
							.setButtonListener(new PennyBuyDialogListener(this, paymentResultStr)).show();
						}else{
							Intent intent = new Intent(this, SettlementActivity.class);
							intent.putExtra("paymentData", paymentResultStr);
							intent.putExtra("payment_from", SettlementActivity.PAYMENT_FROM_CART);
							// Rebuilt when the reply arrives, so it reflects the selection at that
							// moment.
							intent.putExtra("cartItems", buildSelectedIds());
							YunShopCarActivity.this.startActivityForResult(intent, 300);
						}
					}
				}
			}
		} else if(result instanceof RecommendResponse) {
			RecommendResponse data = (RecommendResponse) result;
			// Only a code-0 reply with data reaches the panel. If its list is null, the earlier
			// recommendList is shown again.
			if (data != null && data.code == 0 && data.data != null) {
				RecommendResponse.RecommendProduct promotion = data.data;
				if(promotion != null && promotion.list != null) {
					recommendList = promotion.list;
				}
				recommendPanel.setProducts(recommendList, 1);
			}
		}
	}
	
	/**
	 * Joins selectedCartIds with commas. For example, ["a","b"] gives "a,b", and an empty list
	 * gives an empty string.
	 */
	final String buildSelectedIds(){
		StringBuilder skuIds = new StringBuilder();
		for (String id:selectedCartIds) {
			skuIds.append(id).append(",");
		}
		if (skuIds.length() > 0) {
			skuIds.delete(skuIds.length() - 1, skuIds.length());
		}
		return skuIds.toString();
	}
	private void retainCheckedIds() {
		checkedDeleteIds.retainAll(collectCartIds());
	}
	
	/**
	 * Rebuilds the footer rows from scratch on each call and hides the layout when there are no
	 * promotions.
	 */
	private void showPromotions(List<PromotionsBean> promotions){
    	if(promotions == null || promotions.size() == 0){
    		promotionLayout.setVisibility(View.GONE);
    	} else if(promotions.size() > 0){
    		promotionLayout.removeAllViews();
    		for (final PromotionsBean data : promotions) {
    			promotionLayout.setVisibility(View.VISIBLE);
    			View lay = View.inflate(this, R.layout.lay_coudan_item, null);
    			ImageView img_nomarl = (ImageView) lay.findViewById(R.id.promotionIcon);
    			TextView txt_tip = (TextView) lay.findViewById(R.id.promotionDesc);
    			TextView couDanBtn = (TextView) lay.findViewById(R.id.couDanBtn);
    			// The icon is loaded only when a URL is given.
    			if (!TextUtils.isEmpty(data.iconUrl)) {
    				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.iconUrl, img_nomarl);
    			}
    			
    			txt_tip.setText(data.promotionsDesc);
    			
    			// The button appears only when the promotion has a coudanUrl.
    			if (TextUtils.isEmpty(data.coudanUrl)) {
    				couDanBtn.setVisibility(View.GONE);
    			} else {
    				couDanBtn.setVisibility(View.VISIBLE);
    				couDanBtn.setOnClickListener(new CouDanClickListener(this, data));
    			}
    			promotionLayout.addView(lay, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		}
    	} else {
    		promotionLayout.setVisibility(View.GONE);
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with result 200 rebuilds the screen through handleCreate.
		if(requestCode == 100 && resultCode == 200){
			handleCreate();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Opened from the tab, back returns to MainActivity on tab 0. Opened from a product
		// detail, back just finishes.
		if (!fromDetail) {
			Intent intent = new Intent(this, MainActivity.class);
			putTabIndex(intent, 0);
			startActivity(intent);
		} else {
			finish();
		}
		
	}

	@Override
	protected void onReloadData() {
		queryCart();
	}

	@Override
	public void setNoNet() {
		showNoNetView();
	}

	@Override
    protected void onRefreshData() {
    	queryCart();
    }
}
