package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.response.CommonResponse.Common;
import com.ralveno.songyao.webview.WebViewActivity;

import java.util.ArrayList;

/**
 * The common diseases under the figure; a tap opens the disease's page.
 */
final class CommonGridAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private ArrayList<Common> diseases;

	CommonGridAdapter(Context context, ArrayList<Common> diseases) {
		this.context = context;
		this.diseases = diseases;
	}

	void setData(ArrayList<Common> diseases) {
		this.diseases = diseases;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return diseases.size();
	}

	@Override
	public Common getItem(int position) {
		return diseases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 12, 4, 12);
		cell.setBackgroundColor(0xFFE3F2FD);
		cell.setText(diseases.get(position).name);
		cell.setTag(diseases.get(position));
		cell.setOnClickListener(this);
		return cell;
	}

	@Override
	public void onClick(View view) {
		Common disease = (Common) view.getTag();
		if (!TextUtils.isEmpty(disease.url)) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("title", disease.name);
			intent.putExtra("isFromDiagnosis", true);
			intent.putExtra("url", disease.url);
			context.startActivity(intent);
		}
	}
}
