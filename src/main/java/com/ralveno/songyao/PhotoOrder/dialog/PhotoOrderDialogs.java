package com.ralveno.songyao.PhotoOrder.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.soldaren.commons.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * 对话框统一管理。
 */
public final class PhotoOrderDialogs {
    /**
     * One popup and its views are kept across calls. The views come from the activity passed on
     * the latest call that built them.
     */
    public static PopupWindow popupWindow;
    public static TextView takePhotoView;
    public static TextView pickPhotoView;
    public static TextView cancelView;
    public static String photoPath;

    /**
     * Request codes for startActivityForResult; the caller's onActivityResult must match them.
     */
    public static int requestCamera = 1;
    public static int requestSelect = 2;
    public static void show(final Activity activity, View parent, final int maxCount , final ArrayList<String> selectedPics){

        // The popup is built again when the activity changes. Later calls from the same activity
        // reuse it and rebind the listeners to the new arguments.
        if(popupWindow == null || popupWindow.getContentView().getContext() != activity){
            // Width is four fifths of the screen, e.g. 1080 px gives 864 px.
            final int width =(int)( DeviceUtils.getScreenWidth() * 4 / 5.0);
            final View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_photo, null);
            popupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            takePhotoView = (TextView) view.findViewById(R.id.photo_take);
            pickPhotoView = (TextView) view.findViewById(R.id.phonePhoto);
            cancelView = (TextView) view.findViewById(R.id.cancel);
        }
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dims the activity window to 0.4 opacity; DismissListener restores it to 1.0 when the
        // popup closes.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.4f;
        activity.getWindow().setAttributes(attributes);

        // 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // 显示窗口
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        popupWindow.update();
        popupWindow.setOnDismissListener(new DismissListener(activity));
        takePhotoView.setOnClickListener(new CameraClickListener(activity));
        pickPhotoView.setOnClickListener(new SelectPhotoClickListener(activity, maxCount, selectedPics));
        cancelView.setOnClickListener(new CancelClickListener());

    }

}
