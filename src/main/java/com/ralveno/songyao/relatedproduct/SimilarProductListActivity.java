/*
 * Asks the server once for the first page of similar products and appends the returned list into
 * the list the ProductAdapter shows. A non-zero reply code shows the server's message instead. A
 * tap on a row opens that product's detail.
 */
package com.ralveno.songyao.relatedproduct;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.adapter.ProductAdapter;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.request.SimilarProductRequest;
import com.ralveno.songyao.response.SimilarProductResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 同类商品: the products like the one given by the "productid" and "skuid" extras in the current
 * shop; a tap opens that product's detail.
 */
public class SimilarProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * This list is shared with the adapter, so adding to it and notifying is enough to update the
	 * screen.
	 */
	private final List<ListProductBean> products = new ArrayList<ListProductBean>();
	private ProductAdapter adapter;

	@Override
	public View initContentView() {
		ListView listView = new ListView(this);
		adapter = new ProductAdapter(this, products);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void handleCreate() {
		showTitle("同类商品");
		SimilarProductRequest request = new SimilarProductRequest();
		request.productId = getProductKeyExtra();
		request.skuId = getIntent().getStringExtra(skuIdKey);
		request.shopId = AddressPreferences.getShopId();
		// Only the first page is requested; nothing on this screen asks for more.
		request.pageNo = 1;
		DataServer.asyncGetData(request, SimilarProductResponse.class, basicHandler);
	}

	@Override
	protected void inflateContentViews(Object result) {
		// The base class handles the reply first; this override only looks at
		// SimilarProductResponse results.
		super.inflateContentViews(result);
		if (result instanceof SimilarProductResponse) {
			SimilarProductResponse response = (SimilarProductResponse) result;
			// A reply with code 0 but no data or no product list changes nothing and shows no
			// message.
			if (response.code == 0 && response.data != null && response.data.productList != null) {
				products.addAll(response.data.productList);
				adapter.notifyDataSetChanged();
			} else if (response.code != 0) {
				showToast(response.msg);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ProductDetailActivity.class);
		// The list view has no header, so position indexes the products list directly.
		putListBean(intent, products.get(position));
		startActivity(intent);
	}
}
