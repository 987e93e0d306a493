/*
 * Collects app statistics and hands them to the web layer as event JSON through AppCallJsHandler.
 * Payment and query records are built and sent at once on the caller's thread, each with its time
 * formatted as a local date-time string. Thread crashes take a different path. recordThreadCrash
 * appends them to a file on a background task. A later sendAppCrashStats call moves that file
 * aside, replays each record as an APP_CRASH event and deletes it.
 */
package com.ixrania.pocketbooks.stat

import com.ixrania.pocketbooks.AppGlobals
import com.ixrania.pocketbooks.TaskExecutor
import com.ixrania.pocketbooks.log.Logger
import com.ixrania.pocketbooks.log.LoggerFactory
import com.ixrania.pocketbooks.web.AppCallJsHandler
import org.json.JSONObject
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Locale

class StatProvider private constructor() {
     companion object {
         /**
          * Created lazily on the first getInstance call; the private constructor keeps this the
          * only instance.
          */
         private val shared by lazy { StatProvider() }
         fun getInstance(): StatProvider {
             return shared
         }
     }

    /**
     * Both paths are fixed when the singleton is built, under the application's files directory,
     * so the application accessor must work at that point.
     */
    private val crashLogPath = AppGlobals.appAccessor.getApplication().filesDir.absolutePath + "/ua.dat"
    private val crashLogTempPath = AppGlobals.appAccessor.getApplication().filesDir.absolutePath + "/ua_temp.dat"

    private val log: Logger by lazy {
        LoggerFactory.getLoggerByName("StatProvider")
    }

    /**
     * A new formatter is made on each call. The output has the shape year-month-day
     * hours:minutes:seconds in the device's default time zone.
     */
    private fun formatTime(timeMillis: Long): String {
        return with(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)) {
            this.format(timeMillis)
        }
    }

    private fun sendEventToJs(event: StatEvent, statParams: JSONObject) {
        val jsonObj = JSONObject()
        // The enum constant's name is lowercased, so APP_PAY_RESULT is sent as app_pay_result.
        val eventName = event.name.lowercase()
        jsonObj.put("event", eventName)
        jsonObj.put("params", statParams)
        AppCallJsHandler.getInstance().trackAppEvent(jsonObj)
    }

    fun recordThreadCrash(name: String, throwable: Throwable) {
        // Rendering the stack trace and writing the file run on the executor, not on the calling
        // thread.
        TaskExecutor.getInstance().execute {
            val writer = StringWriter()
            throwable.printStackTrace(PrintWriter(writer))
            val jsonObj = JSONObject()
            jsonObj.put("thread", name)
            jsonObj.put("stack_trace", writer.toString())
            // Each record is one JSON object holding the thread name and the full stack trace
            // text.
            val uaFile = File(crashLogPath)
            if (!uaFile.exists()) {
                uaFile.createNewFile()
            }
            // Crash records are appended to the file separated by "|"
            File(crashLogPath).appendText(jsonObj.toString() + "|")
        }
    }

    /**
     * Sent with the keys TradeNo, time and Result. The record methods below follow the same shape,
     * each with its own keys and event.
     */
    fun recordConsumeResult(tradeNo: String, consumeResult: Boolean, time: Long) {
        val jsonObj = JSONObject()
        jsonObj.put("TradeNo", tradeNo)
        jsonObj.put("time", formatTime(time))
        jsonObj.put("Result", consumeResult)
        sendEventToJs(StatEvent.APP_CONSUME_RESULT, jsonObj)
    }

    fun recordPayResult(tradeNo: String, payResultCode: Int, time: Long) {
        val jsonObj = JSONObject()
        jsonObj.put("TradeNo", tradeNo)
        jsonObj.put("time", formatTime(time))
        jsonObj.put("ReturnCode", payResultCode)
        sendEventToJs(StatEvent.APP_PAY_RESULT, jsonObj)
    }

    fun recordUnconsumedQuery(userId: String, time: Long) {
        val jsonObj = JSONObject()
        jsonObj.put("UserID", userId)
        jsonObj.put("time", formatTime(time))
        sendEventToJs(StatEvent.APP_QUERY_UNCONSUMED, jsonObj)
    }

    fun recordUnconsumedResult(userId: String, productId: String, time: Long) {
        val jsonObj = JSONObject()
        jsonObj.put("UserID", userId)
        jsonObj.put("GoodsID", productId)
        jsonObj.put("time", formatTime(time))

        sendEventToJs(StatEvent.APP_QUERY_UNCONSUMED_RESULT, jsonObj)
    }

    fun recordTradeEvent(event: StatEvent, tradeNo: String, time: Long) {
        val jsonObj = JSONObject()
        jsonObj.put("TradeNo", tradeNo)
        jsonObj.put("time", formatTime(time))
        sendEventToJs(event, jsonObj)
    }

    fun sendAppCrashStats() {
        TaskExecutor.getInstance().execute {
            val uaFile = File(crashLogPath)
            val uaTmpFile = File(crashLogTempPath)
            log.debugArgs("sendAppCrashStat, uaFile exist : " + uaFile.exists())
            // Renaming first means crashes recorded during the upload go into a fresh ua.dat, so
            // deleting the temp file does not drop them. If the rename fails, nothing is sent and
            // the file stays for the next call.
            if (uaFile.exists() && uaFile.renameTo(uaTmpFile)) {
                // The trailing separator leaves an empty last segment; for example, two records
                // give three parts. The logged count is therefore one more than the crashes, and
                // the empty part is skipped below.
                val split = uaTmpFile.readText().split("|")
                log.debugArgs("app crash number : " + split.size)
                for (crash in split) {
                    // A segment that is not valid JSON is logged and skipped, so the remaining
                    // records are still sent.
                    try {
                        if (crash.isNotEmpty()) {
                            sendEventToJs(StatEvent.APP_CRASH, JSONObject(crash))
                        }
                    } catch (ex: Exception) {
                        log.errorThrowable(ex)
                    }
                }

                // Deleted even when some records failed, so those records are not retried.
                uaTmpFile.delete()
            }
        }
    }
}
