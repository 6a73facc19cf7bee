/*
 * Base activity for the app's screens. It wraps each subclass's content view in one shared layout
 * holding a title bar, a content area and a no-network view. That layout is built in
 * onCreateLFActivity, which then calls handleCreate, so subclasses find their views there. Static
 * helpers write Intent extras under fixed keys, and the final getters read them back. Many methods
 * only forward to one implementation under another name. Clicks enter onClick and go on through
 * chains of empty hooks that subclasses override. Server replies reach inflateContentViews through
 * basicHandler: a no-network reply goes to setNoNet, and a login reply while the quick-login
 * dialog is open goes to onLoginResult.
 */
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.huanxin.ChatActivity;
import com.ralveno.songyao.onekeyshopcar.OneKeyToShopCarActivity;
import com.ralveno.songyao.onekeyshopcar.PaymentAlertListener;
import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.request.YunShopCarCountRequest;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.shopcar.YunShopCarActivity;
import com.soldaren.AbstractActivity;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.AppUtils;
import com.soldaren.commons.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * activity默认继承的基类,提供标题栏(返回、标题、搜索框、右侧文字)以及常用的弹窗和Intent参数工具方法
 */
public abstract class BaseActivity extends AbstractActivity {

    /**
     * Extra keys for the getters. Each one equals the literal string that the matching static put
     * helper writes, so a key changed here must also be changed in that helper, or the getters
     * will read null.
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

    /**
     * Filled by showSearchBar(String) from the layout and null before that call. It is not the
     * same field as searchEdit, which showSearchBar(boolean) toggles.
     */
    public EditText searchInput;
    protected EditText searchEdit;
    ImageView searchInputDelete;
    public RelativeLayout searchInputLayout;
    private ImageView titleLogo;
    public View contentView;
    /**
     * The title-bar views are assigned in onCreateLFActivity and are null until it runs. Every
     * title helper below dereferences them, so none may be called earlier.
     */
    private TextView titleContent, rightTextView, leftTextView;
    private ImageButton leftButton, rightButton;

    /**
     * Root of the title bar. hideTitleLay and setTitleBarVisibility change only this view's
     * visibility.
     */
    private View titleLay;

    /**
     * Extra under which a product travels between screens; putListBean writes it.
     */
    public static final String EXTRA_KEY_PRODUCT = "listbean";

    /**
     * The newer screens' names for parts of the title bar: rightText is the right text,
     * titleActionView the right image button, searchBox the title's search field.
     */
    protected TextView rightText;
    protected View titleActionView;
    protected EditText searchBox;

    /**
     * The cart badge of screens whose content holds a view with id shopCarNum, under the names
     * those screens use; null elsewhere.
     */
    protected TextView shopCarCountView, shopCarNumText, cartCountView, animationLayer;

    /**
     * Not set here; screens that scroll their content may keep their scroll view in it.
     */
    protected ScrollView contentScrollView;

    /**
     * The quick-login dialog while showLoginDialog has one open.
     */
    public Dialog loginDialog;

    /**
     * The content_lay container and the no-network view from lay_whole. showNoNetView and setNet
     * swap which of the two is visible.
     */
    private LinearLayout contentLay;
    private View noNetView;

    /**
     * MainActivity reads this extra with a default of 0. Values 0 to 3 check the home, category,
     * cart and me radio buttons; any other value leaves the current tab as it is.
     */
    public static void setHomeSelectPosition(Intent intent, int position) {
        intent.putExtra("homeSelectPosition", position);
    }

    // Other names the screens use for setHomeSelectPosition.

    public static void putTabIndex(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void putTabExtra(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void addTabExtra(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void putMainTab(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void setMainTab(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void putHomeTab(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    public static void setBackResult(Intent intent, int position) {
        setHomeSelectPosition(intent, position);
    }

    /**
     * A null bean adds no extra, so getProductExtra on the receiving screen returns null. The key
     * equals listBeanKey and EXTRA_KEY_PRODUCT.
     */
    public static void putListBean(Intent intent, ListProductBean bean) {
        if (bean != null) {
            intent.putExtra("listbean", bean);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so neither adds an extra. The same rule
     * holds for each string helper below.
     */
    public static void putUrl(Intent intent, String url) {
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
    }

    /**
     * putExtra needs a Serializable, so the list's runtime class must implement it, as ArrayList
     * does; any other list type fails at this cast.
     */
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

    /**
     * Read back by getShopId. submitToCart does not use this extra; it takes the shop id from the
     * product or from LocationPrefs.
     */
    public static void putShopId(Intent intent, String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            intent.putExtra("shopId", shopId);
        }
    }

    /**
     * A product id, scanned barcode or product code for the detail screen, which reads it back
     * with getProductKeyExtra.
     */
    public static void putProductId(Intent intent, String productId) {
        if (!TextUtils.isEmpty(productId)) {
            intent.putExtra("productid", productId);
        }
    }

    public static void putSearchKeyword(Intent intent, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("keyword", keyword);
        }
    }

    // Other names the screens use for the helpers above.

    public static void putProductExtra(Intent intent, ListProductBean bean) {
        putListBean(intent, bean);
    }

    public static void putProductExtras(Intent intent, ListProductBean bean) {
        putListBean(intent, bean);
    }

    public static void putScanResult(Intent intent, String code) {
        putProductId(intent, code);
    }

    public static void putScanResultExtra(Intent intent, String code) {
        putProductId(intent, code);
    }

    public static void putScanCode(Intent intent, String code) {
        putProductId(intent, code);
    }

    public static void putProductCode(Intent intent, String code) {
        putProductId(intent, code);
    }

    public static void putUrlExtra(Intent intent, String url) {
        putUrl(intent, url);
    }

    public static void setWebUrl(Intent intent, String url) {
        putUrl(intent, url);
    }

    /**
     * getSerializableExtra returns null when putListBean was skipped or given null, so callers
     * must handle a null product.
     */
    public final ListProductBean getProductExtra() {
        return (ListProductBean) getIntent().getSerializableExtra(listBeanKey);
    }

    public final ListProductBean getSelectedSku() {
        return getProductExtra();
    }

    public final String getProductKeyExtra() {
        return getIntent().getStringExtra(productIdKey);
    }

    @SuppressWarnings("unchecked")
    public final List<FilterInfoBean> getFilterInfoList() {
        // The cast is unchecked, so the element type is first checked when an element is used as a
        // FilterInfoBean.
        return (List<FilterInfoBean>) getIntent().getSerializableExtra(filterInfoListKey);
    }

    /**
     * The title's back button. The newer screens override this step under other names, so each
     * name passes on to the next and the last one finishes.
     */
    protected void goBack() {
        onTitleBack();
    }

    protected void onTitleBack() {
        handleBack();
    }

    protected void handleBack() {
        handleBackKey();
    }

    public void handleBackKey() {
        closeCommentPanel();
    }

    protected void closeCommentPanel() {
        finishWithAvatarResult();
    }

    protected void finishWithAvatarResult() {
        finish();
    }

    public final void showBuyCountDialog(final ListProductBean listBean, final OnCartUpdatedListener listener) {
        // Asks ShopCarDao how many more of this product may still be bought. At zero or below, the
        // user gets a toast and no dialog opens.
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
        // Resets the count on the caller's bean itself, so any earlier buyCount is lost each time
        // the dialog opens. The three listeners below share this bean and countTextView.
        listBean.buyCount = 1;
        countTextView.setText(String.valueOf(listBean.buyCount));

        final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Multiplying before dividing keeps integer precision; 4 / 5 alone would truncate to 0. On
        // a 1080-pixel-wide screen the dialog is 4 * 1080 / 5 = 864 pixels wide.
        attributes.width = 4 * DeviceUtils.getScreenWidth() / 5;

        dialogWindow.setAttributes(attributes);
        dialog.show();

        less.setOnClickListener(new DecreaseCountListener(this, listBean, countTextView));

        more.setOnClickListener(new IncreaseCountListener(this, listBean, countTextView));

        addCart.setOnClickListener(new AddToCartListener(this, listBean, listener, dialog));
    }

    /**
     * An Integer is taken as a string resource id and a String as literal text. Any other value,
     * null included, leaves the old text in place, but the title still becomes visible and the
     * search field is hidden.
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
     * content must not be null, because its length is read. The delete icon is shown only when
     * content is non-empty and is otherwise left in its layout state.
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
     * Hides the image button and shows the text instead. Clicks on the text go to onClick and from
     * there to onRightTextClick. Text values follow the same Integer and String rule as showTitle.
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
     * The newer screens override one of the hooks called here instead, the action of their right
     * text, and no other; each is empty here, so a click runs only that screen's action.
     */
    public void onRightTextClick() {
        toggleEditMode();
        onRightClick();
        onServiceClick();
        onDeleteClicked();
        showDeleteConfirmDialog();
        returnToPrevious();
        onComplaintClick();
        onClearClicked();
        showClearDialog();
        onTitleAction();
        onSearchClick();
        onConfirm();
    }

    /**
     * Reached once setLeftButtonText has turned the left text into a button.
     */
    public void onLeftTextClick() {
        onCancel();
        onReset();
    }

    public void toggleEditMode() {
    }

    public void onRightClick() {
    }

    public void onServiceClick() {
    }

    public void onDeleteClicked() {
    }

    public void showDeleteConfirmDialog() {
    }

    public void returnToPrevious() {
    }

    public void onComplaintClick() {
    }

    public void onClearClicked() {
    }

    public void showClearDialog() {
    }

    public void onTitleAction() {
    }

    public void onSearchClick() {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }

    public void onReset() {
    }

    /**
     * The title bar is built in onCreateLFActivity; the newer screens still call these first.
     */
    public void initTitleBar() {
    }

    public void setupTitleBar() {
    }

    public void initTitle() {
    }

    // Other names the screens use for the title bar calls above and below.

    public final void setTitleText(Object title) {
        showTitle(title);
    }

    public final void setTitle(Object title) {
        showTitle(title);
    }

    public final void setPageTitle(Object title) {
        showTitle(title);
    }

    public final void setHeaderTitle(String title) {
        showTitle(title);
    }

    public final void setRightText(Object text) {
        showRightText(text);
    }

    public final void setRightButtonText(Object text) {
        showRightText(text);
    }

    public final void setTitleRight(Object text) {
        showRightText(text);
    }

    public final void setTitleActionText(int textRes) {
        showRightText(textRes);
    }

    public final void setRightTextRes(int textRes) {
        showRightText(textRes);
    }

    /**
     * Only changes visibility. The click listener is attached by showRightText, so call that at
     * least once before relying on clicks.
     */
    public final void setRightVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final TextView getTitleRightView() {
        return rightTextView;
    }

    public final void showCommentIcon() {
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the back text with the given text; its clicks then go to onLeftTextClick.
     */
    public final void setLeftButtonText(String text) {
        leftTextView.setText(text);
        // Removes the back-arrow drawable that onCreateLFActivity set, so only the new text shows.
        leftTextView.setCompoundDrawables(null, null, null, null);
        leftTextView.setVisibility(View.VISIBLE);
        // Replaces the BackClickListener from onCreateLFActivity. From now on this view no longer
        // goes back; onClick routes it to onLeftTextClick.
        leftTextView.setOnClickListener(this);
    }

    /**
     * The confirm text goes right (onConfirm), the reset text left (onReset).
     */
    public final void setTitleButtons(String confirmText, String resetText) {
        setRightButtonText(confirmText);
        setLeftButtonText(resetText);
    }

    public final void showBackButton() {
        // Only makes the view visible. If setLeftButtonText ran earlier, the view shows that text
        // instead of the back label.
        leftTextView.setVisibility(View.VISIBLE);
    }

    public final void hideBackButton() {
        // Hides both the image back button and the text back view.
        hideLeftViews();
    }

    public final void initTitleForDetail() {
        showBackButton();
    }

    public final void initTitleForTab() {
        hideBackButton();
    }

    public final void setTitleBarVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE and applies it to the whole title bar.
        titleLay.setVisibility(visibility);
    }

    public final void setTitleVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public final void setHeaderVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public final void setTitleBarMode(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public final void setDisplayMode(int visibility) {
        setTitleBarVisibility(visibility);
    }

    /**
     * This layout has no bottom bar; the screens that call these only hide it.
     */
    public final void setBottomVisibility(int visibility) {
    }

    public final void setBottomBarVisibility(int visibility) {
    }

    /**
     * Shows the title's search field in place of the title text.
     */
    public final void showSearchBar(boolean show) {
        // Toggles searchEdit, not the searchInputLayout that showSearchBar(String) shows, so the
        // two overloads control different views.
        titleContent.setVisibility(show ? View.GONE : View.VISIBLE);
        searchEdit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏标题栏左侧按钮，强制不显示
     */
    protected final void hideLeftViews() {
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.GONE);
    }

    protected final void showToast2(Object obj) {

        // Follows the same Integer and String rule as showTitle. Any other value, null included,
        // shows nothing.
        if (obj instanceof Integer) {
            Toast.makeText(this, (Integer) obj, Toast.LENGTH_SHORT).show();
        } else if (obj instanceof String) {
            Toast.makeText(this, (String) obj, Toast.LENGTH_SHORT).show();
        }

    }

    // Other names the screens use for showToast2.

    public final void showToast(Object obj) {
        showToast2(obj);
    }

    public final void showTip(Object obj) {
        showToast2(obj);
    }

    public final void showMessage(Object obj) {
        showToast2(obj);
    }

    /**
     * Shows or hides the loading dialog of AbstractActivity.
     */
    public final void showLoading(boolean show) {
        CommonUtils.showProgress(this, show, 0);
    }

    public final void hideLoading() {
        showLoading(false);
    }

    /**
     * Shows the loading dialog; screens that show their own progress override it.
     */
    public void showProgressDialog() {
        showLoading(true);
    }

    public final void finishLoadingState() {
        showLoading(false);
    }

    /**
     * In place of the content, a view saying the network failed; tapping it calls setNet and
     * reloadData.
     */
    public final void showNoNetView() {
        // contentLay holds the content view only when initContentView returned one.
        contentLay.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
    }

    public final void retryOnNetwork() {
        showNoNetView();
    }

    /**
     * Called when a response comes back with no network; the screens that show the no-network
     * view override it.
     */
    public void setNoNet() {
    }

    /**
     * Shows the content again in place of the no-network view.
     */
    public void setNet() {
        // Also runs from onClick when the no-network view is tapped, before reloadData, so the
        // content is visible again while it reloads.
        noNetView.setVisibility(View.GONE);
        contentLay.setVisibility(View.VISIBLE);
    }

    public final void showContentView() {
        setNet();
    }

    /**
     * Tapping the no-network view reloads through this. The screens override one of the hooks it
     * calls, each empty here.
     */
    protected void reloadData() {
        // All seven hooks run in this order. A screen that overrides more than one of them reloads
        // once for each.
        onReload();
        onRetry();
        onRetryLoad();
        onReloadData();
        reload();
        reloadFirstPage();
        onRefreshProducts();
    }

    protected void onReload() {
    }

    protected void onRetry() {
    }

    protected void onRetryLoad() {
    }

    protected void onReloadData() {
    }

    protected void reload() {
    }

    protected void reloadFirstPage() {
    }

    protected void onRefreshProducts() {
    }

    /**
     * A hook that the screens' own pull-to-refresh listeners call.
     */
    protected void onRefreshData() {
    }

    /**
     * A paging hook that a screen overrides; nothing here calls it.
     */
    protected void onLoadMore() {
    }

    /**
     * Hooks for a change of shop or location while a screen is open; nothing here calls them.
     */
    protected void onShopChanged() {
    }

    protected void onLocationChanged() {
    }

    /**
     * Called once a login has come back; this base shows nothing of the account.
     */
    public void refreshUserState() {
    }

    public void goToRegister() {
    }

    /**
     * Phone number plus SMS code login in a dialog; the reply reaches onLoginResult.
     */
    public void showLoginDialog() {
        // The SMS button and the OK button get the same listener class. The only difference is the
        // code field, which is null for the SMS button and the code input for OK.
        View view = getLayoutInflater().inflate(R.layout.dialog_quicklogin, null);
        EditText phoneEdit = (EditText) view.findViewById(R.id.phoneNum);
        EditText smsCodeEdit = (EditText) view.findViewById(R.id.smsCode);
        // Kept in a field so that inflateContentViews can check isShowing before passing a login
        // reply to onLoginResult.
        loginDialog = new Dialog(this, R.style.customDialogStyle);
        loginDialog.setContentView(view);
        view.findViewById(R.id.smsBtn).setOnClickListener(new QuickLoginClickListener(this, phoneEdit, null));
        view.findViewById(R.id.dialog_ok).setOnClickListener(new QuickLoginClickListener(this, phoneEdit, smsCodeEdit));
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogDismissClickListener(this, loginDialog));
        loginDialog.show();
    }

    protected void onLoginResult(LoginRegisterResponse response) {
    }

    /**
     * Asks for the cart count; the YunShopCarCountResponse comes to inflateContentViews.
     */
    public final void requestShopCarCount() {
        // Without a login, no request is sent, no reply comes back, and the cart badge keeps its
        // old value.
        if (NAccountManager.hasLogin()) {
            DataServer.asyncGetData(new YunShopCarCountRequest(), YunShopCarCountResponse.class, basicHandler);
        }
    }

    public final void updateShopCarCount() {
        requestShopCarCount();
    }

    public final void requestCartCount() {
        requestShopCarCount();
    }

    public final void goToShopCar() {
        Intent intent = new Intent(this, YunShopCarActivity.class);
        // Tells YunShopCarActivity that another screen opened it.
        intent.putExtra("fromDetail", true);
        startActivity(intent);
    }

    public final void openShopCar() {
        goToShopCar();
    }

    public final void goToCart() {
        goToShopCar();
    }

    /**
     * Adds the product through OneKeyToShopCarActivity; its result (request 701) carries the new
     * count under "shopCarNuM".
     */
    public final void submitToCart(ListProductBean product, boolean buyNow, int count) {
        // product must not be null: putListBean would skip a null, but the next lines read
        // product.shopId.
        Intent intent = new Intent(this, OneKeyToShopCarActivity.class);
        putListBean(intent, product);
        intent.putExtra(OneKeyToShopCarActivity.EXTRA_BUY_NOW, buyNow);
        // The count is sent as a String, for example "3" for a count of 3.
        intent.putExtra(OneKeyToShopCarActivity.EXTRA_BUY_COUNT, String.valueOf(count));
        // When the product has no shop id, the shop id stored in LocationPrefs is sent instead.
        intent.putExtra(OneKeyToShopCarActivity.EXTRA_SHOP_ID, product.shopId != null ? product.shopId : LocationPrefs.getShopId());
        startActivityForResult(intent, 701);
    }

    /**
     * A business error's message: with showAlert in a one-button dialog after which the screen
     * closes, else as a toast.
     */
    public final void showAlertMessage(boolean showAlert, String msg) {
        if (showAlert) {
            // The right button is hidden, so the cancel button, labelled with the OK string, is
            // the only one shown. PaymentAlertListener handles its click.
            new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage(msg).setCancelText(getString(R.string.ok))
                    .setRightButtonVisibility(View.GONE).setListener(new PaymentAlertListener(this)).show();
        } else {
            showToast2(msg);
        }
    }

    /**
     * Opens the customer-service chat; a null intent opens it with no extras.
     */
    public final void startChatActivity(Intent intent) {
        startActivity(intent != null ? intent : new Intent(this, ChatActivity.class));
    }

    public final void startCustomerService(Intent intent) {
        startChatActivity(intent);
    }

    public final void launchActivity(Intent intent) {
        startChatActivity(intent);
    }

    public final void callPhone(String telephone) {
        showCallDialog(telephone);
    }

    public final void showCallDialog(String telephone) {
        // TextUtils.isEmpty also catches null, so no dialog opens without a number.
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
        // Multiplying first avoids 6 / 7 truncating to 0. On a 1080-pixel screen: 6 * 1080 = 6480,
        // and 6480 / 7 = 925 after integer division.
        attributes.width = 6 * DeviceUtils.getScreenWidth() / 7;
        dialogWindow.setAttributes(attributes);
        dialog.show();

        callBtn.setOnClickListener(new DialogCallPhoneClickListener(this, dialog, telephone));
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));

    }

    /**
     * Empty here. Subclasses override it to handle their own views that register the activity as
     * click listener; onClick reaches it through its default case.
     */
    @Override
    protected void customOnClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Clicks on leftButton, rightTextView, the no-network view and a left text set by
        // setLeftButtonText reach this method; other views that register the activity fall
        // through to customOnClick. The rightButton case is swallowed on purpose so it never
        // reaches customOnClick.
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
        case R.id.noNetView:
            setNet();
            // Runs after setNet, so the content area is shown first and then the screen's reload
            // hooks run.
            reloadData();
            break;

        default:
            customOnClick(v);
            break;
        }
    }


    @Override
    protected boolean onCreateLFActivity(Bundle savedInstanceState) {
        // lay_whole holds the title bar, the content_lay container and the no-network view; the
        // subclass's content is inserted into it below.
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

        // The image back button starts hidden. The text view, with its arrow drawable, acts as the
        // back control.
        leftButton.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);

        leftTextView.setText("返回");
        Drawable drawable = getResources().getDrawable(R.drawable.back_selector);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(new BackClickListener(this));

        titleLay = leftRightView.findViewById(R.id.title_lay);
        // The newer screens' names point at the same view objects as the old fields.
        rightText = rightTextView;
        titleActionView = rightButton;
        searchBox = searchEdit;
        contentLay = (LinearLayout) leftRightView.findViewById(R.id.content_lay);
        noNetView = leftRightView.findViewById(R.id.noNetView);
        noNetView.setOnClickListener(this);
        // Comes from the subclass. If it is null, nothing is added and setContentView is not
        // called here.
        contentView = initContentView();
        if (contentView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout contentLay = (LinearLayout) leftRightView.findViewById(R.id.content_lay);
            contentLay.addView(contentView, lp);

            setContentView(leftRightView);
        }
        // All four names get the same view, or null when the layout has no shopCarNum view.
        shopCarCountView = shopCarNumText = cartCountView = animationLayer = (TextView) leftRightView.findViewById(R.id.shopCarNum);

        // Runs last, so a subclass's handleCreate can find both the title bar and its own content
        // views.
        handleCreate();
        return true;
    }

    @Override
    protected void uploadErrorMsgToUmeng(BasicResponse errorData) {
        StringBuilder errorKeyBuilder = new StringBuilder();
        String umengErrorKey = "initError";
        HashMap<String, String> volumes = new HashMap<String, String>();
        int errorCode = -1;
        // The BasicResponse HTTP code counts only when it is not -1.
        if (errorData.getHttpResponseCode() != -1) {
            errorCode = errorData.getHttpResponseCode();
        }
        if (errorCode != -1) {
            // For HTTP 404, for example, the map gets "404" mapped to "404_" plus the manifest
            // version name, and the event "NetError" is sent.
            umengErrorKey = errorCode + "_" + AppUtils.getVersionNameInManifest();
            volumes.put(String.valueOf(errorCode), umengErrorKey);
            MobclickAgent.onEvent(this, "NetError", volumes);
        } else {
            try {
                // getField finds public fields only, inherited ones included. If either field is
                // missing, the exception is caught below and no event is sent.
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
                // An event is sent only when a code was read. For code 3 with a null msg, the key
                // is "3_initError_" plus the version name, sent as "DataError".
                if (errorCode != -777) {
                    umengErrorKey = errorCode + "_" + umengErrorMsgValue + "_" + AppUtils.getVersionNameInManifest();
                    volumes.put(String.valueOf(errorCode), umengErrorKey);
                    MobclickAgent.onEvent(this, "DataError", volumes);
                }
            } catch (Exception e) {
                // Any failure here, such as a non-numeric code or a null code value, is only
                // printed; the reply goes on being handled.
                e.printStackTrace();
            }
        }
    }

    /**
     * A reply that found no network goes to setNoNet; a login reply while the quick-login dialog
     * is open goes to onLoginResult.
     */
    @Override
    protected void inflateContentViews(Object obj) {
        // The base handling runs first. The no-network check comes before the login check, so a
        // no-network login reply goes only to setNoNet.
        super.inflateContentViews(obj);
        if (obj instanceof BasicResponse && ((BasicResponse) obj).getErrCode() == DataServer.GET_DATA_CODE_NO_NET) {
            setNoNet();
        } else if (obj instanceof LoginRegisterResponse && loginDialog != null && loginDialog.isShowing()) {
            onLoginResult((LoginRegisterResponse) obj);
        }
    }

    @Override
    public void handleCreate() {
    }

    /**
     * Reads the extra written by putShopId. It is null when putShopId skipped an empty id.
     */
    public final String getShopId() {
        return getIntent().getStringExtra("shopId");
    }
}
