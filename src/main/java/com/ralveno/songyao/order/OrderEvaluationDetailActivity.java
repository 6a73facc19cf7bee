/*
 * Shows an existing order evaluation read-only and lets the user delete it: product ratings appear
 * in a list, and a footer shows the delivery person's details, scores and comment. initContentView
 * builds the list and footer and locks every input. handleCreate reads orderId and isB2C from the
 * intent, labels the footer and requests the evaluation. Replies arrive in inflateContentViews,
 * which either fills the footer and the shared evaluationItems list for a detail reply, or opens
 * the order list after a successful delete.
 */
package com.ralveno.songyao.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.OrderEvaluationInfoRequest;
import com.ralveno.songyao.response.OrderEvaluationDeleteResponse;
import com.ralveno.songyao.response.OrderEvaluationDetailResponse;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class OrderEvaluationDetailActivity extends BaseActivity{

	private ListView evaluationListView;
	/**
	 * Order whose evaluation is shown; it is also passed on to the order list after deletion.
	 */
	String orderId;
	private EvaluationAdapter evaluationAdapter;
	
	// 配送人员评价表的控件
	private View serviceFooterView;
	private ImageView deliveryImage;
	private TextView deliveryNameView, deliveryIdView;
	private RatingBar overallScoreBar, deliverSpeedBar, deliverAttitudeBar;
	private EditText commentEditText;
	
	/**
	 * The same list instance is handed to EvaluationAdapter, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	public ArrayList<OrderEvaluationDetailResponse.OrderItemVO> evaluationItems = new ArrayList<OrderEvaluationDetailResponse.OrderItemVO>();
	
	/**
	 * Read from the intent. It chooses the footer labels, the request's orderType and which
	 * delivery-person fields are displayed.
	 */
	private boolean isB2C = false; 
	
	public int selectedPosition = -1;
	
	@Override
	public View initContentView() {
		this.contentView = this.getLayoutInflater().inflate(R.layout.order_evaluation, null);
		evaluationListView = (ListView) contentView.findViewById(R.id.evaluationProductListView);
		
		// 底部服务评价表
		serviceFooterView = LayoutInflater.from(this).inflate(R.layout.order_evaluation_service, null, false);
		// The footer scrolls with the list below the products, and it is attached before any
		// adapter is set.
		evaluationListView.addFooterView(serviceFooterView);
		deliveryImage = (ImageView)serviceFooterView.findViewById(R.id.deliveryImg);
		deliveryNameView = (TextView)serviceFooterView.findViewById(R.id.delivery_name);
		deliveryIdView = (TextView)serviceFooterView.findViewById(R.id.delivery_id);
		overallScoreBar = (RatingBar)serviceFooterView.findViewById(R.id.overallScore);
		deliverSpeedBar = (RatingBar)serviceFooterView.findViewById(R.id.deliverSpeedScore);
		deliverAttitudeBar = (RatingBar)serviceFooterView.findViewById(R.id.deliverAttitudeScore);
		commentEditText = (EditText)serviceFooterView.findViewById(R.id.evaluation_mark);
		// Indicator mode makes the bars display-only. Together with the disabled comment box and
		// the hidden submit button, this screen cannot edit the evaluation.
		overallScoreBar.setIsIndicator(true);
		deliverSpeedBar.setIsIndicator(true);
		deliverAttitudeBar.setIsIndicator(true);
		commentEditText.setEnabled(false);
		//设置提交按钮不可见
		contentView.findViewById(R.id.submit).setVisibility(View.GONE);
		return this.contentView;
	}

	@Override
	public void handleCreate() {
		initTitleBar();
		AnalyticsTracker.getInstance().onEvaluationDetailShown();
		setTitleText("评价订单");
		setRightButtonText("删除评价");
		// If the extras are absent, orderId is null and isB2C stays false.
		orderId = getIntent().getStringExtra("orderId");
		isB2C = getIntent().getBooleanExtra("isB2C", false);
		if(isB2C){
			//物流服务、服务态度
			((TextView)serviceFooterView.findViewById(R.id.deliverSpeedScoreTitle)).setText("物流服务：");
			((TextView)serviceFooterView.findViewById(R.id.deliverAttitudeScoreTitle)).setText("服务态度：");
		}else{
			//配送速度、配送态度
			((TextView)serviceFooterView.findViewById(R.id.deliverSpeedScoreTitle)).setText("配送速度：");
			((TextView)serviceFooterView.findViewById(R.id.deliverAttitudeScoreTitle)).setText("配送态度：");
		}
		OrderEvaluationInfoRequest evaluationRequest = new OrderEvaluationInfoRequest();
		evaluationRequest.type = 2;
		evaluationRequest.orderId = orderId;
		// orderType is 2 for B2C orders and 1 otherwise.
		if(isB2C){
			evaluationRequest.orderType = 2;
		}else{
			evaluationRequest.orderType = 1;
		}
		DataServer.asyncGetData(evaluationRequest, OrderEvaluationDetailResponse.class, basicHandler);
	}
	
	@Override
	protected void inflateContentViews(Object obj) {
		super.inflateContentViews(obj);
		if(obj instanceof OrderEvaluationDetailResponse) {
			OrderEvaluationDetailResponse response = (OrderEvaluationDetailResponse )obj;
			if (response.code == 0 && response.data != null) {
				//配送员信息
				if(response.data.deliveryManVo != null){
					if(!TextUtils.isEmpty(response.data.deliveryManVo.photoImage)){
						// The photo is loaded only when a URL is present; otherwise the image view
						// keeps whatever the layout set.
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(response.data.deliveryManVo.photoImage,deliveryImage);
					}
					// B2C and non-B2C replies name the delivery person with different fields:
					// deliverName and jobNumber versus name and employeeCode.
					if(isB2C){
						deliveryNameView.setText(response.data.deliveryManVo.deliverName );
						deliveryIdView.setText(response.data.deliveryManVo.jobNumber);
					}else{
						deliveryNameView.setText(response.data.deliveryManVo.name );
						deliveryIdView.setText(response.data.deliveryManVo.employeeCode);
					}
				}
				if(response.data.orderCommentVo != null){
					overallScoreBar.setRating(response.data.orderCommentVo.overallScore);
					deliverSpeedBar.setRating(response.data.orderCommentVo.deliverSpeedScore);
					deliverAttitudeBar.setRating(response.data.orderCommentVo.deliverAttitudeScore);
					// An empty comment hides the box entirely instead of showing an empty disabled
					// field.
					if(!TextUtils.isEmpty(response.data.orderCommentVo.commentContent)){
						commentEditText.setVisibility(View.VISIBLE);
						commentEditText.setText(response.data.orderCommentVo.commentContent);
					}else{
						commentEditText.setVisibility(View.GONE);
					}
				}
				// Clearing before addAll keeps a repeated reply from doubling the rows.
				evaluationItems.clear();
				evaluationItems.addAll(response.data.orderItemVos);
				// The adapter is built on the first successful reply. Later replies only notify
				// it, since it already holds evaluationItems.
				if (evaluationAdapter == null) {
					evaluationAdapter = new EvaluationAdapter(this,evaluationItems);
					evaluationListView.setAdapter(evaluationAdapter);
				} else {
					evaluationAdapter.notifyDataSetChanged();
				}
			} else {
				// A failure without a message shows nothing.
				if(!TextUtils.isEmpty(response.msg)){
					showErrorDialog(response.msg);
				}
			}
		}else if(obj instanceof OrderEvaluationDeleteResponse) {
			OrderEvaluationDeleteResponse response = (OrderEvaluationDeleteResponse )obj;
			if (response.code == 0) {
				// After a successful delete, the user is sent to the order list with this orderId
				// in the intent.
				Intent intent = new Intent(this, OrderListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			} else {
				if(!TextUtils.isEmpty(response.msg)){
					showToast(response.msg);
				}
			}
		}
	}
	
	/**
	 * 弹出删除确认框
	 */
	@Override
	public void showDeleteConfirmDialog() {
		// Because the dialog is not cancelable, it closes only through a button. Only the positive
		// button, through DeleteConfirmListener, acts on the evaluation.
		new ConfirmDialogBuilder(this).setMessageText("您真的要删除这条评价吗？")
		.setPositiveButton("忍痛删除", new DeleteConfirmListener(this)).setNegativeButton(getString(R.string.cancel), null)
		.setCancelable(false).show();
		
	}
}
