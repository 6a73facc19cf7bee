/*
 * Builds its layout in code: a vertical LinearLayout holding a padded notice text and a two-column
 * grid, with CartAnimator as the grid's adapter over the products. It reads the serializable
 * "ueug" argument. Without that argument, the fragment shows an empty layout.
 */
package com.ralveno.songyao.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.BaseFragment;
import com.ralveno.songyao.anim.CartAnimator;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.view.NGridView;
import com.ralveno.songyao.response.HomeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The course-deal page (疗程优购) of the argument "ueug": its notice, then its products in two
 * columns, each with its course offer and the add-to-cart button. On UEUGMainActivity the grid is
 * the host's shopCartAnimator, which plays the fly-to-cart animation.
 */
public class UEUGFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        // Handles both cases where the data is absent: the fragment has no arguments, or the
        // arguments lack "ueug".
        HomeResponse.Ueug ueug = getArguments() == null ? null : (HomeResponse.Ueug) getArguments().getSerializable("ueug");
        if (ueug == null) {
            return root;
        }
        TextView desc = new TextView(getActivity());
        // 10 dp turned into pixels: at density 3.0 this is 30 px on each side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        desc.setPadding(padding, padding, padding, padding);
        desc.setText(ueug.desc);
        root.addView(desc);
        // A null product list becomes an empty one, so the adapter always gets a list and the grid
        // is simply empty.
        List<ListProductBean> products = ueug.productList != null ? ueug.productList : new ArrayList<ListProductBean>();
        // The host must be a BaseActivity, or this cast throws.
        CartAnimator grid = new CartAnimator(true, (BaseActivity) getActivity(), products);
        // Each new view replaces the host's animator with the newest grid, so the host always
        // plays the animation on the grid that is shown.
        if (getActivity() instanceof UEUGMainActivity) {
            ((UEUGMainActivity) getActivity()).shopCartAnimator = grid;
        }
        NGridView gridView = new NGridView(getActivity());
        gridView.setNumColumns(2);
        gridView.setAdapter(grid);
        root.addView(gridView);
        return root;
    }
}
