/*
 * Draws a row of page dots for a ScrollLayout, showing at most nine dots at a time: those of the
 * group of nine that holds the current page. bindScrollLayout takes the page count from the
 * layout's child count, draws the dots for the layout's current index and registers a
 * PageIndicatorListener built with this view. The count is read only there, so pages added to the
 * layout later are not counted until bindScrollLayout is called again.
 */
package com.ralveno.songyao.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralveno.songyao.R;

/**
 * @Description:PageControlView
 */
public class PageControlView extends LinearLayout {
    private int pageCount;
    private Context context;

    public PageControlView(Context context) {
        super(context);
        setContext(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void bindScrollLayout(ScrollLayout scrollLayout) {
        this.pageCount = scrollLayout.getChildCount();
        this.updateIndicators(scrollLayout.getCurrentScreenIndex());
        scrollLayout.setOnScreenChangeListener(new PageIndicatorListener(this));
    }

    void updateIndicators(int currentIndex) {
        // Each call rebuilds the dots from scratch, so the old ones must be removed first or they
        // would pile up.
        this.removeAllViews();

        // 指示器每九个为一组, 只显示当前页所在的一组
        int currentPage = currentIndex + 1;
        int diviCount = pageCount;
        if (diviCount < 1)
            return;
        
        // Pages are 1-based here, and the ternary keeps page 9 in the first group: currentIndex 8
        // gives page 9, base 0 and dots for pages 1 to 9; currentIndex 9 gives page 10, base 9
        // and, with 12 pages, dots for pages 10 to 12 with the first one focused.
        int basePage = currentPage % 9 == 0 ? currentPage / 9 - 1 : currentPage / 9;
        int baseNum = basePage * 9;
        // A currentIndex of -1 gives page 0, base -1 and baseNum -9, which is clamped to 0.
        if (baseNum < 0)
            baseNum = 0;
        
        for (int i = 0; i < 9 && baseNum + i + 1 <= diviCount; i++) {
            // A layout with a single page gets no dots at all.
            if (diviCount < 2)
                break;
            
            ImageView pageIndicator = new ImageView(context);
            if (baseNum + i + 1 == currentPage) {
                pageIndicator.setImageResource(R.drawable.page_indicator_focused);
            } else {
                pageIndicator.setImageResource(R.drawable.page_indicator);
            }
            // setPadding takes raw pixels, so the spacing between dots does not scale with screen
            // density.
            pageIndicator.setPadding(10, 10, 10, 10);
            this.addView(pageIndicator);
        }
    }
}
