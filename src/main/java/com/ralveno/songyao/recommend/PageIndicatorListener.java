package com.ralveno.songyao.recommend;

/**
 * Moves the dots to the page the scroll layout turned to.
 */
final class PageIndicatorListener implements ScrollLayout.OnScreenChangeListener {
    final PageControlView pageControl;

    PageIndicatorListener(PageControlView pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public void onScreenChanged(int currentIndex) {
        // This is called after each page turn, and the dots follow the layout's index.
        pageControl.updateIndicators(currentIndex);
    }
}
