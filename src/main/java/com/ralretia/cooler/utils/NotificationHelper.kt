/*
 * Posts a high-priority full-screen notification that opens a given activity. It does so only when
 * the app is in the background, the screen is on and no external activity is currently listed. The
 * caller's bundle travels as extras on the intent wrapped in the pending intent, and every call
 * reuses the same channel and notification id.
 */
package com.ralretia.cooler.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ralretia.cooler.R
import com.ralretia.cooler.app.AppState
import com.ralretia.cooler.app.CoolerMasterApplication
import com.ralretia.cooler.common.Logger2
import com.ralretia.cooler.external.ExternalActivityManager
import com.ralretia.cooler.ui.BaseActivity

object NotificationHelper {
	fun <T : BaseActivity> showNotification(bundle: Bundle?, text: String, clz: Class<T>) {
		if (!AppState.isAppInForeground() && !AppState.isScreenOff()) {
			// Any live external activity already counts as a visible popup, so no notification is
			// posted on top of it.
			val exActivities = ExternalActivityManager.getInstance().activities
			if (exActivities.isNotEmpty()) {
				// 已经展示了弹窗
				Logger2.logVerbose("ExternalActivity", "已经存在正在显示的弹窗,本次不再弹窗")
				return
			}

			val notificationIntent = Intent(CoolerMasterApplication.getInstance(), clz)
			if (bundle != null) {
				notificationIntent.putExtras(bundle)
			}

			// Request code 0 with FLAG_UPDATE_CURRENT makes a later call for the same target
			// update the extras of the existing pending intent.
			val pendingIntent = PendingIntent.getActivity(
				CoolerMasterApplication.getInstance(), 0, notificationIntent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)

			val notificationManager =
				CoolerMasterApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			// 创建通知通道
			notificationManager.createNotificationChannel(
				NotificationChannel("channel_01", "Unstall", NotificationManager.IMPORTANCE_HIGH)
			)
			// 配置发送的消息内容
			val builder = NotificationCompat.Builder(CoolerMasterApplication.getInstance(), "channel_01")
				.setSmallIcon(R.drawable.notification_logo)
				.setContentTitle(CoolerMasterApplication.getInstance().getString(R.string.app_name))
				.setContentText(text)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setCategory(NotificationCompat.CATEGORY_CALL)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setFullScreenIntent(pendingIntent, true)
			// The fixed id 11 makes each new notification replace the previous one instead of
			// adding another.
			notificationManager.notify(11, builder.build())
		} else {
			Logger2.logVerbose("ExternalActivity", "Cooler主程序正在前台显示或屏幕已熄灭,本次不再弹窗")
		}
	}

	fun isAndroidQOrLater(): Boolean {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
	}
}
