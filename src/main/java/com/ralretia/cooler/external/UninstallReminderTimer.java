/*
 * Limits the uninstall reminder to once an hour by storing the last show time in the External
 * preferences; callers check canShow and call recordShowTime when showing.
 */
package com.ralretia.cooler.external;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.ralretia.cooler.utils.PreferenceUtils;

public class UninstallReminderTimer {

    private static final String prefsName = "External";
    private static final SharedPreferences prefs =
            PreferenceUtils.getPreferences(prefsName);

    private static long getLastShowTime() {
        return PreferenceUtils.readValue(prefs, "UNINSTALL_REMINDER_SHOW_TIME", 0L);
    }

    public static void recordShowTime() {
        PreferenceUtils.writeValue(prefs,
                "UNINSTALL_REMINDER_SHOW_TIME",
                System.currentTimeMillis());
    }

    public static boolean canShow() {
        final long lastShowTime = getLastShowTime();
        // With nothing stored, the default of 0 makes the difference huge, so the first check
        // passes.
        return System.currentTimeMillis() - lastShowTime >= DateUtils.HOUR_IN_MILLIS;
    }

}
