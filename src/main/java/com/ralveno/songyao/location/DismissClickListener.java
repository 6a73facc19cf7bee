/*
 * Click listener that closes the noDeliveryDialog of the LocationActivity passed at construction,
 * and does nothing else.
 */
package com.ralveno.songyao.location;

import android.view.View;

final class DismissClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        activity.noDeliveryDialog.dismiss();
    }

    final LocationActivity activity;

    DismissClickListener(LocationActivity locationactivity)
    {
        activity = locationactivity;
    }
}
