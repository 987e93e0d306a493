/*
 * Keeps an ongoing notification that shows the battery temperature and, once it reaches the saved
 * threshold, switches to a warning look and may open a high-temperature screen. The companion's
 * start, stop and destroy drive the service through intents: start delivers ACTION_START to
 * onStartCommand, stop delivers ACTION_STOP, and destroy stops the service. A receiver registered
 * in onCreate feeds battery readings into currentTempValue, and its observer redraws the
 * notification while the screen is on. Every redraw goes through buildRemoteViews, and an update
 * is only posted when the preference flag read at construction is set, GDPR is agreed and
 * NotificationUpdateTimer allows it.
 */
package com.ralretia.cooler.notification

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.ralretia.cooler.R
import com.ralretia.cooler.app.CoolerMasterApplication
import com.ralretia.cooler.common.CommonUtils
import com.ralretia.cooler.common.TaskManager
import com.ralretia.cooler.common.logVerbose
import com.ralretia.cooler.external.ExternalActivityManager
import com.ralretia.cooler.ui.hightemperature.HighTemperatureActivity
import com.ralretia.cooler.ui.hightemperature.HighTemperatureAppActivity
import com.ralretia.cooler.ui.hightemperature.RunningAppsHolder
import com.ralretia.cooler.utils.AppPreferences
import com.ralretia.cooler.utils.BackgroundWorker
import com.ralretia.cooler.utils.SystemUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.libaray.gdpr.GdprHelper
import com.library.ad.AdManager
import kotlin.math.abs
import kotlin.properties.Delegates

/**
 * @desc 通知栏📃
 */
class NotificationService : Service() {
    companion object {
        const val ACTION_NORMAL_TEMP = "action_normal_Temp"
        const val ACTION_COOL_LOGO = "action_cool_logo"
        const val ACTION_COOL_DOWN = "action_cool_down"
        const val EXTRA_TEMP = "update_temp_by_main"

        private const val ACTION_START = "action_start_notification"
        private const val ACTION_STOP = "action_stop_notification"

        const val TAG = "Notification"

        // 高温提醒界面的最短间隔
        private const val HIGH_TEMPERATURE_REMINDER_PERIOD = 60 * 60 * 1000L

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.S)
        fun start(temperature: String?) {
            // Does nothing unless the notification preference is on and GDPR is agreed, so the
            // service is never started in the foreground without both.
            try {
                if (!AppPreferences.isNotificationOpen() || !GdprHelper.isGdprAgreed(CoolerMasterApplication.getInstance())) {
                    logVerbose(TAG, "通知栏开关已关闭或未同意GDPR，不开启通知栏")
                    return
                }
                ContextCompat.startForegroundService(
                    SystemUtils.getApp(),
                    Intent(CoolerMasterApplication.getInstance(), NotificationService::class.java)
                        .setAction(ACTION_START)
                        .apply {
                            // A null or blank temperature adds no extra, and onStartCommand then
                            // keeps the last reading it has.
                            if (!temperature.isNullOrBlank()) putExtra(EXTRA_TEMP, temperature)
                        }
                )
            } catch (_: ForegroundServiceStartNotAllowedException) {
                // APP处于后台
            }
        }

        /**
         * Only removes the foreground notification; the service keeps running and its receiver
         * stays registered until destroy is called.
         */
        @JvmStatic
        fun stop() {
            logVerbose(TAG, "Notification stop")
            CoolerMasterApplication.getInstance().startService(
                Intent(CoolerMasterApplication.getInstance(), NotificationService::class.java)
                    .setAction(ACTION_STOP)
            )
        }

        // not @JvmStatic: a static destroy() clashes with Context.destroy() of the API 35 classes
        fun destroy() {
            // Stopping the service runs onDestroy, which unregisters the temperature receiver.
            logVerbose(TAG, "Notification destroy")
            CoolerMasterApplication.getInstance().stopService(
                Intent(CoolerMasterApplication.getInstance(), NotificationService::class.java)
            )
        }
    }

    private val manager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val channelId = "com.ralretia.cooler.ON_GOING_NOTIFICATION"
    private val notificationId = 1
    /**
     * Read once when the service is constructed, so later changes to the preference are only seen
     * after the service is created again.
     */
    private val notificationsEnabled = AppPreferences.isNotificationOpen()
    private val mContext = CoolerMasterApplication.getInstance()

    /**
     * Starts at 30.0 and ignores changes under 0.1 degrees, for example 30.0 to 30.05; a change
     * from 30.0 to 31.2 redraws the notification, but only while the screen is on.
     */
    private var currentTempValue: Double by Delegates.observable(30.0) { _, oldValue, newValue ->
        if (abs(oldValue - newValue) < 0.1) return@observable
        if (screenOn) updateNotificationSilently()
    }

    private var screenOn = true
    private val tempChangeReceiver by SystemUtils.lazyNone {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_BATTERY_CHANGED -> {
                        // -100 marks a missing extra, so such broadcasts leave the current reading
                        // untouched; a value of 352 becomes 35.2.
                        val temp = intent?.getIntExtra(
                            BatteryManager.EXTRA_TEMPERATURE,
                            -100,
                        ) ?: -100
                        if (temp != -100) {
                            // 电池温度单位为 0.1℃
                            currentTempValue = temp / 10.0
                        }
                    }

                    Intent.ACTION_SCREEN_OFF -> {
                        screenOn = false
                    }

                    Intent.ACTION_SCREEN_ON -> {
                        screenOn = true
                        // Redraws even when the temperature did not change, because readings that
                        // arrived while the screen was off were not shown.
                        updateNotificationSilently()
                    }
                }
            }
        }
    }

    private val logoClickIntent by SystemUtils.lazyNone {
        val intent = Intent(mContext, NotifyDelegateActivity::class.java)
        intent.action = ACTION_COOL_LOGO
        // 上报
        FirebaseAnalytics.getInstance(AdManager.getInstance())
            .logEvent("ClickNotifacation", Bundle())
        // Each of the three click targets uses its own request code (10, 11, 12) and is immutable,
        // so the system cannot alter its intent.
        PendingIntent.getActivity(
            mContext,
            10,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    private val normalTempClickIntent by SystemUtils.lazyNone {
        val intent = Intent(mContext, NotifyDelegateActivity::class.java)
        intent.action = ACTION_NORMAL_TEMP
        FirebaseAnalytics.getInstance(AdManager.getInstance())
            .logEvent("ClickNotifacation", Bundle())
        PendingIntent.getActivity(mContext, 11, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private val coolDownClickIntent by SystemUtils.lazyNone {
        val intent = Intent(mContext, NotifyDelegateActivity::class.java)
        intent.action = ACTION_COOL_DOWN
        FirebaseAnalytics.getInstance(AdManager.getInstance())
            .logEvent("ClickNotifacation", Bundle())
        PendingIntent.getActivity(mContext, 12, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * 公开函数顺序：生命周期
     * onCreate
     * onDestroy
     */
    override fun onBind(intent: Intent): IBinder {
        // The service is only ever started, never bound.
        throw UnsupportedOperationException("no bind service")
    }

    /**
     * 保证注册一次，在收到系统广播时更新
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW keeps the ongoing notification from making sound on Android O and
            // later; the channel must exist before the first notify or startForeground.
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            )
        }
        // The receiver must be registered before the first build so battery broadcasts can update
        // currentTempValue from then on.
        registerTempReceiver()
        updateForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterTempReceiver()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                intent.getStringExtra(EXTRA_TEMP)?.let {
                    // The extra must parse as a Double; non-numeric text throws
                    // NumberFormatException. Assigning here runs the observer first, which may
                    // post a silent update before updateForeground.
                    currentTempValue = it.toDouble()
                }
                updateForeground()
            }

            ACTION_STOP -> {
                stopForegroundNotification()
            }
        }
        // After the system recreates the service the intent is null, so neither branch runs and
        // the foreground notification comes from onCreate alone.
        return START_STICKY
    }

    /**
     * 私有函数
     */

    /**
     * 注册系统广播
     */
    private fun registerTempReceiver() {
        registerReceiver(
            tempChangeReceiver,
            IntentFilter().apply {
                addAction(Intent.ACTION_BATTERY_CHANGED)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
        )
    }

    private fun unregisterTempReceiver() {
        unregisterReceiver(tempChangeReceiver)
    }

    fun buildRemoteViews(): RemoteViews {
        // Readings below the threshold get grey text and the click goes to normalTempClickIntent;
        // readings at or above it get orange text, the cool-down button and coolDownClickIntent.
        // With a threshold of 40, a reading of 40.0 already takes the hot branch.
        return RemoteViews("com.ralretia.cooler", R.layout.notification_temp).apply {
            setTextViewText(R.id.temperature, CommonUtils.formatDecimal(currentTempValue.toFloat(), 1))
            if (currentTempValue < AppPreferences.getThresholdTemp()) {
                setTextColor(R.id.temperature, Color.parseColor("#3E3E3E"))
                setTextViewText(R.id.temp_text, getString(R.string.notification_default_temperature))
                setImageViewResource(R.id.hermometer_icon, R.drawable.thermometer)
                setViewVisibility(R.id.cool_down_btn, View.GONE)
                setOnClickPendingIntent(R.id.cool_down_layout, normalTempClickIntent)
            } else {
                setTextColor(R.id.temperature, Color.parseColor("#F84E04"))
                setTextViewText(R.id.temp_text, getString(R.string.notification_high_temperature))
                setImageViewResource(R.id.hermometer_icon, R.drawable.hot_thermometer)
                setViewVisibility(R.id.cool_down_btn, View.VISIBLE)
                setOnClickPendingIntent(R.id.cool_down_layout, coolDownClickIntent)
                // Building the views has this side effect, so every notify or startForeground at a
                // high reading may open the reminder screen, subject to the checks inside it.
                showHighTemperatureScreen()
            }
            setOnClickPendingIntent(R.id.logo_icon, logoClickIntent)
        }
    }

    /**
     * 温度达到阈值: 每个提醒周期最多一次, 先取得正在运行的应用, 再弹出高温提醒界面
     */
    private fun showHighTemperatureScreen() {
        // Proceeds only when this preference returns true.
        if (!AppPreferences.isHighTemperatureReminded()) return
        if (System.currentTimeMillis() - AppPreferences.getHighTemperatureReminderTime() < HIGH_TEMPERATURE_REMINDER_PERIOD) return
        // Saved before the background work starts, so another build within the next hour
        // (3,600,000 ms) returns at the line above.
        AppPreferences.refreshHighTemperatureReminderTime()
        // Formatted on the calling thread, so the screen shows the reading from the moment the
        // reminder fired.
        val temperature = CommonUtils.formatDecimal(currentTempValue.toFloat(), 1)
        BackgroundWorker.getInstance().execute {
            val apps = TaskManager.getRunningAppsWithLabels()
            RunningAppsHolder.getInstance().setRunningApps(apps)
            // An empty list of running apps opens the plain reminder; otherwise the screen that
            // lists apps, which reads them from RunningAppsHolder.
            val screen = if (apps.isEmpty()) HighTemperatureActivity::class.java else HighTemperatureAppActivity::class.java
            ExternalActivityManager.start(screen, Bundle().apply { putString("TemperatureNum", temperature) })
        }
    }

    private fun buildNotification(): Notification {
        return NotificationCompat.Builder(mContext, channelId)
            .setContent(buildRemoteViews())
            .setSmallIcon(R.drawable.notification_logo)
            .setSound(null)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(false)
            .setShowWhen(false) // 去掉通知时间
            .setOngoing(true) // 通知无法被清除
            .build()
    }

    private fun updateNotification() {
        // Redraws that NotificationUpdateTimer rejects are dropped and not retried; only posts
        // that go through are recorded.
        if (!NotificationUpdateTimer.shouldUpdate()) return
        NotificationUpdateTimer.recordUpdateTime()
        logVerbose(TAG, "执行 Notification update")
        manager.notify(
            notificationId,
            buildNotification()
        )
    }

    private fun updateForeground() {
        try {
            if (!notificationsEnabled || !GdprHelper.isGdprAgreed(mContext)) {
                logVerbose(TAG, "通知栏已关闭或未同意GDPR")
                // Passing true also removes the notification, so the service runs on without a
                // visible entry.
                stopForeground(true)
                return
            }
            updateNotification()
            // Called even when updateNotification was throttled, so the service still enters the
            // foreground with a fresh notification.
            startForeground(
                notificationId,
                buildNotification()
            )
        } catch (_: UninitializedPropertyAccessException) {
            // When the try block throws this exception, the same steps repeat but check only the
            // stored preference, not GDPR.
            if (!notificationsEnabled) {
                logVerbose(TAG, "通知栏已关闭或未同意GDPR")
                stopForeground(true)
                return
            }
            updateNotification()
            startForeground(
                notificationId,
                buildNotification()
            )
        }
    }

    private fun stopForegroundNotification() {
        logVerbose(TAG, "执行 Notification stop")
        stopForeground(true)
    }

    /**
     * 静默更新通知栏温度
     */
    private fun updateNotificationSilently() {
        try {
            // Unlike updateForeground it never calls startForeground or stopForeground, so it only
            // changes the notification's content.
            if (!notificationsEnabled || !GdprHelper.isGdprAgreed(mContext)) {
                logVerbose(TAG, "通知栏已关闭或未同意GDPR")
                return
            }
            updateNotification()
        } catch (_: UninitializedPropertyAccessException) {
            if (!notificationsEnabled) {
                logVerbose(TAG, "通知栏已关闭或未同意GDPR")
                return
            }
            updateNotification()
        }
    }
}
