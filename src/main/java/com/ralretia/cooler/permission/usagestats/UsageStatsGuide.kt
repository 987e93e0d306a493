/*
 * Configures a PermissionRequest for usage-stats access, fixed to request code 101 and the single
 * permission string, and attaches UsageStatsHint as its hint dialog. canRequestAgain is always
 * false. The companion holds a process-wide one-shot flag: the hint dialog sets it, and
 * startHintIfPending consumes it to open UsageStatsPermissionHintActivity.
 */
package com.ralretia.cooler.permission.usagestats

import android.app.Activity
import android.content.Intent
import androidx.annotation.RequiresApi
import com.ralretia.cooler.permission.core.PermissionRequest
import com.ralretia.cooler.utils.SystemUtils
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@RequiresApi(21)
class UsageStatsGuide(activity: Activity) : PermissionRequest(
    activity,
    REQUEST_CODE,
    permissions,
) {
    /**
     * UsageStatsHint passes this value to AnalyseActivity.recordCoolDown on confirm. It defaults
     * to 0.
     */
    var coolDownType: Int = 0

    /**
     * The hint dialog receives this guide during construction, so it can read coolDownType later.
     */
    init {
        // 设置权限请求提示对话框
        setHintDialog(
            // 使用应用使用统计权限专用的提示对话框
            UsageStatsHint(this),
        )
    }

    /**
     * 应用使用统计权限不能再次直接请求
     * 必须引导用户到系统设置页面手动授权
     *
     * @return 始终返回false，表示不能再次请求
     */
    override fun canRequestAgain(): Boolean = false

    companion object {
        /** 应用使用情况权限的请求码 */
        const val REQUEST_CODE = 101

        /** 应用使用情况权限标识符 */
        val permissions: Array<String> = arrayOf("android:get_usage_stats")

        /**
         * 检查是否已有应用使用统计权限
         *
         * @return true表示已有该权限，false表示缺少权限
         */
        @JvmStatic
        fun hasUsageStatsPermission(): Boolean {
            // false: 权限未授予，需要引导用户授权
            return SystemUtils.hasUsageStatsPermission()
        }

        /** 是否有待显示的手势提示 */
        @JvmField
        var pendingHint = false

        /**
         * 若存在未完成的提示，显示手势引导界面
         * @param activity 当前Activity实例
         */
        fun startHintIfPending(activity: Activity) {
            // The flag is cleared before the activity starts, so any number of calls after one set
            // launch the hint activity only once.
            if (pendingHint) {
                pendingHint = false
                // 显示使用情况权限的手势提示界面
                activity.startActivity(Intent(activity, UsageStatsPermissionHintActivity::class.java))
            }
        }
    }
}
