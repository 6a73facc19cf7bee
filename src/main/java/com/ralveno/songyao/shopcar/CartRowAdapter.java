/*
 * Base adapter for the expandable lists of the server carts: subclasses supply the groups, the
 * children, the check state and what a check or count change does, while this class draws each
 * child row and turns taps into those calls. Each row's check box and its - and + buttons carry
 * the row's bean as a tag, set again on every bind, so that one click listener, the adapter
 * itself, can serve recycled rows.
 */
package com.ralveno.songyao.shopcar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

/**
 * The item rows of the server carts: check box, picture, name, spec, price, the promotion its
 * block ends with, a stock note when the count is over what may be bought, and - / + of the
 * count (1 to the limit). The carts say what a check or a count change does.
 */
abstract class CartRowAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    final Activity activity;

    CartRowAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * This is asked on every bind, so the box shows the subclass's state rather than the recycled
     * view's leftover one.
     */
    abstract boolean isChecked(YunShopCarBean bean);

    /**
     * It receives the box's state after the tap has already toggled it.
     */
    abstract void onChecked(YunShopCarBean bean, boolean checked);

    /**
     * It receives the wanted count, which onClick has already kept between 1 and the limit; the
     * subclass decides what changes.
     */
    abstract void onQuantity(YunShopCarBean bean, int quantity);

    /**
     * Puts into ids the cart ids whose count is over their limit.
     */
    static void collectOverLimit(List<YunShopCarBean> beans, List<String> ids) {
        // Appends without clearing ids; for example, counts 3 and 5 with limits 5 and 4 add only
        // the second cart id.
        for (YunShopCarBean bean : beans) {
            if (bean.quantityBuying > bean.quantityLimit) {
                ids.add(bean.cartId);
            }
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, so false tells the list that they do not stay the same across
        // data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Listeners are attached only when a row is inflated; a recycled row keeps them, and the
        // tags set below point them at the current bean.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_yunshopcar_child, null);
            view.findViewById(R.id.itemCheck).setOnClickListener(this);
            view.findViewById(R.id.lessOne).setOnClickListener(this);
            view.findViewById(R.id.plusOne).setOnClickListener(this);
        }
        YunShopCarBean bean = (YunShopCarBean) getChild(groupPosition, childPosition);
        CheckBox check = (CheckBox) view.findViewById(R.id.itemCheck);
        check.setTag(bean);
        check.setChecked(isChecked(bean));
        view.findViewById(R.id.lessOne).setTag(bean);
        view.findViewById(R.id.plusOne).setTag(bean);
        ImageLoader.getInstance().displayImage(bean.imgUrl, (ImageView) view.findViewById(R.id.imageurl));
        ((TextView) view.findViewById(R.id.productname)).setText(bean.name);
        ((TextView) view.findViewById(R.id.product_specifications)).setText(bean.productSpecifications);
        ViewUtils.setPriceText((TextView) view.findViewById(R.id.price), bean.productPrice);
        ((TextView) view.findViewById(R.id.curCount)).setText(String.valueOf(bean.quantityBuying));
        TextView stockTip = (TextView) view.findViewById(R.id.stockTip);
        // The note is shown when the count is over the limit, for example 6 with a limit of 4; its
        // text is set either way.
        stockTip.setVisibility(bean.quantityBuying > bean.quantityLimit ? View.VISIBLE : View.GONE);
        stockTip.setText(activity.getString(R.string.stock_short, bean.quantityLimit));
        TextView promotion = (TextView) view.findViewById(R.id.promotionDesc);
        // A null bandPromotion or an empty description hides the line and clears its text, so a
        // recycled row shows no old promotion.
        boolean hasPromotion = bean.bandPromotion != null && !TextUtils.isEmpty(bean.bandPromotion.promotionsDesc);
        promotion.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        promotion.setText(hasPromotion ? bean.bandPromotion.promotionsDesc : "");
        return view;
    }

    @Override
    public void onClick(View v) {
        YunShopCarBean bean = (YunShopCarBean) v.getTag();
        switch (v.getId()) {
        case R.id.itemCheck:
            // The box toggles itself before onClick runs, so isChecked is already the new state.
            onChecked(bean, ((CheckBox) v).isChecked());
            break;
        case R.id.lessOne:
            // The count never goes below 1; a tap at 1 does nothing.
            if (bean.quantityBuying > 1) {
                onQuantity(bean, bean.quantityBuying - 1);
            }
            break;
        case R.id.plusOne:
            // The count stops at the limit; a count that is already over it, the case the stock
            // note marks, can only be lowered.
            if (bean.quantityBuying < bean.quantityLimit) {
                onQuantity(bean, bean.quantityBuying + 1);
            }
            break;
        default:
            break;
        }
    }
}
