package com.ralveno.songyao.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.detail.DetailShopInfo;
import com.ralveno.songyao.product.AttributeActivity;

import java.util.ArrayList;

/**
 * The values of one spec row of the spec picker. A tap chooses the value of its row; the sku is the
 * one that has the chosen value of every row.
 */
public class ProductAttributeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The index of the value chosen in row 1 and row 2, -1 for none; the adapters of both rows share it.
     */
    public static int[] attributeIndexs = {-1, -1};

    /**
     * The spec row an adapter shows: 维度1 the first, 维度2 the second.
     */
    public enum AttributeDimension {
        维度1, 维度2
    }

    /**
     * attributeIndexs is static, so a choice outlives these adapters until something sets it
     * again.
     */
    final AttributeActivity activity;
    final ArrayList<DetailShopInfo.AttributeBean> rows;
    final int row;

    public ProductAttributeAdapter(AttributeActivity activity, ArrayList<DetailShopInfo.AttributeBean> rows, AttributeDimension dimension) {
        this.activity = activity;
        this.rows = rows;
        // The ordinal picks both the entry in rows and the slot in attributeIndexs: 维度1 is 0, 维度2
        // is 1.
        this.row = dimension.ordinal();
    }

    @Override
    public int getCount() {
        // rows must have an entry at this index. A product with one spec row uses only 维度1.
        return rows.get(row).skuIdList.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(row).skuIdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView value = (TextView) convertView;
        if (value == null) {
            value = new TextView(activity);
            value.setGravity(Gravity.CENTER);
            value.setPadding(8, 16, 8, 16);
            value.setBackgroundResource(R.drawable.attribute_value_bg);
            // The listener is set once, when the view is created. Recycled views keep it.
            value.setOnClickListener(this);
        }
        DetailShopInfo.Sku sku = rows.get(row).skuIdList.get(position);
        // Total stock across the value's stock entries. A value totalling 0 is drawn grey but can
        // still be tapped.
        int stock = 0;
        for (DetailShopInfo.Stock each : sku.stockList) {
            stock += each.stock;
        }
        value.setText(sku.name);
        // Each bind stores its position in the tag, so a recycled view reports the value it shows
        // now.
        value.setTag(position);
        // Drawn from the shared index, so the adapters of both rows agree on what is chosen.
        value.setSelected(attributeIndexs[row] == position);
        value.setTextColor(stock > 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xBB, 0xBB, 0xBB));
        return value;
    }

    @Override
    public void onClick(View v) {
        // The tapped value replaces the row's earlier choice. Then the product detail is loaded
        // again.
        attributeIndexs[row] = (Integer) v.getTag();
        activity.loadProductDetail();
    }

    /**
     * The sku of the chosen values, or null while a row has none chosen.
     */
    public DetailShopInfo.Stock getSelectedSku() {
        // Each row needs an index inside its own list. A stale index past the end counts as no
        // choice.
        for (int i = 0; i < rows.size(); i++) {
            if (attributeIndexs[i] < 0 || attributeIndexs[i] >= rows.get(i).skuIdList.size()) {
                return null;
            }
        }
        // Returns a stock of the row-1 value whose skuId also appears under the row-2 value. For
        // example, skuIds {A, B} and {B, C} give B. With one row, the first stock of the chosen
        // value is returned.
        for (DetailShopInfo.Stock stock : rows.get(0).skuIdList.get(attributeIndexs[0]).stockList) {
            if (rows.size() == 1) {
                return stock;
            }
            for (DetailShopInfo.Stock other : rows.get(1).skuIdList.get(attributeIndexs[1]).stockList) {
                if (other.skuId.equals(stock.skuId)) {
                    return stock;
                }
            }
        }
        return null;
    }

    /**
     * The names of the chosen values, e.g. "100片 590型".
     */
    public String getSelectedSkuDesc() {
        StringBuilder desc = new StringBuilder();
        // Stops at the first row with no choice. If only row 1 is chosen, just its name is
        // returned.
        for (int i = 0; i < rows.size() && attributeIndexs[i] >= 0; i++) {
            desc.append(i > 0 ? " " : "").append(rows.get(i).skuIdList.get(attributeIndexs[i]).name);
        }
        return desc.toString();
    }
}
