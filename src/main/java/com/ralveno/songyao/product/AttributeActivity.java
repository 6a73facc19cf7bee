/*
 * Shows a sheet for choosing up to two attribute dimensions of a product passed in through the
 * intent, then adding the chosen SKU to the cart or opening the cart. initContentView inflates the
 * layout, looks up the views and wires the clicks, and handleCreate relies on those views when it
 * fills them from the ProductDetailShopBean and builds one or two ProductAttributeAdapter grids.
 * Selection state lives in the static ProductAttributeAdapter.attributeIndexs array, shared by
 * both adapters and reset to -1 in onDestroy. Successful cart-add responses update the badge and
 * the bean's shopCarCount. A back press copies the selected SKU into the bean and returns it as
 * the activity result.
 */
package com.ralveno.songyao.product;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.ProductAttributeAdapter;
import com.ralveno.songyao.adapter.ProductAttributeAdapter.AttributeDimension;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.ProductDetailShopBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.response.YunShopCarAddResponse;
import com.soldaren.NAccountManager;

public class AttributeActivity extends NewProductDetailActivity {
	/**
	 * Intent extra key under which the ProductDetailShopBean arrives and under which the updated
	 * bean is sent back as the result.
	 */
	public static final String PRODUCT_ATTRIBUTE_KEY = "product_attribute_key";
	private ProductDetailShopBean mProductDetailShopBean;
	private ProductAttributeAdapter mAdapter1, mAdapter2;
	private View mAttributeView;
	private ImageView mProductImageView;
	private TextView mProductNameView2, mProductPriceView2, mAttributeName1View, mAttributeName2View;
	private TextView mShopCarNumView;
	private TextView mAddToShopCar;
	private GridView mAttributeGridView1, mAttributeGridView2;
	private ListProductBean mListProductBean;
	private int mCurrentNum;

	@Override
	public void handleCreate() {
		setHeaderVisibility(View.GONE);
		contentView = mAttributeView;
		mProductDetailShopBean = (ProductDetailShopBean) getIntent().getSerializableExtra(PRODUCT_ATTRIBUTE_KEY);
		if (mProductDetailShopBean != null) {
			// The adapters read their selection from this static array, so loading the bean's
			// saved indices restores an earlier choice on reopening.
			ProductAttributeAdapter.attributeIndexs = mProductDetailShopBean.attributeIndexs;
			ImageLoader.getInstance().displayImage(mProductDetailShopBean.imgUrl, mProductImageView);
			mProductNameView2.setText(mProductDetailShopBean.name);
			// The price string "-1" shows the has_no_price_now text instead of a formatted price.
			if ("-1".equals(mProductDetailShopBean.productPrice)) {
				mProductPriceView2.setText(getString(R.string.has_no_price_now));
			} else {
				CommonUtils.setPriceText(mProductPriceView2, mProductDetailShopBean.productPrice, R.color.color_ff2222);
			}
			// Precondition: attrList holds at least one group, because get(0) is read with no
			// check.
			mAttributeName1View.setText(mProductDetailShopBean.attrList.get(0).title);
			mAdapter1 = new ProductAttributeAdapter(this, mProductDetailShopBean.attrList,
					AttributeDimension.维度1);
			mAttributeGridView1.setAdapter(mAdapter1);
			// Only attribute types 2 and 3 are handled. For any other type the second title and
			// grid keep their layout state and mAdapter2 stays null.
			if (mProductDetailShopBean.getAttributeType() == 2) { // 只有一个标准
				mAttributeName2View.setVisibility(View.GONE);
				mAttributeGridView2.setVisibility(View.GONE);
			} else if (mProductDetailShopBean.getAttributeType() == 3) { // 两个标准
				mAttributeName2View.setText(mProductDetailShopBean.attrList.get(1).title);
				mAdapter2 = new ProductAttributeAdapter(this, mProductDetailShopBean.attrList,
						AttributeDimension.维度2);
				mAttributeGridView2.setAdapter(mAdapter2);
			}
		    showIndicator(mProductDetailShopBean.shopCarCount);
			
		}
	}

	@Override
	public View initContentView() {
		mAttributeView = getLayoutInflater().inflate(R.layout.attribute, null);
		mProductImageView = (ImageView) mAttributeView.findViewById(R.id.productImg);
		mProductNameView2 = (TextView) mAttributeView.findViewById(R.id.productName);
		mProductPriceView2 = (TextView) mAttributeView.findViewById(R.id.productPrice);
		mAttributeName1View = (TextView) mAttributeView.findViewById(R.id.attributeName1);
		mAttributeName2View = (TextView) mAttributeView.findViewById(R.id.attributeName2);
		mShopCarNumView = (TextView) mAttributeView.findViewById(R.id.shopCarNum);
		mAddToShopCar = (TextView) mAttributeView.findViewById(R.id.addToShopCar);
		mAddToShopCar.setOnClickListener(this);
		mAttributeView.findViewById(R.id.goToShopCar).setOnClickListener(this);
		mAttributeGridView1 = (GridView) mAttributeView.findViewById(R.id.attributeGridView1);
		mAttributeGridView2 = (GridView) mAttributeView.findViewById(R.id.attributeGridView2);
		mAttributeView.findViewById(R.id.close).setOnClickListener(
				new AttributeCloseListener(this));
		// The view is set here directly and the method returns null; handleCreate later points
		// contentView at mAttributeView.
		setContentView(mAttributeView);
		return null;
	}

	@Override
	protected void inflateContentViews(Object t) {
		// Only cart-add, SMS-code and login/register responses are handled, and any other response
		// object is dropped. On a cart-add with code 0, data is the new cart count, stored in the
		// bean so it travels back in the result.
		if (t instanceof YunShopCarAddResponse) {
			YunShopCarAddResponse response = (YunShopCarAddResponse) t;
			if (response != null && response.code == 0) {
				showIndicator(response.data);
				mProductDetailShopBean.shopCarCount = response.data;
				showMessage("成功加入购物车");
			} else {
				showMessage(response == null ? "加入购物车失败，服务器也不知道什么原因" : response.msg);
			}
		} else if(t instanceof SMSCodeResponse || t instanceof LoginRegisterResponse){
		      super.inflateContentViews(t);
		}
	}

	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.goToShopCar:
			// A logged-out user is sent to LoginActivity with request code 3, and pendingAction 3
			// is recorded alongside.
			if (!NAccountManager.hasLogin()) {
				startActivityForResult(new Intent(this, LoginActivity.class), 3);
				pendingAction = 3;
			} else {
				openShopCar();
			}
			break;
		case R.id.addToShopCar:
		// Adding needs a selected SKU with a non-empty skuId, otherwise a prompt is shown. Logged
		// out, pendingAction 2 is set before the login prompt. If mAdapter1 is null while logged
		// in, the click does nothing.
		if (NAccountManager.hasLogin()) {
			if (mAdapter1 != null){
				if(mAdapter1.getSelectedSku()==null||TextUtils.isEmpty(mAdapter1.getSelectedSku().skuId)){
					showMessage("请先选择规格");
					return;
				} else {
					addToCart();
					break;
				}
			}
			} else {
			pendingAction = 2;
			showLoginPrompt();
		}
		break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both shared indices so the next use of the static array starts with nothing
		// selected.
		ProductAttributeAdapter.attributeIndexs[0] = -1;
		ProductAttributeAdapter.attributeIndexs[1] = -1;
	}

	/**
	 * Redraws both grids. When a SKU is selected, the price label is overwritten with "¥" plus its
	 * raw skuPrice, bypassing CommonUtils formatting.
	 */
	public void loadProductDetail() {
		if (mAdapter1 != null) {
			mAdapter1.notifyDataSetChanged();
            if(mAdapter1.getSelectedSku()!=null){
            	mProductPriceView2.setText("¥" + mAdapter1.getSelectedSku().skuPrice);
            }
		}
		if (mAdapter2 != null) {
			mAdapter2.notifyDataSetChanged();
		}
	}
	
	/**
	 * Badge rule: hidden for zero or below, the exact count up to 99, and "99+" above that. For
	 * example, 7 shows "7" and 150 shows "99+".
	 */
	private void showIndicator(int num){
		if(num>0){
			mShopCarNumView.setVisibility(View.VISIBLE);
			if(num>99){
				mShopCarNumView.setText("99+");
			} else {
				mShopCarNumView.setText(num+"");
			}
		} else {
			mShopCarNumView.setVisibility(View.GONE);
		}
	}

	@Override
	public void addToCart() {
		// Sends only the selected skuId. Callers must have checked getSelectedSku(), because it is
		// dereferenced here without a check.
		mListProductBean = new ListProductBean();
		mListProductBean.sku_id = mAdapter1.getSelectedSku().skuId;
		submitToCart(mListProductBean, false,1);
	}

	/**
	 * Copies the selected SKU's id, stock, price and description plus the shared indices into the
	 * bean, and returns it with RESULT_OK before finishing. With no selection, the result is still
	 * RESULT_OK, but the intent has no bean extra.
	 */
	final void loadCartCount() {
		Intent intent = new Intent();
		if (mAdapter1 != null && mAdapter1.getSelectedSku() != null) {
			mProductDetailShopBean.skuId=mAdapter1.getSelectedSku().skuId;
			mProductDetailShopBean.stock=mAdapter1.getSelectedSku().stock;
			mProductDetailShopBean.productPrice=mAdapter1.getSelectedSku().skuPrice;
			mProductDetailShopBean.skuDesc=mAdapter1.getSelectedSkuDesc();
			mProductDetailShopBean.attributeIndexs=ProductAttributeAdapter.attributeIndexs;
			intent.putExtra(PRODUCT_ATTRIBUTE_KEY, mProductDetailShopBean);
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// A back press never takes the default path and always returns a result through
		// loadCartCount.
		loadCartCount();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 701 with RESULT_OK and data is consumed here even when "shopCarNuM" is not
		// positive. Only a positive count updates the badge and bean and shows the message. Every
		// other result goes to the superclass.
		if (requestCode == 701 && resultCode == RESULT_OK && data != null) {
			if(data.getIntExtra("shopCarNuM", -1)>0){
				 showIndicator(data.getIntExtra("shopCarNuM", -1));
				 mProductDetailShopBean.shopCarCount=data.getIntExtra("shopCarNuM", -1);
				 showMessage("成功加入购物车");
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
