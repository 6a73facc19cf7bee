package com.ralveno.songyao.diagnosis;

import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.request.CommonRequest;
import com.ralveno.songyao.response.CommonResponse;
import com.ralveno.songyao.response.DiagnosisResponse.DiagnosisData;
import com.soldaren.commons.data.DataServer;

/**
 * A tap on a body part asks for that part's common diseases, which the grid under the figure then
 * shows.
 */
class TopGridItemListener implements AdapterView.OnItemClickListener {
	final DiagnosisActivity activity;

	TopGridItemListener(DiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonRequest request = new CommonRequest();
		// The part comes from the tapped grid's own adapter, so this one listener serves any area.
		request.directoryId = ((DiagnosisData) parent.getItemAtPosition(position)).id;
		// The answer goes to the activity's handler, which fills the grid under the figure.
		DataServer.asyncGetData(request, CommonResponse.class, activity.basicHandler);
	}
}
