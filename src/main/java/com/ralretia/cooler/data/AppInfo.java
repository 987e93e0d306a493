/*
 * Wraps an app's ApplicationInfo and lazily fills in its storage size. The constructor copies the
 * package name and sets isValid only for non-null input. loadPackageSize asks the package manager
 * for stats through reflection, and the observer it passes sums cache, code and data bytes into
 * size, saving that total to preferences for non-system apps.
 */
package com.ralretia.cooler.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.utils.AppPreferences;

import java.lang.reflect.Method;

public class AppInfo {

    private String packageName;
    /** 应用程序信息 */
    private ApplicationInfo applicationInfo;
    /** 应用程序图标 */
    private Drawable icon;
    /** 应用程序名称 */
    private String labelName;
    // 应用占用存储空间的大小
    private long size;
    /**
     * Stays false when the constructor gets null, leaving packageName and applicationInfo null.
     */
    public boolean isValid = false;
    /**
     * Fetched from the application singleton once, when each instance is constructed.
     */
    private final PackageManager packageManager = CoolerMasterApplication.getInstance().getPackageManager();

    /** 应用程序的Package Name */
    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getSize() {
        return size;
    }

    /**
     * A size of 0 counts as unknown, so loadPackageSize keeps requesting stats until a positive
     * total arrives.
     */
    public boolean hasSize() {
        return size > 0;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public AppInfo(ApplicationInfo info) {
        if (info != null) {
            this.packageName = info.packageName;
            this.applicationInfo = info;
            isValid = true;
        }
    }

    public boolean isInstalled() {
        return CommonUtils.isAppInstalled(
                CoolerMasterApplication.getInstance(), packageName);
    }

    public boolean isSystemApp() {
        return CommonUtils.isSystemApp(applicationInfo);
    }

    /**
     * Needs an instance built from a non-null ApplicationInfo. The total is written by the
     * observer callback, not by this method, so getSize can still read 0 just after this call.
     * Reflection failures are only printed and leave the size at 0.
     */
    public void loadPackageSize() {
        if (hasSize()) {
            return;
        }
        String pkgName = applicationInfo.packageName;

        try {
            // getPackageSizeInfo is hidden, so it is called by reflection
            Method getPackageSizeInfo = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(packageManager, pkgName, new PkgSizeObserver(this));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class PkgSizeObserver extends IPackageStatsObserver.Stub {
        public AppInfo appInfo;

        public PkgSizeObserver(AppInfo info) {
            this.appInfo = info;
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
                throws RemoteException {
            long cacheSize = stats.cacheSize;
            long codeSize = stats.codeSize;
            long dataSize = stats.dataSize;

            // Example: 2,000 cache + 10,000 code + 5,000 data bytes gives 17,000.
            long totalSize = cacheSize + codeSize + dataSize;

            appInfo.setSize(totalSize);
            // System apps keep their size in memory only; other apps also have it saved under
            // their package name.
            if (!CommonUtils.isSystemApp(appInfo.applicationInfo)) {
                AppPreferences.savePackageSize(appInfo.getPackageName(), appInfo.getSize());
            }
        }
    }
}
