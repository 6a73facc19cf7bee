/*
 * Lets the user rate the delivery of the order whose id comes in the intent. handleCreate requests
 * the courier's photo, name and employee code, and the submit button is made visible only when
 * that request succeeds. Submitting sends the three ratings and the free-text remark. On success,
 * evaluated is set and goBack starts the order list instead of navigating back. Touches that no
 * view consumes hide the soft keyboard.
 */
package com.ralveno.songyao.order;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.OrderDeliveryRequest;
import com.ralveno.songyao.request.OrderEvaluatRequest;
import com.ralveno.songyao.response.OrderDeliveryResponse;
import com.ralveno.songyao.response.OrderEvaluationResponse;
import com.soldaren.commons.data.DataServer;

public class OrderEvaluationActivity extends BaseActivity {

	private ImageView deliveryPhoto;
	private TextView deliveryNameText;
	private TextView deliveryIdText;
	private RatingBar overallRating;
	private RatingBar speedRating;
	private RatingBar serviceRating;
	private EditText markEdit;
	private TextView wordNumText;
	private Button submitButton;
	
	/**
	 * Set only by a successful evaluation response. It switches goBack to opening the order list.
	 */
	private boolean evaluated = false;
	
	@Override
	protected final void goBack() {
		// After a successful evaluation, both the back key and the submit success lead into this
		// branch.
		if(evaluated){
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			super.goBack();
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.order_evaluation,
				null);
		deliveryPhoto = (ImageView) contentView.findViewById(R.id.deliveryImg);
		deliveryNameText = (TextView) contentView
				.findViewById(R.id.delivery_name);
		deliveryIdText = (TextView) contentView.findViewById(R.id.delivery_id);
		overallRating = (RatingBar) contentView
				.findViewById(R.id.evaluation_all);
		speedRating = (RatingBar) contentView
				.findViewById(R.id.evaluation_speed);
		serviceRating = (RatingBar) contentView
				.findViewById(R.id.evaluation_service);
		markEdit = (EditText) contentView.findViewById(R.id.evaluation_mark);
		wordNumText = (TextView) contentView.findViewById(R.id.word_num);
		submitButton = (Button) contentView.findViewById(R.id.submit);

		submitButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		// Only the submit button is handled. The order id is read from the intent again on each
		// submission.
		if (v == submitButton) {
			OrderEvaluatRequest req = new OrderEvaluatRequest();
			req.param.orderId = getIntent().getStringExtra("orderId");
			// RatingBar returns a float, so the cast drops half stars: 3.5 is sent as 3.
			req.param.overallRate = (int) overallRating.getRating();
			req.param.deliverySpeedRate = (int) speedRating.getRating();
			req.param.attitudeRate = (int) serviceRating.getRating();
			// An empty remark is sent as an empty string.
			req.param.evaluateDetail = markEdit.getText().toString();
			DataServer.asyncGetData(req, OrderEvaluationResponse.class,
					basicHandler);
		}
	}

	@Override
	public void handleCreate() {
		this.showTitle(getString(R.string.evaluation));
		// Sent once on create. Submit later reads the same intent extra.
		OrderDeliveryRequest req = new OrderDeliveryRequest();
		req.orderId = getIntent().getStringExtra("orderId");
		DataServer.asyncGetData(req, OrderDeliveryResponse.class, basicHandler);
	}

	@Override
	protected void inflateContentViews(Object obj) {
		// Handles the evaluation result and the delivery details; other objects are ignored.
		if (obj instanceof OrderEvaluationResponse) {
			OrderEvaluationResponse response = (OrderEvaluationResponse) obj;
			if (response.code == 0) {
				Toast.makeText(this, R.string.evaluation_success,
						Toast.LENGTH_SHORT).show();
				evaluated = true;
				// Now that evaluated is true, this goBack opens the order list.
				goBack();
			} else {
				showErrorDialog(response.msg);
			}
		} else if (obj instanceof OrderDeliveryResponse) {
			OrderDeliveryResponse response = (OrderDeliveryResponse) obj;
			// On failure the server message is shown, and the submit button is not made visible
			// here.
			if (response.code == 0 && response.data != null) {
				// The shared ImageLoader instance loads the photo into deliveryPhoto.
				ImageLoader.getInstance()
						.displayImage(response.data.photoImage, deliveryPhoto);
				deliveryNameText.setText(response.data.name);
				deliveryIdText.setText(response.data.employeeCode);
				// The only place the submit button is made visible.
				submitButton.setVisibility(View.VISIBLE);
			} else {
				showErrorDialog(response.msg);
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// The back key also goes through goBack, so a finished evaluation returns to the list.
		goBack();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so tapping blank
		// space hides the keyboard on ACTION_DOWN.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both checks avoid using a null token when nothing has focus.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end, paired with the page start in onResume.
		com.umeng.analytics.MobclickAgent.onPageEnd("订单评论页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("订单评论页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	

}
