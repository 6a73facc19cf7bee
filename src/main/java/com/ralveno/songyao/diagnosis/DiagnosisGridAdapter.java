package com.ralveno.songyao.diagnosis;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.response.DiagnosisResponse.DiagnosisData;

import java.util.ArrayList;

/**
 * Body-part names of one area of the figure (1 top, 2 left, 3 right), one cell each.
 */
final class DiagnosisGridAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<DiagnosisData> parts;
	final int area;

	DiagnosisGridAdapter(Context context, ArrayList<DiagnosisData> parts, int area) {
		this.context = context;
		this.parts = parts;
		this.area = area;
	}

	/** Shows another list of parts, as the sex and front/back switches choose. */
	void setData(ArrayList<DiagnosisData> parts) {
		this.parts = parts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return parts.size();
	}

	@Override
	public DiagnosisData getItem(int position) {
		return parts.get(position);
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
		cell.setBackgroundColor(0xFFFFF3E0);
		cell.setText(parts.get(position).name);
		return cell;
	}
}
