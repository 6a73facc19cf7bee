/*
 * Lets the user pick photos from the device image store and returns the chosen paths. handleCreate
 * first builds a map from image id to thumbnail path. It then reads every image newest first into
 * two index-aligned lists, thumbPaths and photoPaths, and messages photoHandler to continue. Paths
 * passed in as already selected start in selectedPaths. The confirm button returns selectedPaths
 * under "loadimagepath" with RESULT_OK. The folder list popup is built on the first tap and then
 * reused.
 */
package com.ralveno.songyao.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralveno.songyao.PhotoOrder.PhotoItem;
import com.ralveno.songyao.R;
import com.soldaren.commons.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {

	private GridView photoGrid;
	Button confirmButton;
	TextView cameraGroupView;
	PopupWindow folderPopup;
	PhotoGridAdapter photoGridAdapter;
	ArrayList<Map<String, String>> imageFolders;
	/**
	 * LinkedHashMap keeps its keys in insertion order.
	 */
	LinkedHashMap<String, List<Map<String, String>>> folderImageMap = new LinkedHashMap<String, List<Map<String, String>>>();
	List<String> imagePaths;

	// 是否是多选
	boolean isMultiSelect;
	/**
	 * Maps a media image id to the path of its non-micro thumbnail. loadThumbnails fills it and
	 * loadImages reads it.
	 */
	private Map<Integer, String> thumbnailMap = new HashMap<Integer, String>();
	List<String> thumbPaths = new ArrayList<String>();
	List<String> photoPaths = new ArrayList<String>();
	ArrayList<Map<String, String>> imageItems = new ArrayList<Map<String, String>>();
	// 选择图片的路径
	ArrayList<String> selectedPaths = new ArrayList<String>();

	private RelativeLayout titleLayout;
	private List<String> selectedPicsExtra;

	int maxCount;

	@Override
	public void handleCreate() {
		super.handleCreate();

		photoGrid = (GridView) contentView.findViewById(R.id.photogridview);
		confirmButton = (Button) contentView.findViewById(R.id.confirm);
		cameraGroupView = (TextView) contentView.findViewById(R.id.cameragroup);
		titleLayout = (RelativeLayout) contentView.findViewById(R.id.title);
		((ImageView) contentView.findViewById(R.id.back)).setOnClickListener(this);

		confirmButton.setOnClickListener(this);
		cameraGroupView.setOnClickListener(this);
		isMultiSelect = true;
		maxCount = getIntent().getIntExtra("maxCount", 8);
		selectedPicsExtra = getIntent().getStringArrayListExtra("selectedPic");
		if (selectedPicsExtra != null) {
			// The list passed in is walked from its last item to its first, so selectedPaths holds
			// the earlier selection in reverse order.
			for (int i = selectedPicsExtra.size() - 1; i >= 0; i--) {
				selectedPaths.add(selectedPicsExtra.get(i));
			}
		}

		// isMultiSelect is set to true just above, so the confirm button always shows and starts
		// disabled.
		if (isMultiSelect) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setEnabled(false);
		} else {
			confirmButton.setVisibility(View.INVISIBLE);
		}

		// 选择图片的文件夹
		imageFolders = new ArrayList<Map<String, String>>();
		photoGridAdapter = new PhotoGridAdapter(this);
		photoGrid.setAdapter(photoGridAdapter);
		photoGrid.setSelector(new ColorDrawable(android.R.color.transparent));
		// Thumbnails must load before images, because loadImages looks up each image id in
		// thumbnailMap.
		loadThumbnails();
		loadImages();
		photoHandler.sendEmptyMessage(0);
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.activity_selectphoto, null);
		hideTitleLay();
		return contentView;
	}

	private void loadThumbnails() {
		ContentResolver cr = getContentResolver();
		String thumbColumns[] = new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		
		// Micro-kind thumbnails are left out. If several thumbnails share an image id, the last
		// row read wins.
		Cursor thumbCursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, "kind != "+ MediaStore.Images.Thumbnails.MICRO_KIND, null, null);
		if (thumbCursor.moveToFirst()) {
			int thumbIdColumn = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
			int thumbImageIDcolumn = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int thumbPathColumn = thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do {
				int thumbImageID = thumbCursor.getInt(thumbImageIDcolumn);
				String thumbPath = thumbCursor.getString(thumbPathColumn);
				thumbnailMap.put(thumbImageID, thumbPath);
			} while (thumbCursor.moveToNext());
		}
		thumbCursor.close();
	}

	private void loadImages() {

		String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
				MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE, };

		// Rows are sorted by modification date, newest first, so index 0 of both path lists is the
		// most recent image.
		Cursor photoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,MediaStore.Images.Media.DATE_MODIFIED+ " desc");
		if (photoCursor != null) {
			if (photoCursor.moveToFirst()) {
				int photoIDIndex = photoCursor.getColumnIndex(MediaStore.Images.Media._ID);
				int photoPathIndex = photoCursor.getColumnIndex(MediaStore.Images.Media.DATA);
				do {
					int photoID = photoCursor.getInt(photoIDIndex);
					String photoPath = photoCursor.getString(photoPathIndex);
					PhotoItem photograph = new PhotoItem();
					photograph.image_id = photoID;
					photograph.photopath = photoPath;

					// The stored thumbnail is used only when its file still exists on disk.
					// Otherwise the full image path is used for display.
					if (thumbnailMap.containsKey(photoID) && thumbnailMap.get(photoID) != null) {
						File file = new File(thumbnailMap.get(photoID));
						if (file.exists()) {
							photograph.thumbpath = thumbnailMap.get(photoID);
						} else {
							photograph.thumbpath = photoPath;
						}
					} else {
						photograph.thumbpath = photoPath;
					}
					
					// Both lists grow together, so thumbPaths[i] and photoPaths[i] always describe
					// the same image.
					thumbPaths.add(photograph.thumbpath);
					photoPaths.add(photograph.photopath);

				} while (photoCursor.moveToNext());
			}

			photoCursor.close();
		}

	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == R.id.confirm) {
			// Disabling the button before finish blocks a second tap from sending a second result.
			confirmButton.setEnabled(false);
			Intent data = new Intent();
			data.putStringArrayListExtra("loadimagepath", selectedPaths);
			setResult(RESULT_OK, data);
			finish();

		} else if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.cameragroup) {

			// 切换文件夹
			if (folderPopup == null) {
				ListView lv = new ListView(this);
				lv.setVerticalFadingEdgeEnabled(false);
				lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
				lv.setAdapter(new PhotoGroupAdapter(this));
				lv.setBackgroundColor(Color.WHITE);
				// The popup height is two thirds of the screen width, using integer division. For
				// example, a width of 1080 gives 1080 / 3 * 2 = 720.
				folderPopup = new PopupWindow(lv, LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 3 * 2);
				// A background drawable is set together with outside-touchable so that a touch
				// outside the popup dismisses it.
				folderPopup.setBackgroundDrawable(new BitmapDrawable());
				folderPopup.setOutsideTouchable(true);
				folderPopup.setOnDismissListener(new PopupDismissListener(this));
				folderPopup.setFocusable(true);
				lv.setOnItemClickListener(new PhotoGroupItemClickListener(this));
			}
			// The arrow drawable is replaced on every tap, whether the popup is about to open or
			// close.
			Drawable selectDrawable = getResources().getDrawable(R.drawable.photo_down);
			selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
			cameraGroupView.setCompoundDrawables(null, null, selectDrawable, null);

			if (folderPopup.isShowing()) {
				folderPopup.dismiss();
			} else {
				folderPopup.showAsDropDown(titleLayout);
			}
		}
	}

	/**
	 * Images show a transparent placeholder while loading and are cached in memory only, not on
	 * disk. The view is reset before each load.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(false)
			.resetViewBeforeLoading().build();

	Handler photoHandler = new PhotoGroupHandler(this);
}
