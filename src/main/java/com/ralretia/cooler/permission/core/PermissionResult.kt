/*
 * Integer outcome codes passed as resultCode to permission callbacks.
 */
package com.ralretia.cooler.permission.core

object PermissionResult {
    /** 权限已授予 */
    const val RESULT_GRANTED = 0
    /** 权限被拒绝但可以再次请求 */
    const val RESULT_DENIED = -1
    /** 权限被永久拒绝 */
    const val RESULT_DENIED_FOREVER = -2
}
