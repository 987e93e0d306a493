/*
 * Package, process and settings queries for the app, plus ad-library setup and activity launching.
 * Most lookups go through the application singleton's PackageManager or ActivityManager. They
 * report a missing package as null, -1 or false instead of throwing. isBlockedPackage combines the
 * system-app and input-method checks. initAdSdk configures the ad library and then sets the static
 * initialized flag.
 */
package com.ralretia.cooler.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralretia.cooler.R;
import com.ralretia.cooler.ad.config.AdConfig;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.library.ad.AdManager;
import com.safedk.android.utils.Logger;

public class AppUtils {

    /**
     * Scans the running processes for this process id and returns null if none matches.
     */
    public static String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager =
            (ActivityManager) CoolerMasterApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
            .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static PackageInfo getPackageInfo() {
        return getPackageInfo(CoolerMasterApplication.getInstance().getPackageName());
    }

    public static PackageInfo getPackageInfo(String pkgName) {
        try {
            PackageManager pm = CoolerMasterApplication.getInstance().getPackageManager();
            // A package that can't be found yields null, which getVersionCodeOf, getVersionName
            // and isSystemPackage each treat as absent.
            return pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    /**
     * 辅助功能服务监测
     *
     * @param c
     *         上下文
     *
     * @return true 服务已开启，false 服务未开启
     */
    public static boolean isAccessibilityEnabled(Context c) {
        // This stays 0 if the setting is missing, and the method then returns false.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(c.getApplicationContext().getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED);
            Logger2.logVerbose("accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Logger2.logVerbose("Error finding setting, default accessibility to not found: "
                + e.getMessage());
        }

        // The enabled-services setting holds a colon-separated list of service component names.
        TextUtils.SimpleStringSplitter mStringColonSplitter =
            new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Logger2.logVerbose("***ACCESSIBILIY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                c.getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String enabledService = mStringColonSplitter.next();

                    Logger2.logVerbose(
                        "-------------- > accessabilityService :: " + enabledService);
                    // A substring match on this app's package name is enough, and the first
                    // matching entry returns true.
                    if (enabledService.contains(c.getPackageName())) {
                        Logger2.logVerbose(
                            "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Logger2.logVerbose("***ACCESSIBILIY IS DISABLED***");
        }
        return false;
    }

    public static boolean hasInputMethodService(String pkgName) {
        PackageManager pm = CoolerMasterApplication.getInstance().getPackageManager();
        try {
            // A package counts as an input method if any of its services requires
            // BIND_INPUT_METHOD. Any lookup failure, such as an unknown package, yields false.
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SERVICES);
            if (null != packageInfo.services) {
                for (ServiceInfo service : packageInfo.services) {
                    if ((service.permission != null) && service.permission
                        .equals(Manifest.permission.BIND_INPUT_METHOD)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isPackageInstalled(String pkgName) {
        PackageManager pm = CoolerMasterApplication.getInstance().getPackageManager();
        try {
            // getApplicationInfo throws for an unknown package; that exception is caught and
            // reported as not installed.
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 不提供关闭的应用: 系统应用和输入法
     */
    public static boolean isBlockedPackage(String pkgName) {
        // An unknown package is not blocked, because both checks return false when the lookup
        // fails.
        return isSystemPackage(pkgName) || hasInputMethodService(pkgName);
    }

    public static boolean isAppStopped(ApplicationInfo info) {
        // The platform sets FLAG_STOPPED while an app is in the stopped state, for example after a
        // force-stop or before its first launch.
        return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        // Updated system apps carry FLAG_UPDATED_SYSTEM_APP, so either flag counts as a system
        // app.
        int flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (info.flags & flags) != 0;
    }

    public static boolean isSystemPackage(String pkgName) {
        PackageInfo pkgInfo = getPackageInfo(pkgName);
        return pkgInfo != null && isSystemApp(pkgInfo.applicationInfo);
    }

    public static void killBackgroundProcess(@NonNull String pkgName) {
        ActivityManager manager =
            (ActivityManager) CoolerMasterApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the package's background processes are killed, and the call needs the
        // KILL_BACKGROUND_PROCESSES permission.
        manager.killBackgroundProcesses(pkgName);
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Failures to open the settings screen, such as no matching activity, are swallowed.
        try {
            startContextActivity(context, intent);
        } catch (Exception e) {
        }
    }

    public static void openAppDetailsSettings(String pkgName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + pkgName));
        // NEW_TASK is required because the launch comes from the application context rather than
        // an activity. EXCLUDE_FROM_RECENTS keeps the settings screen out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startApplicationActivity(CoolerMasterApplication.getInstance(), intent);
    }

    public static void setUpNativeAdLayouts() {
        // Registers the layouts the ad library uses for medium and small native ads. Both calls
        // pass their view ids in the same order; the small layout uses the ids ending in 2.
        AdManager.setMediumNativeLayout(R.layout.ad_applovin_medium_native,
            R.id.title_text_view,
            R.id.body_text_view,
            R.id.advertiser_textView,
            R.id.icon_image_view,
            R.id.media_view_container,
            R.id.ad_options_view,
            R.id.cta_button);

        AdManager.setSmallNativeLayout(R.layout.ad_applovin_small_native,
            R.id.title_text_view2,
            R.id.body_text_view2,
            R.id.advertiser_textView2,
            R.id.icon_image_view2,
            R.id.media_view_container2,
            R.id.ad_options_view2,
            R.id.cta_button2);
    }

    /**
     * 广告库未初始化(无 context 或配置)时重新初始化
     */
    public static void initAdSdk() {
        // Ad configuration runs first, then the layouts. The flag is set only if both calls return
        // without throwing.
        AdConfig.init(CoolerMasterApplication.getInstance());
        setUpNativeAdLayouts();
        initialized = true;
    }

    public static void initDefaults() {
        initAdSdk();
    }

    public static int getVersionCode() {
        return getVersionCodeOf(CoolerMasterApplication.getInstance().getPackageName());
    }

    public static int getVersionCodeOf(String pkgName) {
        // -1 marks a package that could not be found.
        int code = -1;
        PackageInfo pkgInfo = getPackageInfo(pkgName);
        if (pkgInfo != null) {
            code = pkgInfo.versionCode;
        }
        return code;
    }

    public static String getVersionName() {
        PackageInfo pkgInfo = getPackageInfo();
        // Falls back to a fixed placeholder string when the package info is unavailable.
        return pkgInfo != null ? pkgInfo.versionName : "未知";
    }

    /**
     * @param context
     *         Application instance.
     * @param intent
     *         The description of the activity to start.
     */
    public static void startApplicationActivity(Application context, Intent intent) {
        // Logs a fixed debug line through the SafeDK Logger before launching; a null intent is
        // ignored after the log.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * @param context
     *         The Context in which the activity is being launched.
     * @param intent
     *         The description of the activity to start.
     */
    public static void startContextActivity(Context context, Intent intent) {
        // Same as startApplicationActivity, but for any Context.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * initAdSdk sets this to true; nothing in this class resets it.
     */
    public static boolean initialized;
}
