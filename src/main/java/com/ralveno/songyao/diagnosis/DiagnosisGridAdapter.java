package com.ralveno.songyao.diagnosis;

import android.content.Context;

import com.ralveno.songyao.response.DiagnosisResponse.DiagnosisData;

import java.util.ArrayList;

/**
 * Body-part names of one area of the figure (1 top, 2 left, 3 right, as the screen numbers them),
 * one cell each.
 */
final class DiagnosisGridAdapter extends NameGridAdapter<DiagnosisData> {

	/**
	 * Every area's cells get the same background colour.
	 */
	DiagnosisGridAdapter(Context context, ArrayList<DiagnosisData> parts, int area) {
		super(context, parts, 0xFFFFF3E0);
	}

	@Override
	String name(DiagnosisData part) {
		return part.name;
	}
}
