package com.ralveno.songyao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.payment.InvoiceType;
import com.ralveno.songyao.stats.AnalyticsTracker;

import java.util.List;

/**
 * 发票信息
 */
public class InvoiceInfoActivity extends BaseActivity {

	private RadioGroup invoiceTypeGroup,invoiceContentGroup;
	private RadioButton selfRadio,firmRadio;
	private EditText firmInfoEdit;
	private Button okButton;
	
	private List<InvoiceType> invoiceList;
	
	private String[] invoiceInfoParts;
	

	@Override
	public View initContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.invoice_info_layout, null);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		AnalyticsTracker.getInstance().onInvoiceInfoOpened();
		initTitleBar();
		setTitleText("发票信息");
		
		invoiceList = (List<InvoiceType>) getIntent().getSerializableExtra("invoiceList");
		
		invoiceInfoParts = getIntent().getStringExtra("invoiceInfo")
				.split("\u0001");
		
		
		initViews();
	}

	String contentId = "";

	private void initViews() {
		invoiceTypeGroup = (RadioGroup) findViewById(R.id.invoice_type);
		selfRadio = (RadioButton) findViewById(R.id.self);
		firmRadio = (RadioButton) findViewById(R.id.firm);
		firmInfoEdit = (EditText) findViewById(R.id.firm_info);
		
		selfRadio.setOnClickListener(this);
		firmRadio.setOnClickListener(this);
		
		
		okButton = (Button) findViewById(R.id.invoice_ok);
		okButton.setOnClickListener(this);

		if (invoiceInfoParts != null&&invoiceInfoParts.length>=2) {
			if("个人".equals(invoiceInfoParts[0])){
				firmInfoEdit.setFocusable(false);
		    	firmInfoEdit.setFocusableInTouchMode(false);
				invoiceTypeGroup.check(selfRadio.getId());
			}else{
				firmInfoEdit.setFocusableInTouchMode(true);
		    	firmInfoEdit.setFocusable(true);
		    	firmInfoEdit.requestFocus();
				invoiceTypeGroup.check(firmRadio.getId());
			}
			firmInfoEdit.setText(invoiceInfoParts[0]);
			firmInfoEdit.setSelection(invoiceInfoParts[0].length());
			
			contentId = invoiceInfoParts[1];
		}
		
		invoiceContentGroup = (RadioGroup) findViewById(R.id.invoice_content);
		
		invoiceContentGroup.removeAllViews();
		
		for(InvoiceType info:invoiceList){
			RadioButton radio = new RadioButton(this);
        	radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.text_size_32));
        	radio.setTextColor(getResources().getColor(R.color.color_808080));
        	radio.setButtonDrawable(R.drawable.select_checked_selector);
        	radio.setPadding(6, 6, 6, 6);
        	radio.setText(info.title);
        	radio.setSingleLine();
        	radio.setId(info.code);
        	invoiceContentGroup.addView(radio);
		}
		
		if (contentId != null
				&& !TextUtils.isEmpty(contentId)) {
			invoiceContentGroup.check(Integer.valueOf(contentId));
		}

		invoiceContentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	contentId = String.valueOf(group.getCheckedRadioButtonId());
            	
            	for(InvoiceType info:invoiceList){
            		if (contentId != null
        					&& !TextUtils.isEmpty(contentId)&&Integer.valueOf(contentId)==info.code) {
            			contentId = String.valueOf(info.code);
            			break;
            		}
            	}
            }
		});
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		
		case R.id.firm:
			firmInfoEdit.setText("");
			firmInfoEdit.setFocusableInTouchMode(true);
	    	firmInfoEdit.setFocusable(true);
	    	firmInfoEdit.requestFocus();
			onInvoiceTypeChanged();
			break;

		case R.id.self:
			firmInfoEdit.setText("个人");
			firmInfoEdit.setFocusable(false);
	    	firmInfoEdit.setFocusableInTouchMode(false);
			onInvoiceTypeChanged();
			break;
			
		case R.id.invoice_ok:
			
			if (!checkInput()) {
				Intent intent = new Intent();
				intent.putExtra("invoiceInfo",firmInfoEdit.getText().toString()+"\u0001"+contentId);
				setResult(RESULT_OK, intent);
				finish();

			}
			break;
		default:

			break;
		}
	}

	final void onInvoiceTypeChanged(){
		
	}

	private boolean checkInput() {
		boolean error = true;
		if (invoiceTypeGroup.getCheckedRadioButtonId() == -1) {
			showToast("请选择发票抬头");
		} else if (TextUtils.isEmpty(firmInfoEdit.getText().toString())) {
			showToast("请填写单位名称");
		}  else if (invoiceContentGroup.getCheckedRadioButtonId() == -1) {
			showToast("请选择发票内容");
		} else {
			error = false;
		}
		return error;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
