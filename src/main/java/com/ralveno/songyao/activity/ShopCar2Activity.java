/*
 * Multi-shop cart screen. reloadCart reads the current products from ShopCarDao and groups them by
 * shopId into shopList. renderShops then draws one title row per shop, followed by its product
 * rows, into contentLayout. Three structures share one index space: the shopList position, the
 * shopHolders position and the productHolderMap key. So product j of shop i is checked through
 * productHolderMap.get(i).get(j) and priced through shopList.get(i).productList.get(j). Checkbox
 * taps reach toggleShop, setProductChecked and setAllChecked through the static hooks, and the
 * total is recalculated after each change. The settle button either sends the checked items to
 * PaymentActivity or deletes them, depending on its current label.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.payment.PaymentActivity;
import com.ralveno.songyao.request.PaymentRequest.ShopCarListBean;
import com.soldaren.commons.utils.PreferUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多店铺购物车
 * 
 */
public class ShopCar2Activity extends BaseActivity {

	private TextView totalPriceView;
	
	CheckBox allSelectedCheckBox;
	
	private LinearLayout contentLayout;
	
	private Button settleButton;

	private TextView editTextView;
	
	private RelativeLayout bottomBarLayout;

	/* 缓存的店铺列表 */
	List<OrderShopBean> shopList = new ArrayList<OrderShopBean>();
	/* 缓存的店铺视图引用持有者列表 */
	List<ShopCar2ShopViewHolder> shopHolders = new ArrayList<ShopCar2ShopViewHolder>();
	/* 缓存的产品视图引用持有者Map索引 */
	Map<Integer, List<ShopCar2ViewHolder>> productHolderMap = new HashMap<Integer, List<ShopCar2ViewHolder>>();

	/**
	 * True until the first reloadCart finishes, so the first load selects every item; reset to
	 * false at the end of reloadCart.
	 */
	private boolean needRefresh = true;
	/**
	 * Read by renderShops to choose between the edit labels (完成/删除) and the normal ones (编辑/去结算).
	 * It is set after a deletion so the redrawn cart keeps its edit labels, and cleared when the
	 * cart is empty or editing ends.
	 */
	private boolean deleteMode = false;

	/**
	 * 切换店铺的全选或者不全选
	 */
	private void toggleShop(int shopIndex) {
		// The new state is the inverse of the shop checkbox, and every product of that shop is
		// forced to the same state; an unchecked shop with three products ends with the shop and
		// all three products checked.
		boolean shopChecked = true;

		/* 切换店铺标题视图的形态 */
		if (!shopHolders.get(shopIndex).checkBox.isChecked()) {
			shopChecked = true;
		} else {
			shopChecked = false;
		}

		shopHolders.get(shopIndex).checkBox.setChecked(shopChecked);

		List<ShopCar2ViewHolder> viewHolders = productHolderMap.get(shopIndex);

		for (int i = 0; i < viewHolders.size(); i++) {
			setProductChecked(shopIndex, i, shopChecked);
		}

		/* 所有店铺都被勾选时，全选也应该被勾选 */
		int checkedCount = 0;
		for (ShopCar2ShopViewHolder viewHolder : shopHolders) {
			checkedCount = (viewHolder.checkBox.isChecked()) ? checkedCount + 1 : checkedCount;
		}

		allSelectedCheckBox.setChecked(shopHolders.size() == checkedCount);
		updateTotalPrice();
	}

	/**
	 * 设置产品为勾选或者不勾选状态
	 */
	private void setProductChecked(int shopIndex, int productIndex, boolean productChecked) {
		// Recalculates the total after each single change, so checking a shop of n products
		// recomputes it n times.
		productHolderMap.get(shopIndex).get(productIndex).checkBox.setChecked(productChecked);
		updateTotalPrice();
	}

	/* 供店铺标题点击监听调用 */
	static void onShopTitleClicked(ShopCar2Activity activity, int shopIndex) {
		activity.toggleShop(shopIndex);
	}

	/* 供产品点击监听调用：切换产品勾选，并同步店铺和全选的勾选 */
	static void onProductClicked(ShopCar2Activity activity, int shopIndex, int productIndex) {
		// Flips one product and counts the checked products in the same shop. When all are now
		// checked, toggleShop turns the shop box on and reapplies checked to every product;
		// otherwise the shop and master boxes are cleared. With two products and one checked,
		// clicking the other gives 2 == 2 and the shop becomes checked.
		List<ShopCar2ViewHolder> productHolders = activity.productHolderMap.get(shopIndex);
		ShopCar2ViewHolder productHolder = activity.productHolderMap.get(shopIndex).get(productIndex);
		productHolder.checkBox.setChecked(!productHolder.checkBox.isChecked());

		int checkedCount = 0;
		for (ShopCar2ViewHolder holder : productHolders) {
			checkedCount = (holder.checkBox.isChecked()) ? checkedCount + 1 : checkedCount;
		}

		if (checkedCount == productHolders.size()) {
			activity.toggleShop(shopIndex);
		} else {
			activity.shopHolders.get(shopIndex).checkBox.setChecked(false);
			activity.updateTotalPrice();
			activity.allSelectedCheckBox.setChecked(false);
		}
		activity.updateTotalPrice();
	}

	/* 供全选点击监听调用 */
	static void onCheckAllClicked(ShopCar2Activity activity, boolean allChecked) {
		activity.setAllChecked(allChecked);
	}

	/**
	 * 数据加载
	 */
	private void renderShops(List<OrderShopBean> curShopList) {
		
		// An empty cart shows a placeholder text, hides the bottom bar, clears the right-hand
		// title text and leaves delete mode.
		if (curShopList == null || curShopList.size() == 0) {
			TextView emptyTextView = new TextView(ShopCar2Activity.this);
			emptyTextView.setText("购物车很寂寞~快去购买吧");
			contentLayout.addView(emptyTextView);
			bottomBarLayout.setVisibility(View.GONE);
			showRightText("");
			deleteMode = false;
		} else {
			// In delete mode the bottom bar's visibility is not changed here, so it keeps its
			// current state.
			if (deleteMode) {
				showRightText("完成");
				settleButton.setText("删除");
			} else {
				showRightText("编辑");
				settleButton.setText("去结算");
				bottomBarLayout.setVisibility(View.VISIBLE);
			}
		}

		// shopIndex is both the shopList position and the productHolderMap key, and holders are
		// appended in the same order, which keeps all three structures aligned.
		for (int shopIndex = 0; shopIndex < curShopList.size(); shopIndex++) {
			OrderShopBean orderShopBean = curShopList.get(shopIndex);

			ShopCar2ShopViewHolder shopViewHolder = new ShopCar2ShopViewHolder(this);

			View shopTitleView = getLayoutInflater().inflate(R.layout.shopname_shopcar2, null);

			shopViewHolder.nameText = (TextView) shopTitleView.findViewById(R.id.shopcar_shopname);
			shopViewHolder.checkBox = (CheckBox) shopTitleView.findViewById(R.id.shopcar_shopchecked);

			shopViewHolder.nameText.setText(orderShopBean.shopName);

			// A tap anywhere on the title row toggles the shop, not only a tap on its checkbox.
			shopTitleView.setOnClickListener(new ShopCarItemClickListener(this, shopIndex));

			shopHolders.add(shopViewHolder);
			
			contentLayout.addView(shopTitleView);

			List<ShopCar2ViewHolder> productHolders = new ArrayList<ShopCar2ViewHolder>();

			for (int i = 0; i < orderShopBean.productList.size(); i++) {
				ListProductBean productBean = orderShopBean.productList.get(i);

				View contentView = getLayoutInflater().inflate(R.layout.product_shopcar, null);

				ShopCar2ViewHolder holder = new ShopCar2ViewHolder(this);
				holder.nameText = (TextView) contentView.findViewById(R.id.shopcar_productname);
				holder.specText = (TextView) contentView.findViewById(R.id.shopcar_productguige);
				holder.countText = (TextView) contentView.findViewById(R.id.shopcar_productcount);
				holder.headerImage = (ImageView) contentView.findViewById(R.id.shopcar_productheader);
				holder.priceText = (TextView) contentView.findViewById(R.id.shopcar_productprice);
				holder.checkBox = (CheckBox) contentView.findViewById(R.id.shopcar_productchecked);
				holder.checkBox.setVisibility(View.VISIBLE);

				holder.nameText.setText(productBean.name);
				holder.specText.setText(productBean.productSpecifications);
				ImageLoader.getInstance().displayImage(productBean.imgUrl, holder.headerImage);
				holder.priceText.setText(productBean.productPrice);
				holder.countText.setText(String.valueOf(productBean.buyCount));

				// Each product row's listener is bound to this shop index and the product's
				// position within the shop.
				contentView.setOnClickListener(new ShopCarQuantityClickListener(this, shopIndex, i));

				productHolders.add(holder);
				
				contentLayout.addView(contentView);
			}
			productHolderMap.put(shopIndex, productHolders);
		}
		for (int i = 0; i < productHolderMap.size(); i++) {
			List<ShopCar2ViewHolder> shopViewHolder = productHolderMap.get(i);
		}
	}

	/**
	 * 全选或者全不选
	 */
	private void setAllChecked(boolean allChecked) {
		// Sets every shop box and every product box to the same state; callers set the master
		// checkbox themselves.
		for (int i = 0; i < shopHolders.size(); i++) {
			shopHolders.get(i).checkBox.setChecked(allChecked);

			List<ShopCar2ViewHolder> viewHolders = productHolderMap.get(i);
			for (int j = 0; j < viewHolders.size(); j++) {
				setProductChecked(i, j, allChecked);
			}

			updateTotalPrice();
		}

		updateTotalPrice();
	}

	/**
	 * 重新加载购物车
	 */
	private void reloadCart() {

		// All cached lists, holders and views are cleared first, so the indexes rebuilt below
		// start at zero and match the new views.
		shopList.clear();
		shopHolders.clear();
		productHolderMap.clear();
		contentLayout.removeAllViews();
		List<ListProductBean> productList = ShopCarDao.getInstance().findCurShopProducts();

		if (productList.size() != 0) {
			// Groups products by shopId in first-seen order, comparing ids with equals; products
			// from shops A, B, A give shopList [A with 2 products, B with 1].
			for (ListProductBean productBean : productList) {

				if (shopList.size() == 0) {
					OrderShopBean shopBean = new OrderShopBean();
					shopBean.shopId = productBean.shopId;
					shopBean.shopName = productBean.shopName;

					List<ListProductBean> contentBeans = new ArrayList<ListProductBean>();
					contentBeans.add(productBean);
					shopBean.productList = contentBeans;

					shopList.add(shopBean);
				} else {
					boolean isExist = false;
					for (OrderShopBean shopBean : shopList) {

						if (shopBean.shopId.equals(productBean.shopId)) {
							shopBean.productList.add(productBean);
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						OrderShopBean shopBean = new OrderShopBean();
						shopBean.shopId = productBean.shopId;
						shopBean.shopName = productBean.shopName;

						List<ListProductBean> contentBeans = new ArrayList<ListProductBean>();
						contentBeans.add(productBean);
						shopBean.productList = contentBeans;

						shopList.add(shopBean);
					}
				}
			}
		}
		renderShops(shopList);
		boolean needUpdate = PreferUtils.getBoolean("needUpdateShopCar", false);

		// Everything is selected only on the first load or when the preference flag is set, and
		// only while the bottom bar is visible, which an empty cart hides.
		if (needRefresh || needUpdate) {
			if (bottomBarLayout.getVisibility() == View.VISIBLE) {
				setAllChecked(true);
				allSelectedCheckBox.setChecked(true);
			}
		}
		// The flag is consumed here, so later onResume calls do not reload again unless another
		// writer sets it.
		PreferUtils.putBoolean("needUpdateShopCar", false);
		needRefresh = false;
	}

	/**
	 * 更新总价格
	 */
	final void updateTotalPrice() {

		// Adds productPrice parsed as a float times buyCount for each checked product; a price of
		// "12.5" with buyCount 2 adds 25.0. The shop key indexes shopList directly, relying on the
		// aligned indexes, and a non-numeric price makes parseFloat throw.
		float allPrice = 0f;

		Integer[] numbers = new Integer[productHolderMap.size()];
		productHolderMap.keySet().toArray(numbers);
		for (Integer shopIndex : numbers) {
			List<ShopCar2ViewHolder> productViewHolders = productHolderMap.get(shopIndex);

			for (int i = 0; i < productViewHolders.size(); i++) {
				if (productViewHolders.get(i).checkBox.isChecked()) {

					ListProductBean productBean = shopList.get(shopIndex).productList.get(i);
					allPrice += Float.parseFloat(productBean.productPrice) * productBean.buyCount;
				}
			}
		}
		totalPriceView.setText(String.valueOf(allPrice));
	}
	
	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.shopcar_gotosettle:
			// The button's label, not deleteMode, decides whether this tap settles or deletes.
			if ("去结算".equals(settleButton.getText().toString())) {
				Intent intent = new Intent(this, PaymentActivity.class);
				// Each checked product becomes a ShopCarListBean of goodsId and buyCount, which is
				// handed to PaymentActivity through putShopCarList.
				List<ShopCarListBean> shopCarList = new ArrayList<ShopCarListBean>();
				Integer[] shopIndexs = new Integer[productHolderMap.size()];
				productHolderMap.keySet().toArray(shopIndexs);
				for (Integer shopIndex : shopIndexs) {
					List<ShopCar2ViewHolder> productHolders = productHolderMap.get(shopIndex);
					if (productHolders != null) {
						for (int i = 0; i < productHolders.size(); i++) {
							if (productHolders.get(i).checkBox.isChecked()) {
								ListProductBean productBean = shopList.get(shopIndex).productList.get(i);
								ShopCarListBean shopCarListBean = new ShopCarListBean(productBean.goodsId,
										productBean.buyCount);
								shopCarList.add(shopCarListBean);
							}
						}
					} else {
						return;
					}
				}

				putShopCarList(intent, shopCarList);
				startActivity(intent);
			} else if ("删除".equals(settleButton.getText().toString())) {
				
				Integer[] shopIndexs = new Integer[productHolderMap.size()];
				productHolderMap.keySet().toArray(shopIndexs);
				for (Integer shopIndex : shopIndexs) {
					List<ShopCar2ViewHolder> productHolders = productHolderMap.get(shopIndex);
					if (productHolders != null) {
						for (int i = 0; i < productHolders.size(); i++) {
							if (productHolders.get(i).checkBox.isChecked()) {
								ListProductBean productBean = shopList.get(shopIndex).productList.get(i);
								// Rows are deleted by id and sku_id, then the cart is rebuilt from
								// the database with deleteMode set so the edit labels stay.
								ShopCarDao.getInstance().deleteProduct(productBean.id, productBean.sku_id);
							}
						}
					} else {
						return;
					}
				}
				deleteMode = true;
				reloadCart();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRightTextClick() {
		super.onRightTextClick();

		// Toggles on the title text. Entering edit clears every selection so nothing is deleted by
		// default, and leaving edit restores full selection and the normal labels.
		if ("编辑".equals(editTextView.getText().toString())) {
			editTextView.setText("完成");
			settleButton.setText("删除");

			setAllChecked(false);
			allSelectedCheckBox.setChecked(false);
		} else {
			editTextView.setText("编辑");
			settleButton.setText("去结算");
			deleteMode = false;

			setAllChecked(true);
			allSelectedCheckBox.setChecked(true);
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		showTitle("购物车");
		showRightText("编辑");
		
		// These lookups use the activity's findViewById, so the layout from initContentView must
		// already be attached to the window.
		allSelectedCheckBox = (CheckBox) findViewById(R.id.shopcar_allselected);
		contentLayout = (LinearLayout) findViewById(R.id.shopcar_content);
		totalPriceView = (TextView) findViewById(R.id.shopcar_total_price);
		editTextView = (TextView) findViewById(R.id.rightTextView);
		
		allSelectedCheckBox.setOnClickListener(new CheckAllClickListener(this));
		
		bottomBarLayout = (RelativeLayout) findViewById(R.id.shopcar_bottombar);
		settleButton = (Button) findViewById(R.id.shopcar_gotosettle);
		settleButton.setOnClickListener(this);
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_shopcar2, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("多店铺购物车");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("多店铺购物车");
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		// Reloads only on the first show or when the needUpdateShopCar preference is set;
		// otherwise the existing views and check states are kept.
		boolean needUpdate = PreferUtils.getBoolean("needUpdateShopCar", false);
		if (needRefresh || needUpdate) {
			reloadCart();
		}
	}
}
