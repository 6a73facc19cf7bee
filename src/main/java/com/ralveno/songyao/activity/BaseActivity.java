package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.request.PaymentRequest;
import com.soldaren.AbstractActivity;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.utils.AppUtils;
import com.soldaren.commons.utils.DeviceUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * activity默认继承的基类,提供标题栏(返回、标题、搜索框、右侧文字)以及常用的弹窗和Intent参数工具方法
 */
public abstract class BaseActivity extends AbstractActivity {

    /**
     * These keys must match the literal strings used by the static put helpers below; the helpers
     * spell them out because static methods cannot read instance fields.
     */
    protected final String keywordKey = "keyword";
    protected final String urlKey = "url";
    protected final String shopCarListKey = "shopcarlist";
    protected final String listBeanKey = "listbean";
    protected final String categoryIdKey = "categoryid";
    protected final String categoryNameKey = "categoryName";
    protected final String orgCodeKey = "orgcode";
    protected final String productIdKey = "productid";
    protected final String skuIdKey = "skuid";
    protected final String filterInfoListKey = "filterinfolist";

    public EditText searchInput;
    protected EditText searchEdit;
    ImageView searchInputDelete;
    public RelativeLayout searchInputLayout;
    private ImageView titleLogo;
    public View contentView;
    private TextView titleContent, rightTextView, leftTextView;
    private ImageButton leftButton, rightButton;

    private View titleLay;

    public static void setHomeSelectPosition(Intent intent, int position) {
        intent.putExtra("homeSelectPosition", position);
    }

    /**
     * The put helpers skip null or empty values, so a receiver reading the extra gets null rather
     * than an empty string and must handle that case.
     */
    public static void putListBean(Intent intent, ListProductBean bean) {
        if (bean != null) {
            intent.putExtra("listbean", bean);
        }
    }

    public static void putUrl(Intent intent, String url) {
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
    }

    public static void putShopCarList(Intent intent, List<PaymentRequest.ShopCarListBean> list) {
        if (list != null) {
            intent.putExtra("shopcarlist", (Serializable) list);
        }
    }

    public static void putCategoryId(Intent intent, String categoryId) {
        if (!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("categoryid", categoryId);
        }
    }

    public static void putCategoryName(Intent intent, String categoryName) {
        if (!TextUtils.isEmpty(categoryName)) {
            intent.putExtra("categoryName", categoryName);
        }
    }

    public static void putOrgCode(Intent intent, String orgCode) {
        if (!TextUtils.isEmpty(orgCode)) {
            intent.putExtra("orgcode", orgCode);
        }
    }

    public static void putShopId(Intent intent, String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            intent.putExtra("shopId", shopId);
        }
    }

    protected void goBack() {
        finish();
    }

    /**
     * Resets buyCount to 1 before showing the dialog, so any count left on the bean from an
     * earlier dialog is discarded. Does nothing but show a toast when the stock left for this
     * product is zero or negative.
     */
    public final void showBuyCountDialog(final ListProductBean listBean, final OnCartUpdatedListener listener) {
        int remainingStock = ShopCarDao.getInstance().getRemainingStock(listBean);

        if (remainingStock <= 0) {
            Toast.makeText(this, "您已达到最大购买量", Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater of = LayoutInflater.from(this);
        View contentView = of.inflate(R.layout.dialog_modifycount, null);
        final TextView countTextView = (TextView) contentView.findViewById(R.id.curCount);
        ImageView less = (ImageView) contentView.findViewById(R.id.lessOne);
        ImageView more = (ImageView) contentView.findViewById(R.id.plusOne);
        Button addCart = (Button) contentView.findViewById(R.id.returnCount);
        listBean.buyCount = 1;
        countTextView.setText(String.valueOf(listBean.buyCount));

        final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // The dialog is four fifths of the screen width; on a 1080 pixel wide screen that is 864
        // pixels. Integer division happens after the multiplication, so little precision is lost.
        attributes.width = 4 * DeviceUtils.getScreenWidth() / 5;

        dialogWindow.setAttributes(attributes);
        dialog.show();

        // Listeners are attached after show(); they only react to later taps, so the order does
        // not matter for correctness.
        less.setOnClickListener(new DecreaseCountListener(this, listBean, countTextView));

        more.setOnClickListener(new IncreaseCountListener(this, listBean, countTextView));

        addCart.setOnClickListener(new AddToCartListener(this, listBean, listener, dialog));
    }

    /**
     * Accepts either a string resource id (Integer) or a literal String; any other type leaves the
     * old text in place but still makes the title visible.
     */
    public final void showTitle(Object obj) {
        titleContent.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.GONE);

        if (obj instanceof Integer) {
            titleContent.setText((Integer) obj);
        } else if (obj instanceof String) {
            titleContent.setText((String) obj);
        }

    }

    /**
     * searchInput and searchInputDelete are looked up through the activity, so this must run after
     * onCreateLFActivity has set the content view. A null content throws on length(); the delete
     * icon is only made visible for non-empty text and is never hidden here.
     */
    protected final void showSearchBar(String content) {
        titleContent.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        searchInputLayout.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        searchInput = (EditText) findViewById(R.id.title_search_input);
        searchInput.setText(content);
        searchInputDelete = (ImageView) findViewById(R.id.title_search_input_delete);
        if (content.length() > 0) {
            searchInputDelete.setVisibility(View.VISIBLE);
        }
        // 监听删除事件
        searchInputDelete.setOnClickListener(new ClearTextListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    protected void onSearchTextChanged(String newText) {

    }

    /**
     * Replaces the right image button with text; clicks go through onClick to onRightTextClick.
     */
    protected final void showRightText(Object obj) {
        rightButton.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);

        if (obj instanceof Integer) {
            rightTextView.setText((Integer) obj);
        } else if (obj instanceof String) {
            rightTextView.setText((String) obj);
        }
    }

    /**
     * 强制隐藏标题栏，不能再显示
     */
    public final void hideTitleLay() {
        titleLay.setVisibility(View.GONE);
    }

    /**
     * 右侧文字点击事件，子类实现具体处理
     */
    public void onRightTextClick() {
    }

    public void onLeftTextClick() {
    }

    /**
     * 隐藏标题栏左侧按钮，强制不显示
     */
    protected final void hideLeftViews() {
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    /**
     * Same Integer-or-String rule as showTitle; other types show nothing.
     */
    protected final void showToast2(Object obj) {

        if (obj instanceof Integer) {
            Toast.makeText(this, (Integer) obj, Toast.LENGTH_SHORT).show();
        } else if (obj instanceof String) {
            Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
        }

    }

    public final void showCallDialog(String telephone) {
        if (TextUtils.isEmpty(telephone)) {
            Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        LayoutInflater of = LayoutInflater.from(this);
        final View contentView = of.inflate(R.layout.dialog_call, null);
        final TextView telNumber = (TextView) contentView.findViewById(R.id.telNumber);
        Button callBtn = (Button) contentView.findViewById(R.id.call);
        Button cancelBtn = (Button) contentView.findViewById(R.id.cancel);
        telNumber.setText(telephone);

        final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Six sevenths of the screen width; 1080 pixels gives 925 pixels.
        attributes.width = 6 * DeviceUtils.getScreenWidth() / 7;
        dialogWindow.setAttributes(attributes);
        dialog.show();

        callBtn.setOnClickListener(new DialogCallPhoneClickListener(this, dialog, telephone));
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));

    }

    @Override
    protected void customOnClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Clicks on leftButton and rightTextView reach this method; other views that register the
        // activity fall through to customOnClick. The rightButton case is swallowed on purpose so
        // it never reaches customOnClick.
        int id = v.getId();
        switch (id) {
        case R.id.leftButton:
            goBack();
            break;
        case R.id.leftTextView:
            onLeftTextClick();
            break;
        case R.id.rightTextView:
            onRightTextClick();
            break;
        case R.id.rightButton:
            break;

        default:
            customOnClick(v);
            break;
        }
    }


    @Override
    protected boolean onCreateLFActivity(Bundle savedInstanceState) {
        // Wraps the subclass content in a shared layout holding the title bar. If initContentView
        // returns null, setContentView is never called, yet handleCreate still runs.
        View leftRightView = getLayoutInflater().inflate(R.layout.lay_whole, null, false);
        leftButton = (ImageButton) leftRightView.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) leftRightView.findViewById(R.id.rightButton);
        leftTextView = (TextView) leftRightView.findViewById(R.id.leftTextView);
        rightTextView = (TextView) leftRightView.findViewById(R.id.rightTextView);
        titleContent = (TextView) leftRightView.findViewById(R.id.titleContent);

        searchInputLayout = (RelativeLayout) leftRightView.findViewById(R.id.title_search_input_layout);
        titleLogo = (ImageView) leftRightView.findViewById(R.id.titleLogo);
        searchEdit = (EditText) leftRightView.findViewById(R.id.search);

        // By default the left side shows a text "back" with an icon, not the image button;
        // showSearchBar switches the image button back on.
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);

        leftTextView.setText("返回");
        Drawable drawable = getResources().getDrawable(R.drawable.back_selector);
        // setCompoundDrawables needs explicit bounds or the drawable is not drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(new BackClickListener(this));

        titleLay = leftRightView.findViewById(R.id.title_lay);
        contentView = initContentView();
        if (contentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout contentLay = (LinearLayout) leftRightView.findViewById(R.id.content_lay);
            contentLay.addView(contentView, lp);

            setContentView(leftRightView);
        }

        handleCreate();
        return true;
    }

    @Override
    protected void uploadErrorMsgToUmeng(BasicResponse errorData) {
        StringBuilder errorKeyBuilder = new StringBuilder();
        String umengErrorKey = "initError";
        HashMap<String, String> volumes = new HashMap<String, String>();
        int errorCode = -1;
        // An HTTP code other than -1 is reported as a network error; otherwise the response's
        // public code and msg fields are read by reflection and reported as a data error.
        if (errorData.getHttpResponseCode() != -1) {
            errorCode = errorData.getHttpResponseCode();
        }
        if (errorCode != -1) {
            umengErrorKey = errorCode + "_" + AppUtils.getVersionNameInManifest();
            volumes.put(String.valueOf(errorCode), umengErrorKey);
            com.umeng.a.g.a(this, "NetError", volumes);
        } else {
            try {
                // getField throws if the field is missing, so the null checks never trigger; the
                // catch block covers missing fields and non-numeric codes.
                Field codeField = errorData.getClass().getField("code");
                Field msgField = errorData.getClass().getField("msg");
                // -777 表示没有取到业务错误码
                errorCode = -777;
                if (codeField != null)
                    errorCode = Integer.valueOf(codeField.get(errorData).toString());
                String umengErrorMsgValue = "initError";
                if (msgField != null) {
                    Object msgObj = msgField.get(errorData);
                    if (msgObj != null)
                        umengErrorMsgValue = msgObj.toString();
                }
                // A business code of -777 is the unset marker and is not reported.
                if (errorCode != -777) {
                    umengErrorKey = errorCode + "_" + umengErrorMsgValue + "_" + AppUtils.getVersionNameInManifest();
                    volumes.put(String.valueOf(errorCode), umengErrorKey);
                    com.umeng.a.g.a(this, "DataError", volumes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleCreate() {
    }

    /**
     * Returns null when putShopId was skipped because the id was empty.
     */
    public final String getShopId() {
        return getIntent().getStringExtra("shopId");
    }
}
