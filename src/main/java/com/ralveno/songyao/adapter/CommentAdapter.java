/*
 * Fills each comment row with the commenter's photo, name, star score and text, loading images
 * through the app-wide ImageLoader; the comment's pictures go into a nested grid backed by a
 * CommentImageAdapter.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.comment.CommentContentBean;

import java.util.List;

/**
 * The rows of all comments of a product, as the detail's preview shows them.
 */
public class CommentAdapter extends RowAdapter<CommentContentBean> {

    public CommentAdapter(Context context, List<CommentContentBean> comments) {
        super(context, comments, R.layout.item_comment_content_detail);
    }

    @Override
    protected void bind(View row, CommentContentBean comment, int position) {
        ImageLoader.getInstance().displayImage(comment.userPhoto, (ImageView) row.findViewById(R.id.userHeader));
        ((TextView) row.findViewById(R.id.userName)).setText(comment.commentCreatedBy);
        ((RatingBar) row.findViewById(R.id.rate)).setRating(comment.score);
        ((TextView) row.findViewById(R.id.commentContent)).setText(comment.commentContent);
        // Rows are reused, so the grid's visibility and adapter are set on every bind: a comment
        // with a null or empty list of pictures hides the grid and drops any adapter left there by
        // an earlier comment.
        GridView images = (GridView) row.findViewById(R.id.commentImage);
        boolean hasImages = comment.imgUrls != null && !comment.imgUrls.isEmpty();
        images.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        images.setAdapter(hasImages ? new CommentImageAdapter(context, comment.imgUrls) : null);
    }
}
