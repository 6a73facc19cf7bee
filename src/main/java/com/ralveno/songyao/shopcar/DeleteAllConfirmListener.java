package com.ralveno.songyao.shopcar;

/**
 * The delete confirmation of the action button while it reads "删除".
 */
final class DeleteAllConfirmListener extends DeleteConfirmListener {

    /**
     * The same action as DeleteConfirmListener; only the type differs.
     */
    DeleteAllConfirmListener(YunMultipleShopCarActivity activity) {
        super(activity);
    }
}
