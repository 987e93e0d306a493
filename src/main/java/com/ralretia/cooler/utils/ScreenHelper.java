/*
 * Listens for screen-on, screen-off and unlock broadcasts and forwards them to one listener.
 * register stores the listener, subscribes, and at once reports the current screen state. Callers
 * therefore get an initial onScreenOn or onScreenOff without waiting for a broadcast. isScreenOn
 * can also be called on its own.
 */
package com.ralretia.cooler.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.ralretia.cooler.app.CoolerMasterApplication;

/**
 * 屏幕状态监听
 */
public class ScreenHelper extends BroadcastReceiver {

  public interface ScreenListener {
    void onScreenOn();

    void onScreenOff();

    void onUserPresent();

    /**
     * Empty implementations, so a subclass overrides only the callbacks it needs.
     */
    abstract class ScreenListenerAdapter implements ScreenListener{
      @Override public void onScreenOn() {

      }

      @Override public void onScreenOff() {

      }

      @Override public void onUserPresent() {

      }
    }
  }
  private ScreenListener listener;

  private void dispatchScreenState() {
    // A null listener turns this initial report into a no-op.
    if (isScreenOn()) {
      if (listener != null) {
        listener.onScreenOn();
      }
    } else {
      if (listener != null) {
        listener.onScreenOff();
      }
    }
  }

  public static boolean isScreenOn() {
    PowerManager manager =
        (PowerManager) CoolerMasterApplication.getInstance().getSystemService(Context.POWER_SERVICE);
    // isInteractive replaces isScreenOn from API 20 (KITKAT_WATCH); older devices use the older
    // call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      return manager.isInteractive();
    } else {
      return manager.isScreenOn();
    }
  }

  public void register(Context context, ScreenListener listener) {
    this.listener = listener;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);
    context.registerReceiver(this, filter);
    dispatchScreenState();
  }

  public void unregister(Context context) {
    // Throws if this receiver isn't registered on that context; ScreenMonitor.unregister swallows
    // that error instead.
    context.unregisterReceiver(this);
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
      listener.onScreenOn();
    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
      listener.onScreenOff();
    } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
      listener.onUserPresent();
    }
  }
}
