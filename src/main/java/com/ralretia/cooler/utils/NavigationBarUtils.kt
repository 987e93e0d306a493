/*
 * Forwards size queries: screen width goes to CommonUtils and bar height to navigationBarHeight,
 * and the activity argument goes unused.
 */
package com.ralretia.cooler.utils

import android.app.Activity
import com.ralretia.cooler.common.CommonUtils

object NavigationBarUtils {
    @JvmStatic
    fun getScreenWidth(): Int = CommonUtils.getScreenWidth()

    /**
     * 底部虚拟键高度
     */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int = navigationBarHeight
}
