/*
 * Reacts to package install and full-removal broadcasts for other apps. On install it clears a
 * recent-install timestamp that lies within five minutes of now. It also marks three known
 * packages as no longer valid for their app cards and, when UninstallUtils is enabled, loads the
 * new app's size on a background thread. On full removal it hands the package name to the
 * uninstall command: as a WorkManager CoolerWork job on Android O and later, or straight to
 * WorkerService on older versions. Broadcasts about this app's own package are dropped first.
 */
package com.ralretia.cooler.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ad.device.AnalyticsLogger;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.AppInfo;
import com.ralretia.cooler.service.CoolerWork;
import com.ralretia.cooler.service.WorkerService;
import com.ralretia.cooler.uninstall.UninstallUtils;
import com.ralretia.cooler.utils.AppPreferences;

//接收应用安装卸载广播
public class PackRcv extends BroadcastReceiver {

    /**
     * Resets the stored apps time to 0 only when it lies within 300000 ms of now on either side;
     * Math.abs makes a time slightly in the future count too, e.g. stored 1000 ms ahead gives
     * difference -1000, which is still cleared.
     */
    private void clearRecentInstallFlag() {
        long installTime = AppPreferences.getAppsTime();
        long difference = System.currentTimeMillis() - installTime;
        if (Math.abs(difference) < 300000L) {
            AppPreferences.setAppsTime(0);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        // The intent must carry a data URI; its scheme-specific part is the bare package name.
        final String packageName = intent.getData().getSchemeSpecificPart();
        // Any package whose name contains this app's package name is skipped, not only an exact
        // match.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(context.getPackageName())) {
            return;
        }
        // The work below needs the application's PackageManager, so without the application
        // instance or its manager the broadcast is dropped.
        if( CoolerMasterApplication.getInstance() == null ){
            return;
        }
        if (CoolerMasterApplication.getInstance().getPackageManager() == null) {
            return;
        }
        final PackageManager packageManager = CoolerMasterApplication.getInstance().getPackageManager();
        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            //应用安装清除标记位
            clearRecentInstallFlag();
            // Only these three package names change a preference; any other installed package
            // passes through the switch untouched.
            switch (packageName) {
                case "com.ralretia.antivirus":
                    AppPreferences.setAppAtfValid(false);
                    Logger2.logVerbose("Atf is install, Atf app card do not show");
                    break;
                case "com.netqin.aotkiller":
                    AppPreferences.setAppStkValid(false);
                    Logger2.logVerbose("STK is install, STK app card do not show");
                    break;
                case "com.ralretia.wifi":
                    AppPreferences.setAppWifiDoctorValid(false);
                    Logger2.logVerbose("Wifi Doctor is install, Wifi Doctor app card do not show");
                    break;
            }

            if (UninstallUtils.isEnabled()) {
                // getPackageInfo and size loading run on a separate thread rather than in
                // onReceive; any failure is printed and ignored.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                            AppInfo appInfo = new AppInfo(info.applicationInfo);
                            appInfo.loadPackageSize();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            // From Android O the command is queued as a one-off CoolerWork job whose input is the
            // string array [command, package, "false"] under key "work"; older versions send the
            // command and package name to WorkerService in a Bundle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String [] data = new String[] {WorkerService.COMMAND_UNINSTALL_FUNCTION, packageName, "false"};
                OneTimeWorkRequest request =
                        new OneTimeWorkRequest.Builder(CoolerWork.class)
                                .setInputData(new Data.Builder().putStringArray("work", data).build())
                                .build();
                WorkManager.getInstance(context).enqueue(request);
            }else {
                AnalyticsLogger.log("Uninstall", "收到卸载广播: " + packageName);
                Bundle bundle = new Bundle();
                bundle.putString(WorkerService.KEY_PACKAGE_NAME, packageName);
                WorkerService.sendCommandWithExtras(WorkerService.COMMAND_UNINSTALL_FUNCTION, bundle);
            }
        }
    }
}
