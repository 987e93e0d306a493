/*
 * Static helpers for runtime permissions: checking grants against the application context, issuing
 * the system request, and turning a grant-results array into one callback call per listener.
 */
package com.ralretia.cooler.permission.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralretia.cooler.app.CoolerMasterApplication;

import java.util.List;

public class PermissionUtils {

    @NonNull
    public static String join(@NonNull String... permissions) {
        return TextUtils.join("_", permissions);
    }

    public static boolean hasPermissions(@NonNull String... permissions) {
        // Below Android 6.0, permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // All permissions must be granted; an empty list counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(CoolerMasterApplication.getInstance(),
                    permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有权限在下一次请求时不再需要出示解释
     */
    private static boolean isDeniedForever(@NonNull Activity activity,
                                               @NonNull String... permissions) {
        // A permission that is not granted and needs no rationale counts as permanently denied,
        // and one such permission among several is enough. This method is only reached from
        // dispatchResult after a denial, where a false rationale flag carries that meaning.
        for (String permission : permissions) {
            final boolean should = ActivityCompat
                    .shouldShowRequestPermissionRationale(activity, permission);
            if (!should && ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 派发权限授权结果
     */
    public static void dispatchResult(@NonNull Activity activity, int requestCode,
                                      @NonNull String[] permissions,
                                      @NonNull int[] grantResults,
                                      @NonNull List<PermissionCallback> callbacks) {
        // An empty grantResults, as delivered for a cancelled request, counts as denied rather
        // than granted.
        boolean granted = grantResults.length > 0;
        for (final int permissionState : grantResults) {
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // For example, results {GRANTED, DENIED} make granted false, so every callback gets
        // onDenied with the same never flag.
        final boolean never = !granted && isDeniedForever(activity, permissions);
        for (PermissionCallback callback : callbacks) {
            if (granted) {
                callback.onGranted(requestCode, permissions);
            } else {
                callback.onDenied(requestCode, never, permissions);
            }
        }
    }

    public static void requestPermissions(@NonNull Activity activity, int requestCode,
                                          @NonNull String... permissions) {
        // The result arrives asynchronously in the activity's onRequestPermissionsResult, not
        // here.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

}
