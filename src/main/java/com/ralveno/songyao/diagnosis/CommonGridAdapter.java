/*
 * Shows each common disease's name in a light-blue NameGridAdapter cell. The adapter is itself the
 * click listener of every cell, and it finds the tapped disease from the cell's tag rather than
 * from a position.
 */
package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralveno.songyao.response.CommonResponse.Common;
import com.ralveno.songyao.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * The common diseases under the figure; a tap opens the disease's page.
 */
final class CommonGridAdapter extends NameGridAdapter<Common> implements View.OnClickListener {

	CommonGridAdapter(Context context, ArrayList<Common> diseases) {
		super(context, diseases, 0xFFE3F2FD);
	}

	@Override
	String name(Common disease) {
		return disease.name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = super.getView(position, convertView, parent);
		// The tag is set again on each getView, so a reused cell always points at the disease it
		// now shows.
		cell.setTag(getItem(position));
		cell.setOnClickListener(this);
		return cell;
	}

	@Override
	public void onClick(View view) {
		Common disease = (Common) view.getTag();
		// A disease without a url does nothing on tap. Otherwise WebViewActivity opens with the
		// name as its title, the isFromDiagnosis flag set, and that url.
		if (!TextUtils.isEmpty(disease.url)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", disease.name);
			intent.putExtra("isFromDiagnosis", true);
			intent.putExtra("url", disease.url);
			context.startActivity(intent);
		}
	}
}
