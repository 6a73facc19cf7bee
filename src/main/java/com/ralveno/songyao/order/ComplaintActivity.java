/*
 * Runs a complaint screen with two tabs: a form that takes an order number, a contact number, a
 * tag chosen from a grid, free text and up to three photos, and a pull-to-refresh list of past
 * complaints. Every asynchronous reply comes back through basicHandler into inflateContentViews,
 * which picks its branch by the reply's runtime type. Submitting is a chain of steps: a check
 * request for the order, then an ImageUploadThread if photos were picked, whose messages arrive in
 * handleMessage, and finally a save request. imagePaths and bitmapCache together hold the picked
 * photos. refreshImageViews maps them onto the three slots and tags each filled slot with its
 * path, and click handling reads that tag to choose between picking and deleting.
 */
package com.ralveno.songyao.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralveno.songyao.PhotoOrder.ImageUploadThread;
import com.ralveno.songyao.PhotoOrder.picker.PhotoPicker;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.config.ApiUrls;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.huanxin.ChatActivity;
import com.ralveno.songyao.request.ComplaintCheckRequest;
import com.ralveno.songyao.request.ComplaintHistoryListRequest;
import com.ralveno.songyao.request.ComplaintSaveRequest;
import com.ralveno.songyao.request.ComplaintTagListRequest;
import com.ralveno.songyao.response.ComplaintCheckResponse;
import com.ralveno.songyao.response.ComplaintHistoryListResponse;
import com.ralveno.songyao.response.ComplaintSaveResponse;
import com.ralveno.songyao.response.ComplaintTagListResponse;
import com.ralveno.songyao.response.UploadImgResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.BitmapUtils;
import com.soldaren.commons.utils.RoundedImageView;
import com.soldaren.commons.utils.UGson;
import com.soldaren.view.dialog.LFAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnItemClickListener itself so one callback serves both the tag grid and the history
 * list; onItemClick tells them apart by the adapter's type.
 */
public class ComplaintActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RadioButton complaintRadio;
    private RadioButton historyRadio;
    private EditText orderIdEdit;
    private View orderIdModifyView;
    private EditText mobileEdit;
    View contactModifyView;

    private GridView tagGrid;
    EditText contentEdit;
    private RoundedImageView image1View;
    private RoundedImageView image2View;
    private RoundedImageView image3View;
    private ImageView image1DeleteButton;
    private ImageView image2DeleteButton;
    private ImageView image3DeleteButton;

    private PullToRefreshListView historyList;
    private View complaintLayout;
    private TextView submitButton;

    private ArrayList<String> imageUrlList;
    private ComplaintTagAdapter tagAdapter;
    private ComplaintHistoryAdapter historyAdapter;

    private String orderId;
    String lastInput;
    /**
     * Request code for the order picker opened from the order field; onActivityResult matches it
     * to copy the chosen order id back into the field.
     */
    private final int REQUEST_ORDER_LIST = 2046;

    /**
     * Local file paths of picked photos in pick order; index 0 is shown in slot 1, and so on. Each
     * path is also the key into bitmapCache. Only the first three are displayed, and the picker is
     * asked for 3 minus the current count.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Downscaled previews keyed by file path, filled in onActivityResult and recycled in
     * onDestroy.
     */
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    private ArrayList<ComplaintHistoryListResponse.ComplaintItem> complaintItems = new ArrayList<>();
    private ComplaintHistoryListRequest historyRequest;
    private ComplaintCheckRequest checkRequest;
    /**
     * Current history page, counted from 1; loadComplaintHistory resets it to 1 whenever
     * refreshing is true.
     */
    int pageNo = 1;
    /**
     * When true, the next history reply replaces complaintItems; when false, it is appended as a
     * further page.
     */
    boolean refreshing = false;

    /**
     * Fallback tag labels used when the tag list reply has a nonzero code or no tags.
     */
    private String[] defaultTags = {"服务态度", "商品质量", "配送超时", "错发/漏发", "其它"};

    // Matches emoji and other pictographic symbols
    Pattern emojiPattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    boolean inputReset = false;

    @Override
    public void onServiceClick() {
        AnalyticsTracker.getInstance().onOnlineServiceClick();
        Intent intent = new Intent(ComplaintActivity.this, ChatActivity.class);
        intent.putExtra("orderId", orderId);
        startChatActivity(intent);
    }

    @Override
    public void handleCreate() {

        setupTitleBar();
        AnalyticsTracker.getInstance().onComplaintPageShow();
        setTitle((Object) getString(R.string.complaint));
        setRightButtonText(getString(R.string.zaixiankefu));

        orderId = getIntent().getStringExtra("orderId");
        // An order id passed in fixes the field and hides its modify control; without one, tapping
        // the field opens the order picker through customOnClick.
        if (!TextUtils.isEmpty(orderId)) {
            orderIdEdit.setText(orderId);
            orderIdEdit.setEnabled(false);
            orderIdModifyView.setVisibility(View.GONE);
        } else {
            orderIdEdit.setOnClickListener(this);
        }
        // Prefills the contact field with the account user name when one is present, which the
        // submit check then validates as a phone number.
        if (!TextUtils.isEmpty(NAccountManager.getUserName())) {
            mobileEdit.setText(NAccountManager.getUserName());
        }

        historyAdapter = new ComplaintHistoryAdapter(this, complaintItems);
        historyList.getRefreshableView().setAdapter(historyAdapter);
        // The reply is handled by the ComplaintTagListResponse branch of inflateContentViews,
        // which also enables the submit button.
        DataServer.asyncGetData(new ComplaintTagListRequest(), ComplaintTagListResponse.class, basicHandler);
    }

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.complaint, null);

        complaintRadio = (RadioButton) contentView.findViewById(R.id.complaint);
        historyRadio = (RadioButton) contentView.findViewById(R.id.complaint_history);
        orderIdEdit = (EditText) contentView.findViewById(R.id.order_id);
        mobileEdit = (EditText) contentView.findViewById(R.id.contact_tel);
        orderIdModifyView = contentView.findViewById(R.id.orderid_modify);
        contactModifyView = contentView.findViewById(R.id.contact_modify);
        tagGrid = (GridView) contentView.findViewById(R.id.complaint_tag);
        contentEdit = (EditText) contentView.findViewById(R.id.complaint_content);
        image1View = (RoundedImageView) contentView.findViewById(R.id.img_1);
        image2View = (RoundedImageView) contentView.findViewById(R.id.img_2);
        image3View = (RoundedImageView) contentView.findViewById(R.id.img_3);
        image1DeleteButton = (ImageView) contentView.findViewById(R.id.img_1_delete);
        image2DeleteButton = (ImageView) contentView.findViewById(R.id.img_2_delete);
        image3DeleteButton = (ImageView) contentView.findViewById(R.id.img_3_delete);
        historyList = (PullToRefreshListView) contentView.findViewById(R.id.complaint_history_listview);
        complaintLayout = contentView.findViewById(R.id.complaint_lay);
        submitButton = (TextView) contentView.findViewById(R.id.complaint_submit);

        // A transparent selector hides the grid's default press highlight.
        tagGrid.setSelector(new ColorDrawable(0));

        complaintRadio.setOnClickListener(this);
        historyRadio.setOnClickListener(this);
        contactModifyView.setOnClickListener(this);
        image1View.setOnClickListener(this);
        image2View.setOnClickListener(this);
        image3View.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tagGrid.setOnItemClickListener(this);
        // Both the tag grid and the history list route taps to onItemClick in this class.
        historyList.setOnItemClickListener(this);

        historyList.setOnRefreshListener(new RefreshListener(this));

        // Starts disabled because submitting reads the selected type from tagAdapter, and
        // tagAdapter is created only when the tag list reply arrives.
        submitButton.setEnabled(false);
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
        return contentView;
    }

    @Override
    protected void inflateContentViews(Object result) {
        super.inflateContentViews(result);
        if (result instanceof ComplaintTagListResponse) {
            ComplaintTagListResponse response = (ComplaintTagListResponse) result;
            // A nonzero code or a null tag list falls back to defaultTags, so in both cases the
            // grid gets an adapter and submit is enabled.
            if (response.code == 0 && response.getComplaintTags() != null) {
                tagAdapter = new ComplaintTagAdapter(this, response.getComplaintTags());
                tagGrid.setAdapter(tagAdapter);
                submitButton.setEnabled(true);
            } else {
                //使用默认 投诉分类
                tagAdapter = new ComplaintTagAdapter(this, defaultTags);
                tagGrid.setAdapter(tagAdapter);
                submitButton.setEnabled(true);
            }
        } else if (result instanceof ComplaintHistoryListResponse) {
            historyList.onRefreshComplete();
            isNetShowDialog = true;
            ComplaintHistoryListResponse response = (ComplaintHistoryListResponse) result;
            if (response.code == 0) {
                if (response.data != null) {
                    // Example: with totalPageNo 3, being on page 3 leaves only pull-from-start
                    // (refresh), which turns off load-more. Being on page 2 keeps both directions.
                    if (pageNo >= response.data.totalPageNo) {
                        historyList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        historyList.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    if (response.data.list != null && response.data.list.size() > 0) {
                        // Clears only on a refresh, so load-more pages append. An empty page keeps
                        // the items already shown and shows the empty tip over the list.
                        if (refreshing) {
                            complaintItems.clear();
                        }
                        complaintItems.addAll(response.data.list);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        CommonUtils.showEmptyTip(this, historyList.getRefreshableView(), "暂无投诉过的订单", "");
                    }
                } else {
                    CommonUtils.showEmptyTip(this, historyList.getRefreshableView(), "暂无投诉过的订单", "");
                }
            } else {
                showErrorDialog(response.msg);
            }
        } else if (result instanceof ComplaintCheckResponse) {
            ComplaintCheckResponse checkResponse = (ComplaintCheckResponse) result;
            if (checkResponse.code == 0) {
                // With photos, the upload runs first and handleMessage sends the save once the
                // upload reports success. Without photos, the save is built here from the form
                // fields straight away.
                if (imagePaths != null && imagePaths.size() > 0) {
                    new ImageUploadThread(imagePaths, basicHandler, ApiUrls.IMAGE_UPLOAD_URL).start();
                } else {
                    ComplaintSaveRequest saveRequest = new ComplaintSaveRequest();
                    saveRequest.orderId = orderIdEdit.getText().toString().trim();
                    saveRequest.mobile = mobileEdit.getText().toString().trim();
                    saveRequest.context = contentEdit.getText().toString().trim();
                    // getSelectedType is read from tagAdapter, which only the tag list branch
                    // assigns.
                    saveRequest.contextType = tagAdapter.getSelectedType();
                    DataServer.asyncGetData(saveRequest, ComplaintSaveResponse.class, basicHandler);
                }
            } else {
                showErrorDialog(checkResponse.msg);
            }
        } else if (result instanceof ComplaintSaveResponse) {
            ComplaintSaveResponse response = (ComplaintSaveResponse) result;
            if (response.code == 0) {
                // setCancelable(false) means the back key cannot dismiss this dialog; it closes
                // only through its OK button and that button's listener.
                new LFAlertDialog.Builder(this).setMessage("我们很重视您的反馈，稍后客服将与您联系").setTitle("提交成功").setPositiveButton(R.string.ok,
                        new ServiceDialogClickListener(this)).setCancelable(false).show();
            } else {
                showErrorDialog(response.msg);
            }
        }
    }

    @Override
    protected void customOnClick(View view) {
        switch (view.getId()) {
        case R.id.order_id:
            AnalyticsTracker.getInstance().onOrderIdClick();
            // The order list returns its choice as an orderId extra, which onActivityResult writes
            // into the field.
            startActivityForResult(new Intent(this, ComplaintOrderListActivity.class), REQUEST_ORDER_LIST);
            break;
        case R.id.complaint:
            AnalyticsTracker.getInstance().onComplaintTabClick();
            AnalyticsTracker.getInstance().onComplaintPageShow();
            complaintLayout.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            break;
        case R.id.complaint_history:
            AnalyticsTracker.getInstance().onComplaintHistoryTabClick();
            AnalyticsTracker.getInstance().onComplaintHistoryPageShow();
            complaintLayout.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            // History loads only when the tab is opened with an empty adapter. Later visits keep
            // the items already loaded.
            if (historyAdapter == null || historyAdapter.getCount() == 0) {
                refreshing = true;
                loadComplaintHistory();
            }
            break;
        case R.id.contact_modify:
            mobileEdit.setText("");
            break;
        case R.id.img_1:
        case R.id.img_2:
        case R.id.img_3:
            // A null tag marks an empty slot, so the picker opens for the remaining capacity; for
            // example, one photo already picked allows 2 more. A filled slot carries its path as
            // the tag and offers deletion instead.
            if (view.getTag() == null) {
                PhotoPicker.pickImages(this, 3 - imagePaths.size(), imagePaths, true);
            } else {
                showDeleteDialog((String) view.getTag());
            }
            break;
        case R.id.complaint_submit:
            if (TextUtils.isEmpty(orderIdEdit.getText())) {
                showToast("请输入订单编号");
            } else if (mobileEdit.getText().toString().trim().length() != 11 || !mobileEdit.getText().toString().trim().startsWith("1")) {
                showToast("请输入正确的手机号");
            } else {
                // The check request object is kept and reused across submits; only its orderId is
                // rewritten each time.
                if (checkRequest == null) {
                    checkRequest = new ComplaintCheckRequest();
                }
                checkRequest.orderId = orderIdEdit.getText().toString().trim();
                DataServer.asyncGetData(checkRequest, ComplaintCheckResponse.class, basicHandler);
                AnalyticsTracker.getInstance().onComplaintSubmit(checkRequest.orderId);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        String path = null;
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_GALLERY && data != null) {
            uri = data.getData();
            if (uri != null) {
                path = BitmapUtils.getRealPathFromURI(uri, getContentResolver());
                if (!TextUtils.isEmpty(path)) {
                    imagePaths.add(path);

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opt);
                    // The sample size is the square root of width/100, cut down to an integer. A
                    // 4000-pixel-wide photo gives sqrt(40) ≈ 6.3, so inSampleSize is 6. Images
                    // under 400 pixels wide get 1 or 0, and both decode at full size.
                    double scale = Math.sqrt(opt.outWidth * 1.0 / 100);
                    opt.inSampleSize = (int) scale;
                    opt.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
                    bitmapCache.put(path, bitmap);
                    refreshImageViews();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CAMERA) {
            // cameraImagePath is a static field on PhotoPicker. It is cleared after use so a later
            // camera result cannot add the same photo twice.
            if (PhotoPicker.cameraImagePath != null) {
                imagePaths.add(PhotoPicker.cameraImagePath);

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(PhotoPicker.cameraImagePath, opt);
                double scale = Math.sqrt(opt.outWidth * 1.0 / 100);
                opt.inSampleSize = (int) scale;
                opt.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(PhotoPicker.cameraImagePath, opt);
                // 照片旋转到正常角度
                int degree = BitmapUtils.readPictureDegree(PhotoPicker.cameraImagePath);
                bitmap = BitmapUtils.rotaingImageView(degree, bitmap);
                bitmapCache.put(PhotoPicker.cameraImagePath, bitmap);
                PhotoPicker.cameraImagePath = null;
                refreshImageViews();
            }
        } else if (requestCode == REQUEST_ORDER_LIST && Activity.RESULT_OK == resultCode && data != null) {
            orderIdEdit.setText(data.getStringExtra("orderId"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String imagePath : imagePaths) {
            if (bitmapCache.get(imagePath) != null && !bitmapCache.get(imagePath).isRecycled()) {
                bitmapCache.get(imagePath).recycle();
            }
        }
        bitmapCache.clear();
        imagePaths.clear();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 5003:
            // image upload started
            if (loadingDialog == null) {
                View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
                GifImageView iv = (GifImageView) view.findViewById(R.id.gifImageView);
                iv.setBackgroundResource(R.drawable.uploading);
                loadingDialog = new Dialog(this, R.style.loadingDialogStyle);
                loadingDialog.setContentView(view);
                loadingDialog.setCancelable(false);
                loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            break;
        case 5001:
            // image upload finished
            String content = msg.getData().getString("content");
            UploadImgResponse uploadImgResponse = UGson.toObject(content, UploadImgResponse.class);
            // On success it builds the same save request as the no-photo path in
            // inflateContentViews, and adds the image URLs returned by the upload.
            if (uploadImgResponse.code == 0) {
                ComplaintSaveRequest saveRequest = new ComplaintSaveRequest();
                saveRequest.orderId = orderIdEdit.getText().toString().trim();
                saveRequest.mobile = mobileEdit.getText().toString().trim();
                saveRequest.context = contentEdit.getText().toString().trim();
                saveRequest.contextType = tagAdapter.getSelectedType();
                saveRequest.imgUrls = uploadImgResponse.data.getImgUrls();
                DataServer.asyncGetData(saveRequest, ComplaintSaveResponse.class, basicHandler);
            } else {
                // Sent on both upload failure paths, just before the error dialog.
                basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_DONE);
                showErrorDialog("上传图片失败");
            }
            break;
        case 5000:
        case 5006:
            // image upload failed
            basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_DONE);
            showErrorDialog("上传图片失败");
            break;
        default:
            break;
        }
    }

    /**
     * Sends one page request. With refreshing set it restarts at page 1; otherwise it asks for
     * whatever pageNo holds, so a load-more caller must change pageNo before calling.
     */
    final void loadComplaintHistory() {
        if (historyRequest == null) {
            historyRequest = new ComplaintHistoryListRequest();
        }
        if (refreshing) {
            pageNo = 1;
        }
        historyRequest.pageNo = pageNo;
        DataServer.asyncGetData(historyRequest, ComplaintHistoryListResponse.class, basicHandler);
    }

    /**
     * Fills the slots from imagePaths in order. Each filled slot gets its bitmap, its path as the
     * tag and a visible delete button, and the rest are blanked; for example, two paths fill slots
     * 1 and 2 and clear slot 3. The tags set here decide, in customOnClick, whether a tap picks or
     * deletes.
     */
    final void refreshImageViews() {
        try {
            if (imagePaths.size() >= 3) {
                image3View.setImageBitmap(bitmapCache.get(imagePaths.get(2)));
                image3View.setTag(imagePaths.get(2));
                image3DeleteButton.setVisibility(View.VISIBLE);
            } else {
                image3View.setImageDrawable(new ColorDrawable(0));
                image3View.setTag(null);
                image3DeleteButton.setVisibility(View.GONE);
            }
            if (imagePaths.size() >= 2) {
                image2View.setImageBitmap(bitmapCache.get(imagePaths.get(1)));
                image2View.setTag(imagePaths.get(1));
                image2DeleteButton.setVisibility(View.VISIBLE);
            } else {
                image2View.setImageDrawable(new ColorDrawable(0));
                image2View.setTag(null);
                image2DeleteButton.setVisibility(View.GONE);
            }
            if (imagePaths.size() >= 1) {
                image1View.setImageBitmap(bitmapCache.get(imagePaths.get(0)));
                image1View.setTag(imagePaths.get(0));
                image1DeleteButton.setVisibility(View.VISIBLE);
            } else {
                image1View.setImageDrawable(new ColorDrawable(0));
                image1View.setTag(null);
                image1DeleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm listener gets the slot's path, which is the key used in both imagePaths and
     * bitmapCache.
     */
    protected void showDeleteDialog(String imagePath) {
        new ConfirmDialogBuilder(this)
        // 设置标题
                .setTitle(getString(R.string.prompt))
                // 设置内容
                .setMessage(getString(R.string.deletePhoto))
                // 设置按钮
                .setPositiveText(getString(R.string.ok)).setNegativeText(getString(R.string.cancel))
                // 设置监听事件
                .setListener(new DeletePhotoListener(this, imagePath)).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() instanceof ComplaintTagAdapter) {
            ((ComplaintTagAdapter) parent.getAdapter()).setSelected(position);
            ((ComplaintTagAdapter) parent.getAdapter()).notifyDataSetChanged();
        } else if (parent.getAdapter() instanceof ComplaintHistoryAdapter) {
            Intent intent = new Intent(this, ComplaintDetailActivity.class);
            intent.putExtra("complaint_id", ((ComplaintHistoryAdapter) parent.getAdapter()).getComplaintItem(position).id);
            startActivity(intent);
        }
    }

}
