/*
 * Static accessors for a SharedPreferences file named "application_info" that holds the first run
 * time, the last stored version code and a first-splash flag, all read and written through
 * PreferenceUtils.
 */
package com.ralretia.cooler.app;

import android.content.SharedPreferences;

import com.ralretia.cooler.utils.PreferenceUtils;

public class AppInfoPrefs {

    private static final String PREFS_NAME = "application_info";
    private static final String FIRST_RUNNING_TIME_KEY = "FIRST_RUNNING_TIME";
    private static final String OLD_VERSION_CODE_KEY = "OLD_VERSION_CODE";
    private static final SharedPreferences prefs = PreferenceUtils.getPreferences(PREFS_NAME);

    /**
     * 0 means no first run time has been recorded; CoolerMasterApplication treats a positive value
     * as proof of an earlier run.
     */
    public static long getFirstRunningTime() {
        return PreferenceUtils.readValue(prefs, FIRST_RUNNING_TIME_KEY, 0L);
    }

    public static int getOldVersionCode() {
        // -1 when no version code has been stored.
        return PreferenceUtils.readValue(prefs, OLD_VERSION_CODE_KEY, -1);
    }

    public static boolean isFirstEnterSplash() {
        // True until setFirstEnterSplash stores a value.
        return PreferenceUtils.readValue(prefs, "FIRST_ENTER_SPLASH", Boolean.TRUE);
    }

    /**
     * 是否第一次进入splash
     */
    public static void setFirstEnterSplash(boolean firstEnter) {
        PreferenceUtils.writeValue(prefs, "FIRST_ENTER_SPLASH", firstEnter);
    }

    public static void recordFirstRunningTime() {
        // Stores the current wall-clock time in milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        PreferenceUtils.writeValue(prefs, FIRST_RUNNING_TIME_KEY, currentTimeMillis);
    }

    public static void setOldVersionCode(int currentCode) {
        PreferenceUtils.writeValue(prefs, OLD_VERSION_CODE_KEY, currentCode);
    }
}
