/*
 * A callback that PhotoViewAttacher invokes to close its screen, implemented by
 * FinishActivityListener.
 */
package com.ralveno.songyao.PhotoOrder.photoview;

public interface OnExitListener {

    /**
     * 界面需要退出时调用。
     */
    void onExit();
}
