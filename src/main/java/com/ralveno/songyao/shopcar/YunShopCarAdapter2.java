package com.ralveno.songyao.shopcar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarBean;
import com.ralveno.songyao.bean.yunshopcar.YunShopCarItem;

import java.util.List;

/**
 * The single-shop server cart: a group is a block of items under one promotion, headed by that
 * promotion. Outside edit mode a check selects the item on the server; in edit mode it marks it
 * for deleting. The older cart (YunShopCar2Activity) shows it as a plain list of the items, whose
 * checks it keeps itself.
 */
public class YunShopCarAdapter2 extends CartRowAdapter {
    final List<YunShopCarItem> items;

    public YunShopCarAdapter2(Activity activity, List<YunShopCarItem> items) {
        super(activity);
        this.items = items;
    }

    /**
     * Only for a screen that is not the older cart. The methods below check olderCart() before
     * using it.
     */
    private YunShopCarActivity cart() {
        return (YunShopCarActivity) activity;
    }

    /**
     * Null unless the screen is the older cart, whose own lists then hold the checks.
     */
    private YunShopCar2Activity olderCart() {
        return activity instanceof YunShopCar2Activity ? (YunShopCar2Activity) activity : null;
    }

    /** The delete marks changed; they live in the cart screen. */
    public void setCheckedIds(List<String> ids) {
        notifyDataSetChanged();
    }

    /**
     * The ids are not kept. Like the other setters here, this only redraws.
     */
    public void setSelectedIds(List<String> ids) {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void syncCheckState() {
        notifyDataSetChanged();
    }

    /**
     * Also keeps the cart screen's list of items over their limit up to date.
     */
    @Override
    public void notifyDataSetChanged() {
        // Only the newer cart keeps an over-limit list; the older cart skips this step.
        if (activity instanceof YunShopCarActivity) {
            // Cleared first and rebuilt from every block, so ids of removed items do not stay.
            cart().unavailableCartIds.clear();
            for (YunShopCarItem item : items) {
                collectOverLimit(item.items, cart().unavailableCartIds);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<YunShopCarBean> beans = items.get(groupPosition).items;
        // A block with no item list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).items.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_yunshopcar_group, null);
        }
        YunShopCarItem item = items.get(groupPosition);
        // A block without a description hides the whole promotion header.
        boolean hasPromotion = item.promotion != null && !TextUtils.isEmpty(item.promotion.promotionsDesc);
        view.findViewById(R.id.promotionLayout).setVisibility(hasPromotion ? View.VISIBLE : View.GONE);
        if (hasPromotion) {
            ((TextView) view.findViewById(R.id.promotionDesc)).setText(item.promotion.promotionsDesc);
            ImageLoader.getInstance().displayImage(item.promotion.iconUrl, (ImageView) view.findViewById(R.id.promotionIcon));
        }
        return view;
    }

    /** The items of all blocks as a plain list, for the older cart's list. */
    public ListAdapter asList() {
        // Each call makes a new list adapter over this one.
        return new ItemListAdapter(this);
    }

    @Override
    boolean isChecked(YunShopCarBean bean) {
        if (olderCart() != null) {
            // The older cart keeps separate edit and selection lists and picks one by its edit
            // mode.
            return (olderCart().editMode ? olderCart().selectedEditIds : olderCart().selectedCartIds).contains(bean.cartId);
        }
        return cart().editMode ? cart().checkedDeleteIds.contains(bean.cartId) : cart().selectedCartIds.contains(bean.cartId);
    }

    @Override
    void onChecked(YunShopCarBean bean, boolean checked) {
        if (olderCart() != null) {
            List<String> ids = olderCart().editMode ? olderCart().selectedEditIds : olderCart().selectedCartIds;
            // Removing first keeps an id from being added twice.
            ids.remove(bean.cartId);
            if (checked) {
                ids.add(bean.cartId);
            }
            // Only the selection changes the total; edit marks do not.
            if (!olderCart().editMode) {
                olderCart().calculateTotal();
            }
        } else if (cart().editMode) {
            if (checked) {
                cart().checkedDeleteIds.add(bean.cartId);
            } else {
                cart().checkedDeleteIds.remove(bean.cartId);
            }
            // After a delete mark changes, the select-all box and the settle button are brought in
            // line.
            cart().refreshSelectAllState();
            cart().refreshCheckoutState();
        } else {
            // Sends 1 for checked and 0 for unchecked.
            cart().updateSelection(checked ? 1 : 0, bean.cartId);
        }
    }

    @Override
    void onQuantity(YunShopCarBean bean, int quantity) {
        // The older cart handles count changes itself.
        if (olderCart() != null) {
            olderCart().modifyQuantity(bean.cartId, quantity);
            return;
        }
        cart().modifyQuantity(bean.cartId, quantity);
    }
}
