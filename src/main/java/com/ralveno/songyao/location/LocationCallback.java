/*
 * Confirm-dialog callback for LocationActivity. On confirm it writes a fixed shop id, city, city
 * id and a street string resource into AddressPreferences, then opens MainActivity and finishes
 * the location screen. Cancel does nothing, so the user stays on LocationActivity.
 */
package com.ralveno.songyao.location;

import android.content.Intent;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.util.AddressPreferences;

final class LocationCallback implements ConfirmDialogListener
{
LocationCallback(LocationActivity locationactivity)
{
    activity = locationactivity;
}

@Override
public final void onConfirm()
{
    AddressPreferences.setShopId("100013");
    AddressPreferences.setCity("\u5317\u4EAC\u5E02");
    AddressPreferences.setCityId("0101");
    AddressPreferences.setStreet(activity.getString(R.string.location_default_street));
    activity.startActivity(new Intent(activity, MainActivity.class));
    activity.finish();
}

@Override
public final void onCancel()
{
}

final LocationActivity activity;
}
