/*
 * Tracks which popup activities are visible and launches new ones from the application context.
 * Activities add and remove themselves through register and unregister, keyed by class name. Every
 * start overload funnels into the three-argument form. That form refuses to launch while the main
 * app is in the foreground, while the screen is off, or while any popup is still registered. A
 * launch either stacks the target over a fresh MainActivity task or starts the target alone in a
 * new task.
 */
package com.ralretia.cooler.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralretia.cooler.app.AppState;
import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.ui.main.MainActivity;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ExternalActivityManager {

    /**
     * Keyed by fully qualified class name, so a second instance of the same popup class replaces
     * the first entry, and unregistering either instance removes that single entry.
     */
    public final Map<String, BaseExternalActivity> activities;

    private ExternalActivityManager() {
        activities = new HashMap<>();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on first access such as getInstance.
     */
    public static final class InstanceHolder {
        private static final ExternalActivityManager INSTANCE = new ExternalActivityManager();

        private InstanceHolder() {
        }

        public static ExternalActivityManager getInstance() {
            return INSTANCE;
        }
    }

    public static void register(BaseExternalActivity external) {
        getInstance().activities.put(external.getClass()
                .getName(), external);
    }

    public static ExternalActivityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void unregister(BaseExternalActivity external) {
        getInstance().activities.remove(external.getClass()
                .getName());
    }

    public static void start(Class<?> activityClass) {
        start(activityClass, false);
    }

    public static void start(Class<?> activityClass, Bundle bundle) {
        start(activityClass, bundle, false);
    }

    public static void start(Class<?> activityClass, Bundle bundle, boolean clearTop) {
        // Cooler主程序正在前台显示或屏幕已熄灭时 不显示外部弹窗
        if (AppState.isForeground() || AppState.isScreenOff()) {
            Logger2.logVerbose("ExternalActivity", "Cooler主程序正在前台显示或屏幕已熄灭,"
                    + "本次" + activityClass.getSimpleName()
                    + "不再弹窗");
            return;
        }

        // The registry acts as a one-popup-at-a-time guard: a non-empty map means some popup has
        // been created or restarted and has not yet reached onStop.
        if (!getInstance().activities.isEmpty()) {
            Logger2.logVerbose("ExternalActivity", "已经存在正在显示的弹窗,本次"
                    + activityClass.getSimpleName()
                    + "不再弹窗");
            return;
        }

        final Context instance = CoolerMasterApplication.getInstance();
        final Intent intent = new Intent();
        intent.setClass(instance, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (instance == null) {
            return;
        }
        Logger2.logVerbose("ExternalActivity", "即将跳转: " + activityClass.getSimpleName());
        if (clearTop) {
            // 先在新任务中启动MainActivity, 再在其上打开目标界面
            Intent prev = new Intent(instance, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK clears any existing task for MainActivity before
            // it starts, so backing out of the target lands on a fresh MainActivity.
            prev.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                instance.startActivities(new Intent[]{prev, intent});
            } catch (Exception e) {
                Logger2.logVerbose("ExternalActivity", "界面跳转异常");
                e.printStackTrace();
            }
        } else {
            try {
                // NEW_TASK is required here because the application context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startContextActivity(instance, intent);
            } catch (Exception e) {
                Logger2.logVerbose("ExternalActivity", "界面跳转异常");
                e.printStackTrace();
            }
        }
    }

    public static void start(Class<?> activityClass, boolean clearTop) {
        start(activityClass, null, clearTop);
    }

    public static void startContextActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
