/*
 * Shows one past complaint. handleCreate finds the views and requests the detail by the
 * complaint_id extra; the reply, delivered through basicHandler to inflateContentViews, fills the
 * text fields and an image grid. The grid's adapter reads the imageUrls field, which starts empty
 * and is replaced by the comma-separated URL string split apart, so a complaint with no image URLs
 * shows an empty grid.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.request.ComplaintDetailRequset;
import com.ralveno.songyao.response.ComplaintDetailResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.RoundedImageView;
import com.soldaren.view.GridViewInScrollView;

public class ComplaintDetailActivity extends BaseActivity {

    private TextView orderIdView;
    private TextView phoneView;
    private TextView dateView;
    private TextView typeView;
    private TextView complaintContentView;
    private GridViewInScrollView imageGrid;

    Context context;
    private String complaintId = "";

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.complaint_detail, null);
        // Kept for the inner adapter, which inflates its grid cells with this context.
        context = this;
        return view;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        setupTitleBar();
        AnalyticsTracker.getInstance().onComplaintDetailPageShow();
        setTitle((Object) "投诉详情");
        setRightButtonText("在线客服");
        Intent intent = getIntent();
        if (intent != null) {
            // Becomes null when the extra is missing, and is sent as the request id unchanged.
            complaintId = intent.getStringExtra("complaint_id");
        }
        orderIdView = (TextView) findViewById(R.id.order_id);
        phoneView = (TextView) findViewById(R.id.phone_number);
        dateView = (TextView) findViewById(R.id.complaint_date);
        typeView = (TextView) findViewById(R.id.complaint_type);
        complaintContentView = (TextView) findViewById(R.id.complaint_content);
        imageGrid  = (GridViewInScrollView) findViewById(R.id.complaint_grid);

        ComplaintDetailRequset request = new ComplaintDetailRequset();
        request.id = complaintId;
        DataServer.asyncGetData(request, ComplaintDetailResponse.class, basicHandler);
    }

    @Override
    public void onServiceClick() {
        // Opens chat without an intent, so no order id is passed on from this screen.
        startChatActivity((Intent) null);
    }

    @Override
    protected void inflateContentViews(Object result) {
        super.inflateContentViews(result);
        if (result instanceof ComplaintDetailResponse) {
            ComplaintDetailResponse response = (ComplaintDetailResponse) result;
            // A nonzero code or missing data leaves the fields as laid out; nothing more is done
            // here.
            if (response.code == 0 && response.data != null) {
                showComplaint(response.data);
            }
        }
    }

    private void showComplaint(ComplaintDetailResponse.ComplaintData data) {
        orderIdView.setText(getString(R.string.complaint_id, data.orderId));
        phoneView.setText(getString(R.string.complaint_phone, data.mobile));
        dateView.setText(getString(R.string.complaint_date, data.createdDate));
        typeView.setText(getString(R.string.complaint_type, data.contextType));
        // Empty complaint text is replaced with a placeholder so the line is not blank.
        if (TextUtils.isEmpty(data.context)) {
            data.context = "无";
        }
        complaintContentView.setText(getString(R.string.complaint_content, data.context));
        if (data.imageUrls != null) {
            // Example: "a,b" gives two grid cells, while an empty string gives one cell with an
            // empty URL.
            imageUrls = data.imageUrls.split(",");
        }
        imageGrid.setAdapter(new ImageAdapter());
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
    }

    /**
     * Starts as an empty array so the adapter reports zero items until a reply supplies URLs.
     */
    String[] imageUrls = new String[0];

    private class ImageAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getUrl(position);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }
        
        public String getUrl(int position) {
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell and only rebinds its image; the loading itself is left to the
            // shared ImageLoader instance.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.complaint_grid_item, null);
            }
            RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.image_view);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(getUrl(position), imageView);
            return convertView;
        }

    }

}
