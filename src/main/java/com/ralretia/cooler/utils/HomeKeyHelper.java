/*
 * Watches the close-system-dialogs broadcast and maps its reason extra to home or recent-apps
 * callbacks on one listener. register and unregister must be called on the same context. The
 * listener can be set or replaced at any time, and a null listener drops events.
 */
package com.ralretia.cooler.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class HomeKeyHelper extends BroadcastReceiver {
    private static final String REASON_EXTRA = "reason";
    private static final String HOME_KEY_REASON = "homekey";
    private static final String RECENT_APPS_REASON = "recentapps";

    private HomeKeyListener listener;

    public void register(Context context) {
        context.registerReceiver(this,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no reason, or with any other reason, is ignored.
        String reason = intent.getStringExtra(REASON_EXTRA);
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            if (!TextUtils.isEmpty(reason)) {
                // The field is read once into a local, so a concurrent setListener can't change it
                // between the null check and the call.
                HomeKeyListener listener = this.listener;
                if (listener == null) {
                    return;
                }
                if (reason.equals(HOME_KEY_REASON)) {
                    listener.onHomePressed();
                } else if (reason.equals(RECENT_APPS_REASON)) {
                    listener.onRecentAppsPressed();
                }
            }
        }
    }

    public interface HomeKeyListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }
}
