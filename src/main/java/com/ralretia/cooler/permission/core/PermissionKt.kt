/*
 * Top-level entry points that check permissions against the application context and route requests
 * and activity launches through the single helper fragment of an activity. A request
 * short-circuits with RESULT_GRANTED when every permission is already held. Otherwise the helper
 * fragment owns the request code and callback until the result arrives. The rationale and grant
 * helpers here are also used by the fragment when it maps results.
 */
package com.ralretia.cooler.permission.core

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralretia.cooler.utils.SystemUtils

/**
 * 获取或创建权限请求辅助Fragment实例
 * 该Fragment用于处理权限请求流程，并保持状态
 */
private fun getAssistFragment(activity: FragmentActivity): PermissionAssistFragment {
    // The fragment is looked up by tag first, so repeated calls reuse one instance.
    // commitNowAllowingStateLoss attaches a new one synchronously, even after the activity state
    // has been saved, so it can request at once.
    val manager = activity.supportFragmentManager
    return (manager.findFragmentByTag(AssistFragmentTags.TAG) as? PermissionAssistFragment)
        ?: PermissionAssistFragment().also {
            manager.beginTransaction().add(it, AssistFragmentTags.TAG).commitNowAllowingStateLoss()
        }
}

/**
 * 检查单个权限是否已授予
 *
 * @param permission 需要检查的权限
 * @return 是否已授予该权限
 */
fun isPermissionGranted(permission: String): Boolean {
    // The check uses the application context from SystemUtils.getApp rather than any activity.
    val result = PermissionChecker.checkSelfPermission(SystemUtils.getApp(), permission)
    return result == PermissionChecker.PERMISSION_GRANTED
}

/**
 * 检查多个权限是否已全部授予
 *
 * @param permissions 需要检查的权限数组
 * @return 是否已授予所有指定权限
 */
fun arePermissionsGranted(vararg permissions: String): Boolean {
    // Returns at the first missing permission. An empty argument list returns true.
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) {
            return false
        }
    }
    return true
}

/**
 * 判断多个权限是否已被"永久拒绝"
 * 通过检查是否应该解释权限请求原因来判断
 *
 * @param permissions 要检查的权限数组
 * @return true表示所有权限都已被永久拒绝，false表示至少有一个权限可以再次请求
 */
fun Fragment.isPermanentlyDenied(vararg permissions: String): Boolean {
    // Rationale is also false before a permission has ever been requested, so this returns true
    // for never-asked permissions too. An empty list gives true.
    return !shouldShowRationale(*permissions)
}


/**
 * 请求多个权限，并处理授权结果
 * 如果所有权限已被授予，直接执行成功回调；否则通过标准权限请求流程处理
 */
fun FragmentActivity.requestPermissions(
    permissions: Array<String>,
    permissionCallback: ((resultCode: Int, reRequest: Boolean) -> Unit)? = null,
) {
    // 检查是否所有权限都已被授予
    if (arePermissionsGranted(*permissions)) {
        // 所有权限都已授予，直接执行成功回调
        permissionCallback?.invoke(PermissionResult.RESULT_GRANTED, false)
        return
    }
    // 存在未授予的权限，发起标准权限请求流程
    getAssistFragment(this).requestPermissionsWithDialog(null, permissions, permissionCallback)
}

/**
 * 启动Intent并等待结果返回
 */
fun FragmentActivity.startIntentForResult(
    intent: Intent,
    block: (resultCode: Int, data: Intent?) -> Unit
) {
    getAssistFragment(this).startIntentForResult(intent, block)
}

/** 是否至少有一个权限需要向用户解释请求原因 */
fun Fragment.shouldShowRationale(vararg permissions: String) = permissions.any {
    // any yields false for an empty list, and true as soon as one permission wants a rationale.
    shouldShowRequestPermissionRationale(it)
}

/** 是否所有授权结果都为已授予 */
fun allGranted(vararg grantResults: Int): Boolean {
    return grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
