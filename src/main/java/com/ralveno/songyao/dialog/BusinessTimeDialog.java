/*
 * Wraps an AlertDialog builder set up with a prompt title and an OK button whose null listener
 * just closes the dialog. setMessage can be chained, then show builds and displays the dialog.
 */
package com.ralveno.songyao.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralveno.songyao.R;

/**
 * Tells the shop's business hours, with one button that closes it.
 */
public final class BusinessTimeDialog {
    private final AlertDialog.Builder builder;

    public BusinessTimeDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity).setTitle(R.string.prompt).setPositiveButton(R.string.ok, null);
    }

    public BusinessTimeDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public void show() {
        builder.show();
    }
}
