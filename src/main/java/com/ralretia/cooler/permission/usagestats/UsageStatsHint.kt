/*
 * The usage-stats version of PermissionHintDialog. It inflates its own content layout. On confirm,
 * it records a cool-down, opens the usage-access settings through SystemUtils, and schedules the
 * gesture hint for when the activity next stops.
 */
package com.ralretia.cooler.permission.usagestats

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.ralretia.cooler.R
import com.ralretia.cooler.permission.core.PermissionHintDialog
import com.ralretia.cooler.ui.AnalyseActivity
import com.ralretia.cooler.utils.SystemUtils
import com.ralretia.cooler.view.FitWidthImageView

/**
 * 应用使用情况访问权限引导提示对话框
 * 用于提示用户授予获取应用使用情况权限的特殊权限
 */
class UsageStatsHint(
    private val permissionGuide: UsageStatsGuide
) : PermissionHintDialog(permissionGuide) {
    /**
     * 添加对话框内容区域
     * 在容器中添加带有图片和文字说明的布局
     *
     * @param container 用于承载内容的FrameLayout容器
     */
    override fun addContent(container: FrameLayout) {
        View.inflate(context, R.layout.dialog_usage_stats_permission_hint, container)
        // The header image's ratio is set after inflation, because findViewById needs the layout
        // already added to the container.
        findViewById<FitWidthImageView>(R.id.header_image).setRatio(1.0f)
    }
    /**
     * 对话框显示时的回调
     */
    override fun onShown() {
    }
    /**
     * 用户点击确认按钮后的处理
     * 启动设置中的应用使用情况权限页面
     *
     * @param activity Activity实例
     */
    override fun onPermissionDialogConfirmed(activity: Activity) {
        // 标记需要显示手势提示
        UsageStatsGuide.pendingHint = true
        // The cool-down type comes from the guide passed in the constructor.
        AnalyseActivity.recordCoolDown(permissionGuide.coolDownType, true)
        SystemUtils.requestUsageAccessPermission(activity, UsageStatsGuide.REQUEST_CODE)
        // pendingHint was set before this point, so when the activity stops, startHintIfPending
        // finds it true and launches the hint activity once.
        SystemUtils.onActivityStoppedOnce(activity) {
            UsageStatsGuide.startHintIfPending(it)
        }
    }

    /**
     * The confirm label is a fixed string rather than a resource.
     */
    override fun getConfirmText(): String = "OK"

    /**
     * 设置前景色为白色
     */
    override fun getTintColor(): Int = Color.WHITE
}
