/*
 * Tracks screen-on, screen-off and unlock broadcasts like ScreenHelper, but onScreenOn carries a
 * flag. The flag tells the initial state report apart from a real broadcast. register stores the
 * listener, subscribes to the three actions and reports the current state at once. unregister
 * ignores failures, so it can be called when the receiver is not registered.
 */
package com.ralretia.cooler.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.ralretia.cooler.app.CoolerMasterApplication;

public class ScreenMonitor extends BroadcastReceiver {

    private ScreenStateListener listener;

    private void dispatchScreenState() {
        if (isScreenOn()) {
            if (listener != null) {
                // true marks the synchronous report made from register, not a SCREEN_ON broadcast.
                listener.onScreenOn(true);
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) CoolerMasterApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // API 20 and above report interactivity; earlier versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    public void register(Context context, ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(this, filter);
        dispatchScreenState();
    }

    public void unregister(Context context) {
        try {
            // Any exception, such as one from unregistering a receiver that was never registered,
            // is swallowed.
            context.unregisterReceiver(this);
        } catch (Exception ignored) {
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            // false marks a call that came from a real SCREEN_ON broadcast.
            listener.onScreenOn(false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            // USER_PRESENT arrives when the user gets past the keyguard after the screen turns on.
            listener.onUserPresent();
        }
    }

    public interface ScreenStateListener {
        void onScreenOn(boolean isInit);

        void onScreenOff();

        void onUserPresent();

        /**
         * No-op defaults, so a subclass overrides only the callbacks it needs.
         */
        abstract class ScreenStateAdapter implements ScreenStateListener {
            @Override public void onScreenOn(boolean isInit) {

            }

            @Override public void onScreenOff() {

            }

            @Override public void onUserPresent() {

            }
        }
    }
}
