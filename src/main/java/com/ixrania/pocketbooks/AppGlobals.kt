/*
 * A single object that gives the book module the application context, a user id taken from the
 * advertising id, and a WebView supplied from outside. webViewProvider is lateinit, so reading it
 * before any assignment throws UninitializedPropertyAccessException.
 */
package com.ixrania.pocketbooks

import android.content.Context
import android.webkit.WebView
import com.ralretia.cooler.app.CoolerMasterApplication
import com.ralretia.cooler.utils.DeviceInfo

/**
 * 小说模块的全局对象: Application, 用户id(广告id), 显示小说页面的WebView
 */
object AppGlobals {

    /**
     * 同一个 Application 的另一种访问形式
     */
    val appAccessor: AppGlobals
        get() = this

    /**
     * 由打开小说页面的一方提供
     */
    lateinit var webViewProvider: WebViewProvider

    fun getApplication(): Context {
        return CoolerMasterApplication.getInstance()
    }

    fun getUserId(): String {
        return DeviceInfo.getAdvertisingId(getApplication())
    }

    fun interface WebViewProvider {
        fun getWebView(): WebView
    }
}
