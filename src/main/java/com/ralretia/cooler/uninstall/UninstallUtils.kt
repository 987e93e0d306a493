/*
 * Posts a notification after an app is uninstalled, but only while the uninstall state stored in
 * UninstallRecords is 1. remindUninstall takes the package's saved size and deletes it before
 * asking UninstallReminderTimer whether a reminder may show, so the entry is dropped even when a
 * call posts nothing.
 */
package com.ralretia.cooler.uninstall

import android.os.Bundle
import android.text.format.Formatter
import com.ralretia.cooler.R
import com.ralretia.cooler.app.CoolerMasterApplication
import com.ralretia.cooler.external.UninstallReminderTimer
import com.ralretia.cooler.ui.AnalyseActivity
import com.ralretia.cooler.utils.AppPreferences
import com.ralretia.cooler.utils.NotificationHelper

object UninstallUtils {

    // 卸载提醒开关: 1 开, 0 关, -1 未设置(设置页按关闭显示)
    @JvmStatic
    fun isEnabled(): Boolean = UninstallRecords.getUninstallState() == 1

    /**
     * Another name for isEnabled, with the same answer.
     */
    @JvmStatic
    fun isUninstallReminderOn(): Boolean = isEnabled()

    /**
     * 应用卸载后(最多每小时一次)提醒降温, 并删除其安装时记录的尺寸
     */
    @JvmStatic
    fun remindUninstall(packageName: String?) {
        if (packageName == null || !isEnabled()) return
        val size = AppPreferences.getPackageSize(packageName)
        AppPreferences.removePackageSize(packageName)
        if (!UninstallReminderTimer.canShow()) return
        UninstallReminderTimer.recordShowTime()
        val app = CoolerMasterApplication.getInstance()
        // A size above 0 is formatted into the text with Formatter, while 0 or below picks the
        // text that names only the package.
        val text = if (size > 0) {
            app.getString(R.string.uninstall_reminder_text_size, packageName, Formatter.formatFileSize(app, size))
        } else {
            app.getString(R.string.uninstall_reminder_text, packageName)
        }
        val bundle = Bundle().apply { putInt(AnalyseActivity.EXTRA_FROM_TYPE, 2) }
        NotificationHelper.showNotification(bundle, text, AnalyseActivity::class.java)
    }
}
