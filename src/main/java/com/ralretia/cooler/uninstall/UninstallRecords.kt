/*
 * Persists an uninstall state flag and per-package size values in the "uninstall_info"
 * preferences. Package names are used directly as keys beside the fixed state key. Sizes are
 * written when recorded and dropped once a package is reported uninstalled.
 */
package com.ralretia.cooler.uninstall

import androidx.core.content.edit
import com.ralretia.cooler.utils.PreferenceUtils
import logging.logAd

object UninstallRecords {

    private const val KEY_UNINSTALL = "uninstall"

    private val preferences = PreferenceUtils.getPreferences("uninstall_info")

    // 卸载状态数据
    @JvmStatic
    fun getUninstallState(): Int = PreferenceUtils.readValue(preferences,
        KEY_UNINSTALL, -1)

    @JvmStatic
    fun setUninstallState(state: Int) {
        PreferenceUtils.writeValue(preferences, KEY_UNINSTALL, state)
    }

    //  APP尺寸数据
    fun getPackageSize(packageName: String): Long = preferences.getLong(packageName, 0)

    fun removePackageSize(packageName: String) {
        // The contains check keeps the removal log from firing for packages that were never
        // recorded.
        if (preferences.contains(packageName)) {
            preferences.edit().remove(packageName).apply()
            logAd("Uninstall", "包名:$packageName" + "已卸载,删除本地尺寸记录")
        }
    }

    fun putPackageSize(packageName: String, size: Long) {
        logAd("Uninstall", "包名:$packageName 尺寸:$size")
        preferences.edit {
            putLong(packageName, size)
        }
    }
}
