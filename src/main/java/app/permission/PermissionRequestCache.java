/*
 * Stores, per set of permissions, a denied flag, an auto-request count and the time of the last
 * auto request in the "Permission" preferences. Each entry's key is one of three prefixes plus
 * PermissionUtils.join of the permission array, so the three values never share a key. Getters
 * return 0L, 0 or false when nothing is stored.
 */
package app.permission;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralretia.cooler.permission.core.PermissionUtils;
import com.ralretia.cooler.utils.PreferenceUtils;

public class PermissionRequestCache {
    private static final String DENIED_KEY_PREFIX = "PermissionDenied_";
    private static final String AUTO_REQUEST_KEY_PREFIX = "AutoRequest_";
    private static final String AUTO_REQUEST_TIME_KEY_PREFIX = "AutoRequestTime_";
    /**
     * Opened once, when the class is loaded, and shared by every method.
     */
    private static final SharedPreferences PREFS = PreferenceUtils.getPreferences("Permission");

    public static long getAutoRequestTime(@NonNull String[] permissions) {
        String key = buildKey(AUTO_REQUEST_TIME_KEY_PREFIX, permissions);
        // Returns the millisecond time saved by setAutoRequestTime, or 0 if none was saved.
        return PreferenceUtils.readValue(PREFS, key, 0L);
    }

    public static int getAutoRequestCount(@NonNull String[] permissions) {
        String key = buildKey(AUTO_REQUEST_KEY_PREFIX, permissions);
        return PreferenceUtils.readValue(PREFS, key, 0);
    }

    /**
     * The same joined string gives the same key, so callers must pass the permissions in the same
     * form each time.
     */
    private static String buildKey(String prefix, @NonNull String[] permissions) {
        return prefix + PermissionUtils.join(permissions);
    }

    public static boolean isPermissionDenied(@NonNull String[] permissions) {
        String key = buildKey(DENIED_KEY_PREFIX, permissions);
        return PreferenceUtils.readValue(PREFS, key, false);
    }

    public static void setAutoRequestTime(@NonNull String[] permissions) {
        String key = buildKey(AUTO_REQUEST_TIME_KEY_PREFIX, permissions);
        PreferenceUtils.writeValue(PREFS, key, System.currentTimeMillis());
    }

    public static void incrementAutoRequest(@NonNull String[] permissions) {
        // Reads the stored count, which is 0 if absent, and writes it back plus one, so the first
        // call stores 1.
        setAutoRequestCount(permissions, getAutoRequestCount(permissions) + 1);
    }

    public static void setAutoRequestCount(@NonNull String[] permissions, int count) {
        String key = buildKey(AUTO_REQUEST_KEY_PREFIX, permissions);
        PreferenceUtils.writeValue(PREFS, key, count);
    }

    public static void setPermissionDenied(@NonNull String[] permissions) {
        String key = buildKey(DENIED_KEY_PREFIX, permissions);
        // Only true is ever written here; no method in this class clears the flag.
        PreferenceUtils.writeValue(PREFS, key, true);
    }
}
