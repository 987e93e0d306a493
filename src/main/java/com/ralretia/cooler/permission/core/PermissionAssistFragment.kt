/*
 * A headless fragment that turns permission requests and activity launches into callbacks. Each
 * call takes the next code from its own counter, stores the callback under that code, and starts
 * the request. The matching result override later removes the callback by that code and invokes
 * it. Permission outcomes are mapped to PermissionResult values from the grant results and the
 * rationale flag. The fragment is retained across configuration changes, clears both callback maps
 * in onDestroy, and also memoizes views found in its own view hierarchy.
 */
package com.ralretia.cooler.permission.core

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.collection.SimpleArrayMap
import androidx.fragment.app.Fragment
import java.util.concurrent.atomic.AtomicInteger

/**
 * 权限请求与引导Activity的辅助Fragment
 * 用于：
 * 1. 请求权限
 * 2. 打开页面并响应返回
 * 3. 缓存子View
 */
class PermissionAssistFragment : Fragment() {
    /**
     * Permission and activity codes use separate counters starting at 100, so the same number can
     * key an entry in both maps without clashing.
     */
    private val permissionRequestCode = AtomicInteger(100)
    /**
     * Values are nullable: a null callback still claims its request code, and remove later yields
     * null, so nothing runs.
     */
    private val permissionCallbacks = SimpleArrayMap<Int, ((resultCode: Int, reRequest: Boolean) -> Unit)?>()
    private val activityRequestCode = AtomicInteger(100)
    private val activityCallbacks = SimpleArrayMap<Int, (resultCode: Int, data: Intent?) -> Unit>()

    /**
     * 1. 请求权限
     * @param permissions 需要请求的权限数组
     * @param callback 权限请求结果回调，包含授权结果
     */
    private fun requestPermissionsWithCallback(
        permissions: Array<out String>,
        callback: ((resultCode: Int, reRequest: Boolean) -> Unit)?,
    ) {
        // getAndIncrement returns the current value and then bumps it, so the first request gets
        // 100 and the next gets 101.
        val requestCode = permissionRequestCode.getAndIncrement()
        permissionCallbacks.put(requestCode, callback)
        requestPermissions(permissions, requestCode)
    }

    /**
     * 2. 打开引导页面并设置结果回调
     * @param intent 页面跳转意图
     * @param block 页面返回结果回调，包含返回码和数据
     */
    fun startIntentForResult(intent: Intent, block: (resultCode: Int, data: Intent?) -> Unit) {
        val requestCode = activityRequestCode.getAndIncrement()
        activityCallbacks.put(requestCode, block)
        startActivityForResult(intent, requestCode)
    }

    /**
     * If any permission should show a rationale and a dialog is given, only the dialog is shown
     * and no request or callback happens here. Otherwise the request goes out. Lazy defers
     * building the dialog until it is actually shown.
     */
    fun requestPermissionsWithDialog(
        showDialog: Lazy<Dialog>?,
        permissions: Array<String>,
        permissionCallback: ((resultCode: Int, reRequest: Boolean) -> Unit)?
    ) {
        val shouldRequestPermission: Boolean
        if (shouldShowRationale(*permissions)) {
            if (showDialog != null) {
                showDialog.value.show()
                shouldRequestPermission = false
            } else {
                shouldRequestPermission = true
            }
        } else {
            shouldRequestPermission = true
        }
        if (shouldRequestPermission) {
            requestPermissionsWithCallback(permissions, permissionCallback)
        }
    }

    // 3. 响应Activity结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // remove both fetches and drops the entry, so each callback fires at most once, and an
        // unknown code is ignored.
        activityCallbacks.remove(requestCode)?.invoke(resultCode, data)
    }

    // 保持Fragment实例，避免配置变化时被销毁
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Retaining the instance keeps the callback maps and counters alive across rotation, so a
        // result arriving after recreation still finds its callback.
        retainInstance = true
    }

    // 清理Fragment时同步清理回调映射，防止内存泄漏
    override fun onDestroy() {
        permissionCallbacks.clear()
        activityCallbacks.clear()
        super.onDestroy()
    }

    // 4. 处理权限请求结果
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant results are checked first. On a denial, no rationale for any permission counts as
        // denied forever. For example, with two permissions, one denied and rationale false for
        // both, the result is RESULT_DENIED_FOREVER. An empty grantResults array passes
        // allGranted.
        val resultCode = when {
            allGranted(*grantResults) -> PermissionResult.RESULT_GRANTED
            !shouldShowRationale(*permissions) -> PermissionResult.RESULT_DENIED_FOREVER
            else -> PermissionResult.RESULT_DENIED
        }
        // reRequest is true on this path, while the already-granted shortcut in requestPermissions
        // passes false.
        permissionCallbacks.remove(requestCode)?.invoke(resultCode, true)
    }


    /** 缓存的子View列表   */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /** 清除视图缓存 */
    fun clearViews() = viewCache.clear()
    /** 查找指定id的view，并缓存它 */
    fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached, so a missing id is searched again on the next call.
        // While this.view is null, before the view exists or after it is destroyed, nothing is
        // found.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
    /** 界面销毁时清理所有视图缓存 */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops references to views of the destroyed hierarchy, so a later view is
        // not confused with stale entries.
        clearViews()
    }
}
