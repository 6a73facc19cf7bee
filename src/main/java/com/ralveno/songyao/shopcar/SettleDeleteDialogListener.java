package com.ralveno.songyao.shopcar;

/**
 * The delete confirmation of the settle button while it reads "删除".
 */
final class SettleDeleteDialogListener extends DeleteItemDialogListener {

    /**
     * The same action as DeleteItemDialogListener.
     */
    SettleDeleteDialogListener(YunShopCarActivity activity) {
        super(activity);
    }
}
