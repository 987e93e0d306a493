/*
 * Static shortcuts for posting, delaying and cancelling runnables on the main looper through one
 * shared Handler.
 */
package com.ralretia.cooler.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

  private static final Handler handler = new Handler(Looper.getMainLooper());

  private MainThreadHandler() {
    //no instance
  }

  public static void post(Runnable r) {
    handler.post(r);
  }

  public static void postAtFrontOfQueue(Runnable r) {
    handler.postAtFrontOfQueue(r);
  }

  public static void postDelayed(Runnable r, long delayMillis) {
    handler.postDelayed(r, delayMillis);
  }

  /**
   * Removes only pending posts of this exact runnable instance.
   */
  public static void removeCallbacks(Runnable r) {
    handler.removeCallbacks(r);
  }
}
