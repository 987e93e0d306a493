/*
 * Static helpers for the ad code. Log lines go to Logger2 under one tag, with the varargs
 * flattened by Arrays.deepToString so nested arrays print their contents. Background work goes to
 * the shared BackgroundWorker, and the network and install checks delegate to CommonUtils.
 */
package ad.device;

import android.content.Context;
import android.util.Log;

import com.ralretia.cooler.app.CoolerMasterApplication;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.utils.BackgroundWorker;

import java.util.Arrays;

/**
 * 广告库的日志与设备辅助方法
 */
public class AnalyticsLogger {

    private static final String TAG = "AdLibrary";

    public static void log(Object... args) {
        // Example: log("a", 1) writes "[a, 1]".
        Logger2.logDebug(TAG, Arrays.deepToString(args));
    }

    public static void logDebug(String msg, Object... args) {
        Logger2.logDebug(TAG, msg + " " + Arrays.deepToString(args));
    }

    public static void logError(String msg, Object... args) {
        Logger2.logError(TAG, msg + " " + Arrays.deepToString(args));
    }

    public static void logException(Exception e) {
        // The whole stack trace, including causes, is logged as one error line.
        Logger2.logError(TAG, Log.getStackTraceString(e));
    }

    /**
     * 在后台线程执行(统计等)
     */
    public static void post(Runnable runnable) {
        BackgroundWorker.getInstance().execute(runnable);
    }

    public static boolean isNetworkAvailable() {
        // Uses the application instance rather than a caller context, so no Activity is needed.
        return CommonUtils.isNetworkConnected(CoolerMasterApplication.getInstance());
    }

    public static boolean isInstalled(Context context, String packageName) {
        return CommonUtils.isAppInstalled(context, packageName);
    }
}
