// Stand-in for JCVideoPlayer (fm.jiecao, the 1.x API the app calls): a FrameLayout with a thumbnail
// (ivThumb), a start button (ivStart) and an optional title. No video plays: clicking start with a URL
// set hides the start button and makes this the playing player; releasing shows it again.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    private static ImageView.ScaleType thumbScaleType = ImageView.ScaleType.FIT_CENTER;
    private static JCVideoPlayer playing;

    public ImageView ivThumb;
    public ImageView ivStart;
    private final TextView tvTitle;
    private String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivThumb = new ImageView(context);
        ivThumb.setScaleType(thumbScaleType);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivStart = new ImageView(context);
        ivStart.setImageResource(android.R.drawable.ic_media_play);
        ivStart.setOnClickListener(this);
        addView(ivStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvTitle = new TextView(context);
        tvTitle.setVisibility(View.GONE);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Sets the scale type of the thumbnails of players set up from now on. */
    public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
        thumbScaleType = scaleType;
    }

    public void setUp(String url, String title, boolean ifShowTitle) {
        this.url = url;
        ivThumb.setScaleType(thumbScaleType);
        tvTitle.setText(title);
        tvTitle.setVisibility(ifShowTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == ivStart && url != null && url.length() > 0) {
            releaseAllVideos();
            playing = this;
            ivStart.setVisibility(View.GONE);
        }
    }

    /** Stops the playing player, if any: its start button shows again. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.ivStart.setVisibility(View.VISIBLE);
            playing = null;
        }
    }
}
