package com.ralretia.cooler.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.uninstall.UninstallUtils;

/**
 * Runs background commands below API 26 (CoolerWork runs the same ones through WorkManager).
 */
public class WorkerService extends Service {
    public static final String COMMAND_UNINSTALL_FUNCTION = "action.COMMAND_UNINSTALL_FUNCTION";
    public static final String KEY_PACKAGE_NAME = "key_package_name";

    public static void sendCommandWithExtras(String action, Bundle extras) {
        CoolerMasterApplication app = CoolerMasterApplication.getInstance();
        Intent intent = new Intent(app, WorkerService.class);
        intent.setAction(action);
        intent.putExtras(extras);
        app.startService(intent);
    }

    public static void runCommand(String action, String packageName) {
        if (COMMAND_UNINSTALL_FUNCTION.equals(action)) {
            UninstallUtils.remindUninstall(packageName);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            runCommand(intent.getAction(), intent.getStringExtra(KEY_PACKAGE_NAME));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
