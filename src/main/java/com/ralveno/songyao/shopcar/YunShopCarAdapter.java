package com.ralveno.songyao.shopcar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarMultipleAdapterData;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiple-shop server cart: a group is a shop, whose check box takes in or leaves out all of
 * its items. Outside edit mode checks change the selection on the server; in edit mode they mark
 * items for deleting.
 */
public class YunShopCarAdapter extends CartRowAdapter {
    final List<YunShopCarMultipleAdapterData> shops;

    public YunShopCarAdapter(Activity activity, List<YunShopCarMultipleAdapterData> shops) {
        super(activity);
        this.shops = shops;
    }

    private YunMultipleShopCarActivity cart() {
        return (YunMultipleShopCarActivity) activity;
    }

    /**
     * The ids are not kept here, because the marks live in the cart screen and a redraw is enough.
     */
    public void setCheckedCartIds(List<String> ids) {
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the cart screen owns editMode.
     */
    public void exitEditMode() {
        notifyDataSetChanged();
    }

    /**
     * Also keeps the cart screen's list of items over their limit up to date.
     */
    @Override
    public void notifyDataSetChanged() {
        // The list is cleared first and rebuilt from every shop, so ids of removed items do not
        // stay.
        cart().outOfStockCartIds.clear();
        for (YunShopCarMultipleAdapterData shop : shops) {
            collectOverLimit(shop.cartItemList, cart().outOfStockCartIds);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return shops.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shops.get(groupPosition).cartItemList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shops.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shops.get(groupPosition).cartItemList.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_yunshopcar_shop, null);
            view.findViewById(R.id.shopCheck).setOnClickListener(new ShopCheckListener(this));
        }
        YunShopCarMultipleAdapterData shop = shops.get(groupPosition);
        CheckBox check = (CheckBox) view.findViewById(R.id.shopCheck);
        check.setTag(shop);
        // A shop with no items shows unchecked. Otherwise it is checked only when every item is.
        boolean all = !shop.cartItemList.isEmpty();
        for (YunShopCarBean bean : shop.cartItemList) {
            all &= isChecked(bean);
        }
        check.setChecked(all);
        ((TextView) view.findViewById(R.id.shop_name)).setText(shop.shopName);
        ((TextView) view.findViewById(R.id.deliverTip)).setText(shop.deliverTip);
        return view;
    }

    @Override
    boolean isChecked(YunShopCarBean bean) {
        return cart().editMode ? cart().checkedCartIds.contains(bean.cartId) : cart().selectedCartIds.contains(bean.cartId);
    }

    @Override
    void onChecked(YunShopCarBean bean, boolean checked) {
        // A single tap goes through the same path as a shop check.
        List<YunShopCarBean> one = new ArrayList<YunShopCarBean>();
        one.add(bean);
        check(one, checked);
    }

    /**
     * Marks the items for deleting in edit mode; else asks the server for the selection with them
     * in (those within their limit) or out.
     */
    final void check(List<YunShopCarBean> beans, boolean checked) {
        // Edit mode changes the screen's list in place. Otherwise a copy is built, so
        // selectedCartIds stays as it is while the request carries the new set.
        List<String> ids = cart().editMode ? cart().checkedCartIds : new ArrayList<String>(cart().selectedCartIds);
        for (YunShopCarBean bean : beans) {
            // Removing first keeps an id from being added twice.
            ids.remove(bean.cartId);
            // Outside edit mode, items over their limit are never selected: for example, count 5
            // with limit 3 stays out.
            if (checked && (cart().editMode || bean.quantityBuying <= bean.quantityLimit)) {
                ids.add(bean.cartId);
            }
        }
        if (cart().editMode) {
            // The select-all state is refreshed before the redraw.
            cart().refreshSelectState();
            notifyDataSetChanged();
        } else {
            cart().loadCartWithSelection(ids);
        }
    }

    @Override
    void onQuantity(YunShopCarBean bean, int quantity) {
        cart().modifyQuantity(bean.cartId, quantity);
    }
}
