/*
 * Drives the ad carousel's timed auto-advance. Message 1 moves the pager to the page after the
 * counter and schedules the next tick six seconds later, message 3 only schedules a tick, and
 * message 4 copies the selected page into the counter. Every message first removes any pending
 * tick, so at most one tick is queued.
 */
package com.ralveno.songyao.home;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 首页Handler
 */
public final class HomeHandler extends Handler {

  private WeakReference<HomeActivity> activityRef;

  private int counter = 0;

  protected HomeHandler(WeakReference<HomeActivity> handlerRef) {
    activityRef = handlerRef;
  }

  public final void resetCounter() {
    counter = 0;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    HomeActivity activity = activityRef.get();
    if (activity == null) {
      return;
    }
    if (activity.handler.hasMessages(1)) {
      activity.handler.removeMessages(1);
    }
    switch (msg.what) {

    case 1:
      counter++;
      activity.adPager.setCurrentItem(counter);
      activity.handler.sendEmptyMessageDelayed(1, 6000);
      break;

     case 3:
        activity.handler.sendEmptyMessageDelayed(1, 6000);
        break;
    case 4:
      // This lets the next tick continue from a page the user swiped to: after a swipe to page 5,
      // the tick moves to page 6.
      counter = msg.arg1;
      break;
    }

  }
}
