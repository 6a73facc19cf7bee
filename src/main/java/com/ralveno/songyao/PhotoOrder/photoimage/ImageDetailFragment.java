/*
 * Shows one full-size image in the pager. newInstance stores the address in the arguments, and
 * onCreate reads it back. onCreateView inflates the image and progress views and wraps the image
 * in a PhotoViewAttacher whose exit finishes the activity. onActivityCreated starts the load only
 * after those views exist. A LoadingListener then drives the progress bar and the attacher through
 * the package-visible fields.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.PhotoOrder.photoview.PhotoViewAttacher;
import com.ralveno.songyao.R;

public final class ImageDetailFragment extends Fragment {

    private String url;
    private ImageView imageView;
    /**
     * download progress
     */
    ProgressBar progressBar;
    /**
     * This is created in onCreateView. LoadingListener calls its update once loading completes, so
     * it must exist before the load is started.
     */
    PhotoViewAttacher photoViewAttacher;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", imageUrl);
        imageDetailFragment.setArguments(bundle);
        return imageDetailFragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 图片显示选项，两处均使用 default_big
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_big)
                .showImageOnFail(R.drawable.default_big)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options, new LoadingListener(this));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave url null, and the loader then shows default_big, the image set
        // for an empty address.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnExitListener(new FinishActivityListener(this));
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        return view;
    }

}
