/*
 * Builds a photo booking order: the user adds images from a gallery or the camera, chooses a
 * delivery address and types a description, then submit uploads the images and posts a
 * reservation. imagePaths holds the files to upload, and bitmaps holds the thumbnails shown by
 * BitmapGridAdapter, with any camera or add tile last. onActivityResult, onStart and refreshPhotos
 * update both lists and recount the free slots. submit copies the address into fields and starts
 * PhotoUploadThread with basicHandler. handleMessage then turns the upload result into a
 * PhotoOrderReservationRequest, whose response reaches inflateContentViews.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.PhotoOrder.PhotoUploadThread;
import com.ralveno.songyao.PhotoOrder.dialog.PhotoOrderDialogs;
import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.BitmapGridAdapter;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.me.ReservationActivity;
import com.ralveno.songyao.request.PhotoOrderReservationRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.PhotoOrderReservationResponse;
import com.ralveno.songyao.response.UploadImgResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.UGson;
import com.soldaren.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;

public class PhotoOrderActivity extends BaseActivity {
	/**
	 * Paths uploaded by submit, newest first; gallery picks and camera shots are both inserted at
	 * index 0.
	 */
	ArrayList<String> imagePaths;
    /**
     * The latest list returned by the gallery picker under "loadimagepath"; onStart adds its size
     * to cameraCount to decide which tile icon to show.
     */
    ArrayList<String> pickedPaths;

    private TextView addressText;
	private RelativeLayout allLayout;//配送地址隐藏布局
	private TextView peopleView;//联系人
	private TextView phoneView;
	private TextView cityView;
	private TextView communityView;
	private TextView detailView;
	private LinearLayout peopleLayout , phoneLayout , cityLayout , communityLayout ,
    detailLayout;
    EditText explainEdit;

    int addedCount;
    private HashMap<String, Bitmap> bitmapCache;
    private ArrayList<String> cachedPaths;
    private GridViewInScrollView photoGrid;


	/**
	 * Address returned by AddressAddActivity; submit refuses to send while it is null and copies
	 * its fields into the strings below.
	 */
	private AddressListResponse.AddressDetail address;
	String userId;
	private String explain;
	//商家编号
	String shopId;
	private String orderDetail;
	private String userName;
	private String userPhone;
	private String addressId;


    private String pendingTag;
    private static int orderType = 1;

    private TextView remainingText;


    /**
     * Adapter data for the photo grid: decoded thumbnails in imagePaths order, followed by
     * cameraIcon when empty, addIcon when partly filled, and no tile once eight paths are present.
     */
    ArrayList<Bitmap> bitmaps;

    BitmapGridAdapter photoAdapter;

    Bitmap cameraIcon;

    Bitmap addIcon;

    private String currentPath;


    /**
     * @param input
     * @return 半角字符两个算1，全角字符一个算1，如"aa"=1 ，"啊"=1
     */
    public static int getDisplayLength(String input) {
        // Counts characters outside 0x00–0xff, then adds the remaining ones two to a unit,
        // rounding up: "abc" gives 0 + 3/2 + 1 = 2, and "aa啊" gives 1 + 2/2 = 2.
        int result = 0;
        Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            result++;
        }
        result = (input.length() - result) % 2 == 0 ? (input.length() - result)
                / 2 + result : (input.length() - result) / 2 + result + 1;
        return result;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for rotating camera shots; normal,
     * mirrored or other orientations yield 0, and an IOException is printed and also yields 0.
     */
    private static int getExifRotation(String filepath) {
    	Log.i("devlog", filepath);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            switch (exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            	case ExifInterface.ORIENTATION_ROTATE_90:
            		return 90;
            	case ExifInterface.ORIENTATION_ROTATE_180:
            		return 180;
            	case ExifInterface.ORIENTATION_ROTATE_270:
                	return 270;
                default:
                	break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void showErrorDialog2(String msg){
        // One-button prompt showing msg; its result goes to ErrorDialogCallback.
        new ConfirmDialogBuilder(this).
                setTitle(getString(R.string.prompt))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok))
                .hideNegativeButton().setListener(new ErrorDialogCallback(this)).show();
    }

	TextWatcher explainWatcher = new ByteLimitTextWatcher(this);

	@Override
	protected void onStart() {
		super.onStart();

        // Re-derives the trailing tile from how many photos were chosen: camera shots plus the
        // size of the last gallery pick.
        int selectedCount = cameraCount;
        if(pickedPaths != null && pickedPaths.size() > 0) {
            selectedCount += pickedPaths.size();
        }
        // Any positive count other than 8 swaps the camera tile for the add tile, so 3 chosen
        // gives three photos then addIcon. A count of 0 drops the add tile, and adds the camera
        // tile only if no add tile was there. Exactly 8 leaves no tile.
        if(selectedCount != 8 && selectedCount > 0) {
            if(bitmaps.contains(cameraIcon)) {
                bitmaps.remove(cameraIcon);
            }
            if(!bitmaps.contains(addIcon)) {
                bitmaps.add(addIcon);
            }
        } else if(selectedCount == 0) {
            if(bitmaps.contains(addIcon)) {
                bitmaps.remove(addIcon);
            } else {
                if (!bitmaps.contains(cameraIcon)) {
                    bitmaps.add(cameraIcon);
                }
            }
        } else if(selectedCount == 8) {
            if(bitmaps.contains(addIcon)) {
                bitmaps.remove(addIcon);
            }
            if(bitmaps.contains(cameraIcon)) {
                bitmaps.remove(cameraIcon);
            }
        }
	}

    protected final  void showDeleteDialog(final int index) {
        // Only asks; confirming hands the grid index to DeletePhotoCallback.
        new ConfirmDialogBuilder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage(getString(R.string.deletePhoto))
                .setPositiveButton(getString(R.string.ok))
                .setNegativeButton(getString(R.string.cancel))
                .setListener(new DeletePhotoCallback(this, index)).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for(int i = 0; i < bitmaps.size() -1; i++) {
            bitmaps.remove(i);
        }
        remainingSlots = 0;
    }

    /**
     * Free slots out of 8, recomputed by refreshPhotos from the grid contents.
     */
    int remainingSlots = 8;

    /**
     * Successful camera captures so far; onActivityResult increments it once per shot.
     */
    int cameraCount = 0;

    int remainingCameraSlots = 8;

    private void refreshPhotos() {
        photoAdapter.notifyDataSetChanged();
        pendingTag = null;
        // The tile icon is not a photo, so it is subtracted: three photos plus addIcon is size 4,
        // giving addedCount 3 and remainingSlots 5.
        if(bitmaps.contains(cameraIcon) || bitmaps.contains(addIcon)) {
            addedCount = bitmaps.size() - 1;
        } else {
            addedCount = bitmaps.size();
        }
        remainingSlots = 8 - addedCount;
        updateRemainingText(addedCount, remainingSlots);
    }

    public final void updateRemainingText(int added, int remaining) {
        // The colour spans at 3–4 and 12–13 cover the two counts while both are single digits; in
        // "已添加3张图片,还可添加5张" the 3 sits at index 3 and the 5 at index 12.
        String text = "已添加" + added + "张图片,还可添加" + remaining + "张，点击图片可以删除已添加图片";
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff8a00"));
        ss.setSpan(foregroundColorSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8a00")), 12, 13,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainingText.setText(ss);
    }
	@Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
			// 配送地址
			case R.id.tv_photo_address:
                // A logged-out user goes to login with request 6; otherwise the address picker
                // opens with request 1001, whose result onActivityResult reads.
                if(!NAccountManager.hasLogin()) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent1, 6);
                } else {
                    Intent intent = new Intent(this, AddressAddActivity.class);
                    intent.putExtra("resultCode", 1001);
                    startActivityForResult(intent, 1001);
                }

				break;
            // Tapping any line of a shown address reopens the picker; its result overwrites the
            // shown address through the 1001 branch of onActivityResult.
            case R.id.ll_photoorder_people:
            case R.id.ll_photoorder_phone:
            case R.id.ll_photoorder_city:
            case R.id.ll_photoorder_xiaoqu:
            case R.id.ll_photo_detail:
                Intent intent = new Intent(this, AddressAddActivity.class);
                intent.putExtra("resultCode", 1001);
                startActivityForResult(intent, 1001);
                break;
			default:
				break;
		}
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
        // Relies on initContentView having already assigned explainEdit, or this line throws.
        explainEdit.addTextChangedListener(explainWatcher);
        photoGrid = (GridViewInScrollView) findViewById(R.id.gridView);
        imagePaths = new ArrayList<String>();
        remainingText = (TextView) findViewById(R.id.tv_photo_remaining);
        // Shows 0 added and 8 left before any photo exists.
        updateRemainingText(0 , 8);//初始状态

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // onStart and onActivityResult look for these two instances with contains and remove, so
        // the same objects must be reused as the tile icons.
        cameraIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_photo_camera);
        addIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_photo_add);
        bitmaps = new ArrayList<Bitmap>();
        // Starts with only the camera tile, matching the zero-photo state.
        bitmaps.add(cameraIcon);
        bitmapCache = new HashMap<String, Bitmap>();
        cachedPaths = new ArrayList<String>();
        photoAdapter =  new BitmapGridAdapter(this, bitmaps);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoOrderItemClickListener(this));

    }



	@Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        	// 5003 shows a loading dialog, built once and then reused, which the back key cannot
        	// cancel; the window is dimmed to alpha 0.4 each time this code arrives.
        	case 5003:
                if (loadingDialog == null) {
                    View v = getLayoutInflater().inflate(R.layout.dialog_loading, null);
                    GifImageView gifImageView = (GifImageView) v.findViewById(R.id.gifImageView);
                    gifImageView.setBackgroundResource(R.drawable.uploading);
                    loadingDialog = new Dialog(this, R.style.loadingDialogStyle);
                    loadingDialog.setContentView(v);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setOnDismissListener(new WindowAlphaResetListener(this));
                }
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                break;
            // Codes 5000 and 5006 are both handled as an upload failure.
            case 5000:
            case 5006:
                // Sent to the base handler here, just before the error dialog.
                basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_DONE);
                showErrorDialog2("上传图片失败");
                break;
            case 5001:
                // The upload reply is JSON under "content". Code 0 sends a reservation with the
                // returned image URLs plus the fields submit filled in; any other code ends
                // loading and shows the same failure prompt.
                String res = msg.getData().getString("content");
                UploadImgResponse response = UGson.toObject(res,UploadImgResponse.class);
                if(response.code==0){
                    DataServer.asyncGetData(new PhotoOrderReservationRequest(response.data
                        .getImgUrls(), explain, shopId, userId, orderDetail,
                        userName, addressId, userPhone), PhotoOrderReservationResponse.class, basicHandler);
                }else {
                    basicHandler.sendEmptyMessage(DataServer.MSG_WHAT_DATA_DONE);
                    showErrorDialog2("上传图片失败");
                }
                break;
            default:
                break;
        }
    }

	@Override
    protected void inflateContentViews(Object content) {
        super.inflateContentViews(content);
        // Only reservation responses are handled. Success opens ReservationActivity and finishes
        // this screen. A failure shows msg only when data is non-empty, and otherwise nothing.
        if(content instanceof PhotoOrderReservationResponse) {
            PhotoOrderReservationResponse contentT = (PhotoOrderReservationResponse)content;
            if(contentT.code == 0) {
                Toast.makeText(this, "上传预约单成功", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, ReservationActivity.class);
                startActivity(intent);
                this.finish();
            } else if(!TextUtils.isEmpty(contentT.data)) {
                Toast.makeText(this, contentT.msg, Toast.LENGTH_LONG).show();
            }
        }
    }

	@Override
	public View initContentView() {
		// ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		contentView = getLayoutInflater().inflate(R.layout.activity_photoorder, null);
		
		addressText = (TextView)contentView.findViewById(R.id.tv_photo_address);

        // Made visible by the 1001 branch of onActivityResult once an address comes back.
        allLayout = (RelativeLayout) contentView.findViewById(R.id.rl_photoorder_all);
		peopleView = (TextView)contentView.findViewById(R.id.tv_photo_showpeople);
        peopleLayout = (LinearLayout) contentView.findViewById(R.id.ll_photoorder_people);
        // Each address row routes to customOnClick, which reopens the address picker.
        peopleLayout.setOnClickListener(this);
		phoneView = (TextView)contentView.findViewById(R.id.tv_photo_showphone);
        phoneLayout = (LinearLayout) contentView.findViewById(R.id.ll_photoorder_phone);
        phoneLayout.setOnClickListener(this);
		cityView = (TextView)contentView.findViewById(R.id.tv_photo_showCity);
        cityLayout = (LinearLayout) contentView.findViewById(R.id.ll_photoorder_city);
        cityLayout.setOnClickListener(this);
        communityView = (TextView)contentView.findViewById(R.id.tv_photo_showXiaoqu); //小区
        communityLayout = (LinearLayout) contentView.findViewById(R.id.ll_photoorder_xiaoqu);
        communityLayout.setOnClickListener(this);
		detailView = (TextView)contentView.findViewById(R.id.tv_photo_showdetail);
        detailLayout = (LinearLayout) contentView.findViewById(R.id.ll_photo_detail);
        detailLayout.setOnClickListener(this);

        explainEdit = (EditText)contentView.findViewById(R.id.et_photo_explain);
        explainEdit.addTextChangedListener(explainWatcher);

		addressText.setOnClickListener(this);


		showTitle("拍照预约");
        Log.i("devlog", "initContentView");
		return contentView;
	}

    /**
     * Gallery paths currently inside imagePaths; they are removed before each new gallery result
     * is merged, so a repick replaces the previous pick while camera shots stay.
     */
    ArrayList<String> addedPaths;

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PhotoOrderDialogs.requestSelect) {
            if(addedPaths != null && addedPaths.size() > 0) {
                imagePaths.removeAll(addedPaths);
            } else {
                addedPaths = new ArrayList<String>();
            }

            if(this.bitmaps != null && bitmaps.size() > 0) {
                // The grid is rebuilt from scratch, including thumbnails of earlier camera shots.
                bitmaps.clear();
            }
            pickedPaths = data.getStringArrayListExtra("loadimagepath");

            if(pickedPaths != null && pickedPaths.size() > 0) {
                addedPaths.clear();

                // 新选的图片放到列表前面
                Iterator<String> iterator = pickedPaths.iterator();
                while(iterator.hasNext()) {
                    String tempPath = iterator.next();
                    addedPaths.add(0, tempPath);
                    imagePaths.add(0, tempPath);
                }

            }

            // The tile icon goes in first; the photos below are inserted ahead of it.
            if(imagePaths.size() == 0) {
                bitmaps.add(cameraIcon);
            } else if(imagePaths.size() < 8) {
                bitmaps.add(addIcon);
            }

            // Walking from the end and inserting at 0 leaves thumbnails in imagePaths order, ahead
            // of the tile.
            for(int i = imagePaths.size() - 1; i >= 0; i--) {
                String path = imagePaths.get(i);
                currentPath = path;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode reads only the size; the sample size is then floor(sqrt(width /
                // 100)). A 4000px-wide image gives sqrt(40) ≈ 6.3, so 6, which the decoder rounds
                // down to 4. Widths under 400 give 0 or 1, and both decode at full size.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);

                double minPx = 100.0D;
                double inSampleSize = Math.sqrt(1.0D * opts.outWidth / minPx) ;
                opts.inSampleSize = (int)inSampleSize;
                opts.inJustDecodeBounds = false;
                Bitmap bNew = BitmapFactory.decodeFile(path, opts);
                currentPath = null;
                bitmaps.add(0, bNew);


            }

            // Recounts added and free slots from the rebuilt list.
            refreshPhotos();



        } else if(resultCode == RESULT_OK && requestCode == PhotoOrderDialogs.requestCamera) {
            // Acts only when PhotoOrderDialogs.photoPath is set; it is cleared after use, so the
            // same shot is not added again.
            if(PhotoOrderDialogs.photoPath != null) {
                cameraCount ++;
                remainingCameraSlots = 8 - cameraCount;
                // The new shot goes to index 0 of both imagePaths and bitmaps, keeping the two
                // lists in the same order.
                imagePaths.add(0, PhotoOrderDialogs.photoPath);

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(PhotoOrderDialogs.photoPath, opts);

                double minPx = 100.0D;
                double inSampleSize = Math.sqrt(1.0D * opts.outWidth / minPx) ;
                opts.inSampleSize = (int)inSampleSize;
                opts.inJustDecodeBounds = false;
                Bitmap bNew = BitmapFactory.decodeFile(PhotoOrderDialogs.photoPath, opts);

                // The thumbnail is rotated by the EXIF angle; an angle of 0 leaves it as decoded.
                int angle = getExifRotation(PhotoOrderDialogs.photoPath);
                Matrix mtx = new Matrix();
                mtx.postRotate(angle);
                Bitmap bMap = Bitmap.createBitmap(bNew, 0, 0, bNew.getWidth(), bNew.getHeight(),
                mtx, true);

                PhotoOrderDialogs.photoPath = null;
                bitmaps.add(0, bMap);
                refreshPhotos();

            }

		} else if(requestCode == 1001){
            if(data != null){
                addressText.setVisibility(View.INVISIBLE);
                addressText.setClickable(false);
                address = (AddressListResponse.AddressDetail) data.getSerializableExtra("orderDetail");

                allLayout.setVisibility(View.VISIBLE);
                String peopleString = address.addressUser;
                String phoneString = address.addressUserTel;
                String cityString = address.addressCity;
                String addressString = address.addressStreet;
                String areaString = address.addressCommunity;

                peopleView.setText(peopleString);
                phoneView.setText(phoneString);
                cityView.setText(cityString);
                communityView.setText(addressString);
                detailView.setText(areaString);
                // Saved so that submit can read it back through AddressPreferences.getShopId.
                AddressPreferences.setShopId(address.shopId);
            }
        } else if(requestCode == 5 & resultCode == 200){
            Intent intent = new Intent(this, AddressAddActivity.class);
            intent.putExtra("resultCode", 1001);
            startActivityForResult(intent, 1001);
        } else if(resultCode == 6){
            Intent intent1 = new Intent(this, AddressAddActivity.class);
            intent1.putExtra("resultCode", 1001);
            startActivityForResult(intent1, 1001);
        }
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(getResources().getConfiguration().orientation ==
            Configuration.ORIENTATION_LANDSCAPE){//横屏

        } else {//竖屏
            if(getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT){
            }
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }


	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume under the same name.
		MobclickAgent.onPageEnd("拍照下单页");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("拍照下单页");
		MobclickAgent.onResume(this);
	}

	public void submit(View view){
		// Checks run in order: empty description, then missing address, then no photos, and each
		// stops with a toast.
		explain = explainEdit.getText().toString().trim();
		if(TextUtils.isEmpty(explain)){
			Toast.makeText(this, getString(R.string.shopDesc_none), Toast.LENGTH_SHORT).show();
		}else{
			if(address == null){
				Toast.makeText(this, getString(R.string.shopaddress_none), Toast.LENGTH_SHORT).show();
			}else{
				// userId and shopId are refreshed only for a logged-in user; otherwise they keep
				// their earlier values.
				if(NAccountManager.hasLogin()){
					userId = NAccountManager.getUserId();
					shopId = AddressPreferences.getShopId();
					NAccountManager.getUserId();
				}
				// The 5001 case of handleMessage reads these fields later, so they must be set
				// before the upload thread starts.
				orderDetail = address.addressDetail;
				userName = address.addressUser;
				userPhone = address.addressUserTel;
				addressId = address.addressId;
				if(imagePaths.size() != 0){
					// The upload runs on a background thread that is given basicHandler.
					Thread t = new PhotoUploadThread(imagePaths, basicHandler);
					t.start();
				}else{
					Toast.makeText(this, getString(R.string.photo_none), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
