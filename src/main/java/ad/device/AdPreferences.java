/*
 * Holds one named preference file for the ad code behind a single lazily created wrapper. Reads
 * and writes pass the caller's key and default through to PreferenceUtils.
 */
package ad.device;

import android.content.SharedPreferences;

import com.ralretia.cooler.utils.PreferenceUtils;

/**
 * 广告库的偏好存储
 */
public class AdPreferences {

    private static final String PREFS_NAME = "ad_preferences";
    private static AdPreferences defaultInstance;

    private final SharedPreferences preferences;

    private AdPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Synchronized, so concurrent first calls create only one wrapper; every later call returns
     * that same instance.
     */
    public static synchronized AdPreferences getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AdPreferences(PreferenceUtils.getPreferences(PREFS_NAME));
        }
        return defaultInstance;
    }

    public void putLong(String key, long value) {
        PreferenceUtils.writeValue(preferences, key, value);
    }

    public long getLong(String key, long defaultValue) {
        return PreferenceUtils.readValue(preferences, key, defaultValue);
    }

    /**
     * Same readValue path as getLong; the boolean default selects the boolean form of the call.
     */
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return PreferenceUtils.readValue(preferences, key, defaultValue);
    }
}
