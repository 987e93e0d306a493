/*
 * Gathers top-level helpers for device and permission checks: navigation bar height, recent app
 * usage, call state, and overlay and usage-access permission checks with their settings screens.
 * It also holds small lazy, error-catching and lifecycle utilities. Most helpers reach the system
 * through the application instance held in app. The SystemUtils object at the end forwards to
 * several of these functions so Java code can call them through one class.
 */
package com.ralretia.cooler.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import com.ralretia.cooler.app.CoolerMasterApplication
import com.safedk.android.utils.Logger
import logging.logDebug
import kotlin.LazyThreadSafetyMode

/**
 * 获取Application
 */
val app = CoolerMasterApplication.getInstance()

/**
 * Shared scratch metrics refilled by navigationBarHeight on each read; concurrent reads write into
 * the same object.
 */
private val displayMetrics = DisplayMetrics()

/**
 * Returns the view's context as an Activity, unwrapping one ContextWrapper layer; if the base
 * context is not an Activity, the failed cast is caught and null is returned.
 */
fun View.findActivity(): Activity? {
    try {
        return when (context) {
            is Activity -> context as Activity
            is ContextWrapper -> (context as ContextWrapper).baseContext as Activity
            else -> null
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * 获取底部虚拟键高度
 */
val navigationBarHeight: Int
    get() {
        val application = CoolerMasterApplication.getInstance()
        val resources = application.resources //获得相关资源
        //获得可用显示高度
        val displayHeight = resources.displayMetrics.heightPixels
        //获得屏幕真实高度
        val wm = application.applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm?.defaultDisplay?.getMetrics(displayMetrics)
        } else {
            wm?.defaultDisplay?.getRealMetrics(displayMetrics)
        }
        // Real height minus usable height gives the bar; for example, 2400 - 2280 = 120 px, and a
        // negative difference is clamped to 0.
        val contentHeight = displayMetrics.heightPixels
        return Math.max(contentHeight - displayHeight, 0)
    }

/**
 * 检测最近的使用记录
 */
@RequiresApi(Build.VERSION_CODES.M)
@JvmOverloads
fun queryRecentUsedPackages(duration: Long = 1000L * 60 * 5): List<String>? {
    val usageStatsManager = CoolerMasterApplication.getInstance().getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    val currentTime = System.currentTimeMillis()
    // The default duration looks back five minutes (300,000 ms), and the result is null when the
    // query itself returns null.
    return usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_BEST, currentTime - duration, currentTime)
            ?.map { it.packageName }
}

/**
 * 判断手机是否空闲(没有通话或者等待接通)
 */
@SuppressLint("MissingPermission")
fun isNotInCall(): Boolean {
    val telephonyManager = app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager?
    val callState = telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE
    logDebug("手机通话状态:$callState")
    return callState == TelephonyManager.CALL_STATE_IDLE
}

/**
 * 非线程安全的 lazy 委托
 */
inline fun <T> lazyNone(noinline initializer: () -> T)
        = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * 判断是否缺少悬浮窗权限(缺少时返回 true)
 */
fun isOverlayPermissionGranted(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // From M on, the result is true exactly when the app may not draw overlays; otherwise it
        // falls through to false.
        if (!Settings.canDrawOverlays(app)) return true
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            val OP_SYSTEM_ALERT_WINDOW = 24
            // On KitKat up to L, checkOpNoThrow is looked up by reflection; any result other than
            // MODE_ALLOWED, and any reflection failure, yields true.
            val atMethod = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
            atMethod.invoke(appOps, OP_SYSTEM_ALERT_WINDOW, app.applicationInfo.uid, app.applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            null
        } ?: true
    }
    return false
}

/**
 * 判断是否已授予使用情况访问权限(已授予时返回 true)
 */
@SuppressLint("ObsoleteSdkInt")
fun hasUsageStatsPermission(): Boolean {
    // Below O the check is skipped and access is reported as granted.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val application = CoolerMasterApplication.getInstance()
        val appOps = application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            application.applicationInfo.uid,
            application.applicationInfo.packageName
        ) == AppOpsManager.MODE_ALLOWED
    } else {
        true
    }
}

/**
 * android 6.0请求悬浮窗权限
 */
@SuppressLint("ObsoleteSdkInt", "NewApi")
fun Activity.requestOverlayPermission(requestCode: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
    // The package URI opens the overlay settings page for this app specifically.
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName"))
    startActivityForResultSafe(intent, requestCode)
}

/**
 * android 5.0 请求使用情况权限
 */
@SuppressLint("ObsoleteSdkInt", "NewApi")
fun Activity.requestUsageAccessPermission(requestCode: Int) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
    val usageIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
    startActivityForResultSafe(usageIntent, requestCode)
}

inline fun <R> runCatchingOrNull(
    noinline onError: ((Exception) -> Unit)? = null,
    block: () -> R
): R? {
    // Runs block and turns any Exception into null after passing it to onError; Errors are not
    // caught.
    return try {
        block()
    } catch (e: Exception) {
        onError?.invoke(e)
        null
    }
}

inline fun Activity.onActivityStoppedOnce(crossinline block: (Activity) -> Unit) {
    // The listener waits for this exact activity to stop and ignores other activities stopping. It
    // unregisters itself before running block, so block runs at most once.
    application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityStopped(stoppedActivity: Activity) {
            if (this@onActivityStoppedOnce == stoppedActivity) {
                application.unregisterActivityLifecycleCallbacks(this)
                block(stoppedActivity)
            }
        }
    })
}

fun Activity.startActivityForResultSafe(intent: Intent?, requestCode: Int) {
    // Logs the call, then starts the activity only when intent is non-null.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
    intent?.let { startActivityForResult(it, requestCode) }
}

/**
 * 以对象方式调用本文件的顶层函数(Java 调用方的成员为静态方法)
 */
object SystemUtils {
    fun getApp(): CoolerMasterApplication = app

    fun <T> lazyNone(initializer: () -> T): Lazy<T> = com.ralretia.cooler.utils.lazyNone(initializer)

    fun hasUsageStatsPermission(): Boolean = com.ralretia.cooler.utils.hasUsageStatsPermission()

    fun requestUsageAccessPermission(activity: Activity, requestCode: Int) =
        activity.requestUsageAccessPermission(requestCode)

    inline fun onActivityStoppedOnce(activity: Activity, crossinline block: (Activity) -> Unit) =
        activity.onActivityStoppedOnce(block)

    /**
     * Uses the default five-minute window of queryRecentUsedPackages.
     */
    @JvmStatic
    fun getRecentUsedPackages(): List<String>? = queryRecentUsedPackages()
}
