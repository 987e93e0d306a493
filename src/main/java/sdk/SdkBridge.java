/*
 * init only logs the application's package name through AnalyticsLogger under "SdkBridge" and
 * "init".
 */
package sdk;

import android.app.Application;

import ad.device.AnalyticsLogger;

/**
 * 延后执行的最后一步 SDK 初始化
 */
public class SdkBridge {

    public static void init(Application application) {
        AnalyticsLogger.log("SdkBridge", "init", application.getPackageName());
    }
}
