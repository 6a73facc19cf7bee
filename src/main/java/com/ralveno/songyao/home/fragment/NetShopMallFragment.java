/*
 * Builds a mall page from one serialized mall record passed in the fragment arguments.
 * onCreateView finds the section containers and calls refreshLayouts, which empties them and
 * rebuilds the flash sale, brand sale, brand recommendation, theme sale and hot sale blocks from
 * image and link data, hiding any section whose data is null. createSaleView makes each section's
 * header banner and createLineLayout makes rows of image tiles. The hot sale product grid uses a
 * CartAnimator stored on the hosting MallActivity and built over the products list; onGetData
 * refills that list in place and notifies the adapter.
 */
package com.ralveno.songyao.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.CartAnimator;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.BaseFragment;
import com.ralveno.songyao.bean.mall.BrandListItem;
import com.ralveno.songyao.bean.mall.BrandRecommend;
import com.ralveno.songyao.bean.mall.BrandRecommendData;
import com.ralveno.songyao.bean.mall.BrandSale;
import com.ralveno.songyao.bean.mall.BrandSaleListData;
import com.ralveno.songyao.bean.mall.FlashSale;
import com.ralveno.songyao.bean.mall.FlashSaleData;
import com.ralveno.songyao.bean.mall.HotSale;
import com.ralveno.songyao.bean.mall.MallData;
import com.ralveno.songyao.bean.mall.SymptomItem;
import com.ralveno.songyao.bean.mall.ThemeSale;
import com.ralveno.songyao.bean.mall.ThemeSaleData;
import com.ralveno.songyao.bean.mall.ToH5Item;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.view.NGridView;
import com.ralveno.songyao.mall.BrandGridAdapter;
import com.ralveno.songyao.mall.MallActivity;
import com.ralveno.songyao.request.MallProductRequest;
import com.ralveno.songyao.response.MallProductResponse;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.data.OnGetDataListener;
import com.soldaren.commons.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each MallProductRequest it creates is given this fragment as its OnGetDataListener, so the
 * fragment implements onGetData.
 */
public class NetShopMallFragment extends BaseFragment implements OnGetDataListener {
    private TextView mallDesc;
    private TextView mallNotice;
    private LinearLayout mallNoticeLayout;
    private View flashSpace;
    private LinearLayout hotSaleLayout;
    private LinearLayout hotSaleView;
    private LinearLayout themeSaleLayout;
    private LinearLayout themeSaleView;
    private LinearLayout brandRecommendLayout;
    private LinearLayout brandRecommendView;
    private LinearLayout brandSaleLayout;
    private LinearLayout brandSaleView;
    private LinearLayout flashSaleLayout;
    private LinearLayout flashSaleView;
    /**
     * Set only from the arguments in onCreateView; refreshLayouts dereferences it without a check,
     * so it must be set before any call.
     */
    private MallData.B2CDBMall mallData;
    /**
     * This same list object is handed to the CartAnimator constructor, so it is cleared and
     * refilled in place rather than replaced.
     */
    List<ListProductBean> products = new ArrayList<>();

    private final int modeNone = 0;
    private final int modeSingle = 1;
    private final int modePair = 2;

    // 将fragment与xml文件关联
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against the container here.
        View rootView = inflater.inflate(R.layout.lay_fragment_newmall, null);

        flashSaleView = (LinearLayout) rootView.findViewById(R.id.flashSaleView);
        flashSpace = flashSaleView.findViewById(R.id.flashSpace);
        flashSaleLayout = (LinearLayout) rootView.findViewById(R.id.flashSaleLayout);
        brandSaleView = (LinearLayout) rootView.findViewById(R.id.brandSaleView);
        brandSaleLayout = (LinearLayout) rootView.findViewById(R.id.brandSaleLayout);
        brandRecommendView = (LinearLayout) rootView.findViewById(R.id.brandRecommendView);
        brandRecommendLayout = (LinearLayout) rootView.findViewById(R.id.brandRecommendLayout);
        themeSaleView = (LinearLayout) rootView.findViewById(R.id.themeSaleView);
        themeSaleLayout = (LinearLayout) rootView.findViewById(R.id.themeSaleLayout);
        hotSaleView = (LinearLayout) rootView.findViewById(R.id.hotSaleView);
        hotSaleLayout = (LinearLayout) rootView.findViewById(R.id.hotSaleLayout);
        mallNoticeLayout = (LinearLayout) rootView.findViewById(R.id.mallNoticeLayout);

        mallNotice = (TextView) mallNoticeLayout.findViewById(R.id.mallNotice);
        mallDesc = (TextView) mallNoticeLayout.findViewById(R.id.mall_desc);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments bundle, nothing is read and refreshLayouts is not run, leaving
            // every section as inflated.
            mallData = (MallData.B2CDBMall) bundle.getSerializable("B2CdbMall");
            // Both texts are set together or not at all; if either is null, both views keep their
            // layout defaults.
            if (mallData.descNew != null && mallData.desc != null) {
                mallNotice.setText(mallData.descNew);
                mallDesc.setText(mallData.desc);
            }
            refreshLayouts();
        }

        return rootView;
    }

    public void refreshLayouts() {
        // Clearing first makes refreshLayouts repeatable: a second call rebuilds each section
        // instead of appending duplicates. The outer section views are only shown or hidden below,
        // not cleared.
        flashSaleLayout.removeAllViews();
        brandRecommendLayout.removeAllViews();
        brandSaleLayout.removeAllViews();
        hotSaleLayout.removeAllViews();
        themeSaleLayout.removeAllViews();

        // 闪购
        FlashSale flashSale = mallData.flashSale;
        if (flashSale != null) {
            flashSaleView.setVisibility(View.VISIBLE);
            // createSaleView returns null when neither header image URL is set, so the section
            // then starts directly with its rows.
            View baseView = createSaleView(flashSale.width, flashSale.height, flashSale.imageUrl, flashSale.toUrl,
                    flashSale.width2, flashSale.height2, flashSale.imageUrl2, flashSale.toUrl2);
            if (baseView != null) {
                flashSaleLayout.addView(baseView);
            }
            List<FlashSaleData> list = flashSale.list;
            if (list != null && !list.isEmpty()) {
                for (FlashSaleData data : list) {
                    List<ToH5Item> lineList = data.lineList;
                    // Type 0 tags tiles from this section for SaleItemClickListener; brand sale
                    // rows pass 1 and theme rows pass 2.
                    LinearLayout layout = createLineLayout(data.width, data.height, lineList, 0);
                    flashSaleLayout.addView(layout);
                }
            }

        } else {
            flashSaleView.setVisibility(View.GONE);
        }

        // 品牌闪购
        BrandSale brandSale = mallData.brandSale;
        if (brandSale != null) {
            brandSaleView.setVisibility(View.VISIBLE);
            View baseView = createSaleView(brandSale.width, brandSale.height, brandSale.imageUrl, brandSale.toUrl,
                    brandSale.width2, brandSale.height2, brandSale.imageUrl2, brandSale.toUrl2);
            if (baseView != null) {
                brandSaleLayout.addView(baseView);
            }
            List<BrandListItem> brandList = brandSale.brandList;
            if (brandList != null && !brandList.isEmpty()) {
                // Only a list of exactly three brands is drawn, as one large left tile and two
                // stacked right tiles; any other count adds nothing from brandList.
                if (brandList.size() == 3) {
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    // Sizes follow the same 720-unit design width used for the symptom button
                    // height below: the 360-wide left tile and 360-wide right column fill 720, and
                    // the two 167-high right tiles stack to the 334 row height.
                    CommonUtils.setScaledSize(layout, 720, 334);

                    // 第一个品牌(左)
                    ImageView brandOneIv = new ImageView(getActivity());
                    brandOneIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    CommonUtils.setScaledSize(brandOneIv, 360, 334);
                    ImageLoader.getInstance().displayImage(brandList.get(0).icon, brandOneIv);

                    // Each listener receives the whole brand list rather than a single entry; a
                    // tile whose toUrl is empty gets no listener and stays unclickable.
                    if (!TextUtils.isEmpty(brandList.get(0).toUrl))
                        brandOneIv.setOnClickListener(
                                new BrandClickListener(this, brandList));

                    // 右边两个品牌
                    LinearLayout layout2 = new LinearLayout(getActivity());
                    layout2.setOrientation(LinearLayout.VERTICAL);
                    CommonUtils.setScaledSize(layout2, 360, 334);

                    ImageView brandIv2 = new ImageView(getActivity());
                    brandIv2.setScaleType(ImageView.ScaleType.FIT_XY);
                    CommonUtils.setScaledSize(brandIv2, 360, 167);
                    ImageLoader.getInstance().displayImage(brandList.get(1).icon, brandIv2);

                    ImageView brandIv3 = new ImageView(getActivity());
                    brandIv3.setScaleType(ImageView.ScaleType.FIT_XY);
                    CommonUtils.setScaledSize(brandIv3, 360, 167);
                    ImageLoader.getInstance().displayImage(brandList.get(2).icon, brandIv3);

                    if (!TextUtils.isEmpty(brandList.get(1).toUrl)) {
                        brandIv2.setOnClickListener(
                                new BrandSecondClickListener(this, brandList));
                    }

                    if (!TextUtils.isEmpty(brandList.get(2).toUrl)) {
                        brandIv3.setOnClickListener(
                                new BrandThirdClickListener(this, brandList));
                    }

                    layout2.addView(brandIv2);
                    layout2.addView(brandIv3);

                    layout.addView(brandOneIv);
                    layout.addView(layout2);

                    brandSaleLayout.addView(layout);
                }
            }

            BrandSaleListData saleList = brandSale.saleList;
            if (saleList != null) {
                if (saleList.lineList != null && !saleList.lineList.isEmpty()) {
                    // The brand sale list produces a single row, unlike flash sale, which adds one
                    // row per data entry.
                    LinearLayout layout = createLineLayout(saleList.width, saleList.height, saleList.lineList, 1);
                    brandSaleLayout.addView(layout);
                }
            }

        } else {
            brandSaleView.setVisibility(View.GONE);
        }

        // 品牌推荐
        BrandRecommend brandRecommend = mallData.brandRecommend;
        if (brandRecommend != null) {
            brandRecommendView.setVisibility(View.VISIBLE);
            View baseView = createSaleView(brandRecommend.width, brandRecommend.height, brandRecommend.imageUrl, brandRecommend.toUrl,
                    brandRecommend.width2, brandRecommend.height2, brandRecommend.imageUrl2, brandRecommend.toUrl2);
            if (baseView != null) {
                brandRecommendLayout.addView(baseView);
            }
            BrandRecommendData list = brandRecommend.list;
            if (list != null && list.lineList != null && !list.lineList.isEmpty()) {
                NGridView recommendGridView = new NGridView(getActivity());
                // A ColorDrawable of 0 is fully transparent, so tapping a tile shows no selector
                // highlight.
                recommendGridView.setSelector(new ColorDrawable(0));
                recommendGridView.setVerticalScrollBarEnabled(false);
                recommendGridView.setNumColumns(4);
                BrandGridAdapter brandGridAdapter = new BrandGridAdapter(getActivity(), list.lineList, list.width, list.height);
                recommendGridView.setAdapter(brandGridAdapter);
                brandRecommendLayout.addView(recommendGridView);
            }

        } else {
            brandRecommendView.setVisibility(View.GONE);
        }

        // 专题闪购
        ThemeSale themeSale = mallData.themeSale;
        if (themeSale != null) {
            themeSaleView.setVisibility(View.VISIBLE);
            View baseView = createSaleView(themeSale.width, themeSale.height, themeSale.imageUrl, themeSale.toUrl,
                    themeSale.width2, themeSale.height2, themeSale.imageUrl2, themeSale.toUrl2);
            if (baseView != null) {
                themeSaleLayout.addView(baseView);
            }
            List<ThemeSaleData> list = themeSale.list;
            if (list != null && !list.isEmpty()) {
                // All theme rows go into one wrapper, so the section gets a single child after its
                // header.
                LinearLayout layout = new LinearLayout(getActivity());
                // Each theme row stacks under the previous one.
                layout.setOrientation(LinearLayout.VERTICAL);

                for (ThemeSaleData data : list) {
                    List<ToH5Item> lineList = data.lineList;
                    LinearLayout newLayout = createLineLayout(data.width, data.height, lineList, 2);
                    layout.addView(newLayout);
                }

                themeSaleLayout.addView(layout);
            }
        } else {
            themeSaleView.setVisibility(View.GONE);
        }

        // 精选好药
        HotSale hotSale = mallData.hotSale;
        if (hotSale != null) {
            hotSaleView.setVisibility(View.VISIBLE);
            View baseView = createSaleView(hotSale.width, hotSale.height, hotSale.imageUrl, hotSale.toUrl,
                    hotSale.width2, hotSale.height2, hotSale.imageUrl2, hotSale.toUrl2);
            if (baseView != null) {
                hotSaleLayout.addView(baseView);
            }
            List<SymptomItem> symptomList = hotSale.symptomList;
            if (symptomList != null && !symptomList.isEmpty()) {
                // The symptom buttons scroll sideways inside a white strip, and the RadioGroup
                // keeps at most one of them checked.
                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getActivity());
                horizontalScrollView.setBackgroundColor(getResources().getColor(R.color.white));
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                RadioGroup radioGroup = new RadioGroup(getActivity());
                radioGroup.setGravity(Gravity.CENTER_VERTICAL);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);

                for (SymptomItem item : symptomList) {
                    RadioButton button = new RadioButton(getActivity());
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                    int buttonHeight = 48;
                    // Scales 48 design units by screen width over 720, multiplying before the
                    // integer division: a 1080-pixel-wide screen gives 48*1080/720 = 72 px.
                    params.height = buttonHeight * DeviceUtils.getScreenWidth() / 720;
                    button.setGravity(Gravity.CENTER);
                    button.setTextColor(getResources().getColor(R.color.color_313333));
                    button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_mall_category_normal));
                    button.setSingleLine();
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    int padding = 30;
                    // Padding and margins are raw pixel values, not scaled by screen width like
                    // the height.
                    button.setPadding(padding, 0, padding, 0);
                    int margin = 28;
                    params.setMargins(margin, 10, margin, 10);
                    button.setLayoutParams(params);
                    // A transparent button drawable removes the radio circle, leaving only the
                    // shaped background and text.
                    button.setButtonDrawable(android.R.color.transparent);
                    // Runs before the current button is added, so the first button is checked only
                    // once a second symptom is processed; a list of one symptom leaves it
                    // unchecked. Checking it fires the SymptomCheckListener attached to it in the
                    // first pass; later passes find it already checked and fire nothing.
                    if (radioGroup.getChildCount() > 0) {
                        RadioButton rBtn = (RadioButton) radioGroup.getChildAt(0);
                        rBtn.setChecked(true);
                    }
                    button.setOnClickListener(new SymptomClickListener(this, item));
                    button.setOnCheckedChangeListener(new SymptomCheckListener(this));
                    button.setText(item.symptomName);

                    radioGroup.addView(button);
                }

                horizontalScrollView.addView(radioGroup);
                hotSaleLayout.addView(horizontalScrollView);

                // 商品列表

                List<ListProductBean> recommendHotlist = hotSale.recommendHotlist;
                if (recommendHotlist != null && !recommendHotlist.isEmpty()) {
                    // Replaced only when recommendations are present; otherwise products keeps
                    // whatever an earlier refresh or onGetData left in it.
                    products.clear();
                    products.addAll(recommendHotlist);
                }

                final NGridView goodsGridView = new NGridView(getActivity());
                // The following lines build a fresh CartAnimator over products on every refresh
                // and store it on MallActivity. The fragment must therefore be hosted by
                // MallActivity, and onGetData later notifies this same adapter.
                goodsGridView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
                ((MallActivity) getActivity()).cartAnimator = new CartAnimator(true,(BaseActivity) getActivity(), products);
                ((MallActivity) getActivity()).cartAnimator.source = "mall";
                // A type of 1 gives a one-column grid with the LIST layout mode; any other value
                // gives two columns with BIG, so column count and adapter mode change together.
                if (hotSale.type == 1) {
                    goodsGridView.setNumColumns(1);
                    ((MallActivity) getActivity()).cartAnimator.setLayoutMode(CartAnimator.LayoutMode.LIST);
                } else {
                    goodsGridView.setNumColumns(2);
                    ((MallActivity) getActivity()).cartAnimator.setLayoutMode(CartAnimator.LayoutMode.BIG);
                }
                // The grid must be added before the empty view below, which is inserted into the
                // grid's parent.
                hotSaleLayout.addView(goodsGridView);

                //设置默认的emptyview
                TextView emtpyView = new TextView(getActivity());
                CommonUtils.setScaledSize(emtpyView, 720, 360);
                emtpyView.setText("暂无商品");
                emtpyView.setGravity(Gravity.CENTER);
                emtpyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((ViewGroup) goodsGridView.getParent()).addView(emtpyView);
                // While the adapter has no items, the grid hides itself and shows the "暂无商品" text
                // instead.
                goodsGridView.setEmptyView(emtpyView);
                goodsGridView.setAdapter(((MallActivity) getActivity()).cartAnimator);
            }
        } else {
            hotSaleView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one horizontal row, the LinearLayout default, with one image tile per item, passing
     * the row's width, height and item count to CommonUtils for each tile and for the row. A null
     * or empty list returns an empty layout instead of null, so callers can add the result without
     * a check.
     */
    private LinearLayout createLineLayout(int width, int height, List<ToH5Item> lineList, int type) {
        LinearLayout layout = new LinearLayout(getActivity());

        if (lineList == null || lineList.isEmpty()) {
            return layout;
        }
        for (ToH5Item item : lineList) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            CommonUtils.setScaledItemSize(imageView, width, height, lineList.size());
            ImageLoader.getInstance().displayImage(item.icon, imageView);
            // Called once per tile with identical arguments, so the row size is simply set again
            // on each pass.
            CommonUtils.setScaledLineSize(layout, width, height, lineList.size());

            // Tiles without a target URL get no click listener.
            if (!TextUtils.isEmpty(item.toUrl)) {
                imageView.setOnClickListener(
                        new SaleItemClickListener(this, type, item));
            }

            layout.addView(imageView);
        }

        return layout;
    }

    /**
     * Header banner for a section: a main image with a second image aligned to its right edge,
     * both inside a RelativeLayout. It returns null only when both URLs are empty; otherwise both
     * image views are added even if only one URL is set.
     */
    private View createSaleView(int width, int height, String imageUrl, String toUrl,
                                int width2, int height2, String imageUrl2, String toUrl2) {
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(imageUrl2)) {
            // 闪购
            RelativeLayout layout = new RelativeLayout(getActivity());

            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageView imageView2 = new ImageView(getActivity());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            CommonUtils.setScaledItemSize(imageView, width, height, 1);

            // The second image takes the main image's scaled height and keeps its own
            // width2:height2 ratio. With a height of 100, width2 120 and height2 80, its width is
            // 100*120/80 = 150. It reads the layout params that setScaledItemSize set just above,
            // so that call must come first, and a height2 of 0 throws ArithmeticException.
            int imageWidth = imageView.getLayoutParams().height * width2 / height2;
            int imageHeight = imageView.getLayoutParams().height;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  // 居右
            imageView2.setLayoutParams(params);

            // Added after the main image, so the right-aligned image draws on top of it.
            layout.addView(imageView);
            layout.addView(imageView2);

            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView);
                if (!TextUtils.isEmpty(toUrl)) {
                    imageView.setOnClickListener(new SaleImageClickListener(this, toUrl));
                }
            }
            if (!TextUtils.isEmpty(imageUrl2)) {
                ImageLoader.getInstance().displayImage(imageUrl2, imageView2);
                if (!TextUtils.isEmpty(toUrl2)) {
                    imageView2.setOnClickListener(new SaleBadgeClickListener(this, toUrl2));
                }
            }

            return layout;
        }
        return null;
    }

    public void loadProducts(String type) {
        // The request is built with this fragment as its listener, and the type string goes out as
        // the category id; the call returns at once and the reply comes back asynchronously.
        MallProductRequest request = new MallProductRequest(this);
        request.cateId = type;
        DataServer.asyncGetData(request, MallProductResponse.class, basicHandler);
    }

    /**
     * Adds biCode as a query parameter after dropping one trailing "&" and then one trailing "?".
     * For example, "a.html?x=1&" becomes "a.html?x=1&biCode=7", while "a.html?" and "a.html" both
     * become "a.html?biCode=7".
     */
    public String appendBiCode(String url, String newBiCode) {
        StringBuilder sb = new StringBuilder(url);
        if (sb.toString().endsWith("&")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        if (sb.toString().endsWith("?")) {
            sb.delete(sb.length() - 1, sb.length());
        }

        // A "?" anywhere in what remains means a query already exists, so the parameter is joined
        // with "&".
        if (sb.toString().contains("?")) {
            sb.append("&").append("biCode=").append(newBiCode);
        } else {
            sb.append("?").append("biCode=").append(newBiCode);
        }
        return sb.toString();
    }

    /**
     * Only a code of 0 with non-null data changes the list; null data with code 0 is ignored, and
     * any other code shows the server message as a toast. The notify call needs the CartAnimator
     * that refreshLayouts creates in its hot sale branch.
     */
    @Override
    public void onGetData(Object result) {
        MallProductResponse td = (MallProductResponse) result;
        if (td.code == 0) {
            List<ListProductBean> data = td.data;
            if (data != null) {
                products.clear();
                products.addAll(data);
                ((MallActivity) getActivity()).cartAnimator.notifyDataSetChanged();
            }
        } else {
            ((BaseActivity) getActivity()).showToast(td.msg);
        }
    }
}
