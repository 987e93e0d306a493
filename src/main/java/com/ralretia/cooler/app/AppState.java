/*
 * Tracks whether any activity of the process is visible, using a counter driven by lifecycle
 * callbacks, and combines this with the screen state. The counter only updates if the caller
 * registers getLifecycleCallbacks() with the Application.
 */
package com.ralretia.cooler.app;

import android.app.Activity;
import android.app.Application;

import com.ralretia.cooler.utils.ScreenHelper;
import com.ralretia.cooler.utils.SimpleActivityLifecycleCallbacks;

/**
 * 进程内的应用状态: 前台 Activity 计数(由 {@link #getLifecycleCallbacks()} 更新)和屏幕状态
 */
public class AppState {

    /**
     * Counts started minus stopped activities. Callbacks registered after an activity has already
     * started miss that activity's start.
     */
    private static int startedActivities = 0;

    private static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    // Counting starts rather than resumes keeps the app "foreground" while a
                    // partly covered activity is still visible.
                    startedActivities++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities--;
                }
            };

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * 是否有本应用的 Activity 处于可见(已 start)状态
     */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    public static boolean isAppInForeground() {
        return isForeground();
    }

    public static boolean isScreenOff() {
        return !ScreenHelper.isScreenOn();
    }

    /**
     * 应用在前台或屏幕已熄灭时不弹出对话框式的页面
     */
    public static boolean shouldSkipDialogs() {
        // True when either condition holds, so a visible app or a dark screen each block a dialog.
        return isForeground() || isScreenOff();
    }
}
