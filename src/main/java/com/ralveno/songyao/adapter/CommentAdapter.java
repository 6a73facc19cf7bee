package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class CommentAdapter extends BaseAdapter {
    final Context context;
    final List<CommentContentBean> comments;

    public CommentAdapter(Context context, List<CommentContentBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_content_detail, null);
        }
        CommentContentBean comment = comments.get(position);
        ImageLoader.getInstance().displayImage(comment.userPhoto, (ImageView) convertView.findViewById(R.id.userHeader));
        ((TextView) convertView.findViewById(R.id.userName)).setText(comment.commentCreatedBy);
        ((RatingBar) convertView.findViewById(R.id.rate)).setRating(comment.score);
        ((TextView) convertView.findViewById(R.id.commentContent)).setText(comment.commentContent);
        GridView images = (GridView) convertView.findViewById(R.id.commentImage);
        boolean hasImages = comment.imgUrls != null && !comment.imgUrls.isEmpty();
        images.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        images.setAdapter(hasImages ? new CommentImageAdapter(context, comment.imgUrls) : null);
        return convertView;
    }
}
