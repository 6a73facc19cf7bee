package com.ralveno.songyao.address;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.AddressDeleteRequest;
import com.ralveno.songyao.response.AddressDeleteResponse;
import com.soldaren.commons.data.DataServer;

/**
 * Confirming deletes the address AddressDetailOldActivity edits; cancelling does nothing.
 */
final class AddressDialogListener implements ConfirmDialogListener {
    final AddressDetailOldActivity activity;

    AddressDialogListener(AddressDetailOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        AddressDeleteRequest request = new AddressDeleteRequest();
        request.addressId = activity.addressDetail.addressId.trim();
        DataServer.asyncGetData(request, AddressDeleteResponse.class, activity.basicHandler);
    }

    @Override
    public final void onCancel() {
    }
}
