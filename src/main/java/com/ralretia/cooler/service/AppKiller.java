package com.ralretia.cooler.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ralretia.cooler.data.Application;

import java.util.ArrayList;

/**
 * Stops the checked apps one after another: opens each app's details screen for result
 * REQUEST_APP_DETAILS, where BoosterAccessibilityService presses Force stop and goes back.
 * The caller calls killNextApp when that screen has closed.
 */
public class AppKiller {
    public static final int REQUEST_APP_DETAILS = 133;

    private static final AppKiller INSTANCE = new AppKiller();

    private final ArrayList<Application> apps = new ArrayList<>();
    private int nextIndex;
    private String currentPackage;
    private KillListener listener;

    private AppKiller() {
    }

    public static AppKiller getInstance() {
        return INSTANCE;
    }

    public void startKilling(Activity activity, ArrayList<Application> apps, KillListener listener) {
        this.apps.clear();
        this.apps.addAll(apps);
        this.nextIndex = 0;
        this.currentPackage = null;
        this.listener = listener;
        killNextApp(activity);
    }

    /**
     * Reports the app whose details screen has closed, then opens the next one; after the last
     * app, reports the end.
     */
    public void killNextApp(Activity activity) {
        KillListener killListener = listener;
        if (killListener == null) {
            return;
        }
        if (currentPackage != null) {
            killListener.onKilled(currentPackage, nextIndex >= apps.size());
            currentPackage = null;
        }
        if (nextIndex >= apps.size()) {
            listener = null;
            killListener.onFinish();
            return;
        }
        currentPackage = apps.get(nextIndex++).packageName;
        killListener.onKillStarted(currentPackage);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + currentPackage));
        activity.startActivityForResult(intent, REQUEST_APP_DETAILS);
    }

    /**
     * @return the package whose details screen is open for stopping, or null
     */
    public String getCurrentPackage() {
        return currentPackage;
    }

    public void cancel() {
        listener = null;
        currentPackage = null;
        apps.clear();
    }

    public interface KillListener {
        void onKillStarted(String packageName);

        /**
         * @param isLast true for the last app of the list
         */
        void onKilled(String packageName, boolean isLast);

        void onFinish();

        class KillListenerAdapter implements KillListener {
            @Override
            public void onKillStarted(String packageName) {
            }

            @Override
            public void onKilled(String packageName, boolean isLast) {
            }

            @Override
            public void onFinish() {
            }
        }
    }
}
