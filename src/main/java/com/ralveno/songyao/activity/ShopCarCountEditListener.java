/*
 * Opens a quantity dialog for one cart product when its count is tapped. It builds the dialog from
 * the modify-count layout, sizes it to four fifths of the screen width, and wires the minus, plus
 * and return buttons to a working copy of the bean. Minus and plus change only the copy; the
 * return button copies the count back to the cart bean, persists it and refreshes the total.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.utils.DeviceUtils;

final class ShopCarCountEditListener implements View.OnClickListener {

    final ShopCarExpandableAdapter adapter;

    final ListProductBean bean;

    ShopCarCountEditListener(ShopCarExpandableAdapter adapter, ListProductBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ShopCarActivity activity = adapter.activity;
        ListProductBean originalBean = bean;
        ShopCarCountDialogCallback callback = new ShopCarCountDialogCallback(this);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_modifycount, null);
        TextView countText = (TextView) dialogView.findViewById(R.id.curCount);
        ImageView lessButton = (ImageView) dialogView.findViewById(R.id.lessOne);
        ImageView plusButton = (ImageView) dialogView.findViewById(R.id.plusOne);
        Button returnButton = (Button) dialogView.findViewById(R.id.returnCount);
        countText.setText(String.valueOf(originalBean.buyCount));
        Dialog dialog = new Dialog(activity, R.style.customDialogStyle);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is four fifths of the screen, e.g. 1080 * 4 / 5 = 864 pixels; multiplying before
        // dividing keeps integer precision.
        attributes.width = DeviceUtils.getScreenWidth() * 4 / 5;
        window.setAttributes(attributes);
        dialog.show();
        // edit a copy so the cart entry only changes when the count is confirmed
        ListProductBean editBean = new ListProductBean();
        // Only buyCount and maxCount are copied, which are the only fields the dialog's listeners
        // read.
        editBean.buyCount = originalBean.buyCount;
        editBean.maxCount = originalBean.maxCount;
        lessButton.setOnClickListener(new DialogBuyCountDecreaseListener(activity, editBean, countText));
        plusButton.setOnClickListener(new DialogBuyCountIncreaseListener(activity, editBean, countText));
        returnButton.setOnClickListener(new DialogReturnClickListener(activity, editBean, originalBean, callback, dialog));
    }

}
