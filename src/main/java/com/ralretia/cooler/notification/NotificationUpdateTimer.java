/*
 * Rate-limits notification refreshes to one per 30 seconds, storing the last refresh time in the
 * cm_notification preferences so the limit survives process restarts.
 */
package com.ralretia.cooler.notification;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.ralretia.cooler.utils.PreferenceUtils;

public class NotificationUpdateTimer {

    private static final String PREFS_NAME = "cm_notification";
    private static final SharedPreferences prefs = PreferenceUtils.getPreferences(PREFS_NAME);

    private static long getLastUpdateTime() {
        return PreferenceUtils.readValue(prefs, "NOTIFICATION_UPDATE_TIME", 0L);
    }

    public static boolean shouldUpdate() {
        final long lastUpdateTime = getLastUpdateTime();
        // For example, a last update at 100000 ms and a current time of 125000 ms give 25000,
        // which is below 30000, so the result is false.
        return System.currentTimeMillis() - lastUpdateTime >= 30 * DateUtils.SECOND_IN_MILLIS;
    }

    public static void recordUpdateTime() {
        PreferenceUtils.writeValue(prefs, "NOTIFICATION_UPDATE_TIME", System.currentTimeMillis());
    }

}
