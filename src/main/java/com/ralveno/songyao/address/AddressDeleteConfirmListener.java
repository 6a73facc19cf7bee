package com.ralveno.songyao.address;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.request.AddressDeleteRequest;
import com.ralveno.songyao.response.AddressDeleteResponse;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.soldaren.commons.data.DataServer;

/**
 * Confirming deletes the address being edited (by AddressDetailActivity or AddressDetailOldActivity)
 * through the activity's handler; cancelling does nothing.
 */
final class AddressDeleteConfirmListener implements ConfirmDialogListener {
    final BaseActivity activity;
    final AddressDetail address;

    AddressDeleteConfirmListener(AddressDetailActivity activity) {
        this(activity, activity.orderDi);
    }

    AddressDeleteConfirmListener(AddressDetailOldActivity activity) {
        this(activity, activity.addressDetail);
    }

    private AddressDeleteConfirmListener(BaseActivity activity, AddressDetail address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public final void onConfirm() {
        AddressDeleteRequest request = new AddressDeleteRequest();
        // Only reachable with an address, since the delete dialog is shown only then.
        request.addressId = address.addressId.trim();
        DataServer.asyncGetData(request, AddressDeleteResponse.class, activity.basicHandler);
    }

    @Override
    public final void onCancel() {
        
    }

}
