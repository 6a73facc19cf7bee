package com.ralveno.songyao.address;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.AddressDeleteRequest;
import com.ralveno.songyao.response.AddressDeleteResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Confirming deletes the address being edited through the activity's handler; cancelling does
 * nothing.
 */
final class AddressDeleteConfirmListener implements ConfirmDialogListener {
    final AddressDetailActivity activity;

    AddressDeleteConfirmListener(AddressDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        AddressDeleteRequest request = new AddressDeleteRequest();
        // Only reachable when orderDi is set, since the delete dialog is shown only then.
        request.addressId = activity.orderDi.addressId.trim();
        DataServer.asyncGetData(request, AddressDeleteResponse.class, activity.basicHandler);
    }

    @Override
    public final void onCancel() {
        
    }

}
