/*
 * Pushes messages from native code into the page loaded in a shared WebView by calling the page's
 * global onJsBridgeResult function. Tracking events and unconsumed order lists are each wrapped in
 * a JSON object with an action and a data field. sendResult passes its string through as given.
 * Every script call is posted to the main looper, because WebView methods have to run on the UI
 * thread. A single lazily created instance is handed out through getInstance.
 */
package com.ixrania.pocketbooks.web

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.callback.IAppCallJsHandler
import com.ixrania.pocketbooks.AppGlobals
import org.json.JSONArray
import org.json.JSONObject

/**
 * 小说向小说详情页打开提供的与app交互的接口
 * 1、向Js发送数据结果
 * 2、向Js发送打点事件数据
 * 3、向Js返回未消费的订单数据
 */
class AppCallJsHandler private constructor() : IAppCallJsHandler {
    /**
     * Fetched on first access, which happens inside the first posted script call, so the provider
     * needs a WebView by then.
     */
    private val novelView: WebView by lazy {
        AppGlobals.webViewProvider.getWebView()
    }

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun trackAppEvent(statData: JSONObject) {
        val json = JSONObject().apply {
            put("action", "ana.trackAppEvent")
            put("data", statData)
        }
        val statInfo = json.toString()

        handler.post {
            novelView.evaluateJavascript(
                "onJsBridgeResult($statInfo)",
                null
            )
        }
    }

    /**
     * The string is spliced into the script unchanged, so it must already be a valid JavaScript
     * expression, such as JSON object text.
     */
    override fun sendResult(result: String) {
        handler.post {
            novelView.evaluateJavascript(
                "onJsBridgeResult($result)",
                null
            )
        }
    }

    override fun sendUnconsumedOrders(unConsumedOrders: JSONArray) {
        val json: JSONObject = JSONObject().apply {
            put("action", "pay.queryUnconsumedResult")
            put("data", unConsumedOrders)
        }
        val result = json.toString()

        handler.post {
            novelView.evaluateJavascript(
                "onJsBridgeResult($result)",
                null
            )
        }
    }

    companion object {
        private val shared by lazy { AppCallJsHandler() }
        fun getInstance(): IAppCallJsHandler {
            return shared
        }
    }
}
