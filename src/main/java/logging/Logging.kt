package logging

import com.ralretia.cooler.common.Logger2

/**
 * 输出广告相关日志
 */
fun logAd(tag: String, msg: String) = Logger2.logDebug(tag, msg)

/**
 * 输出 debug 日志
 */
fun logDebug(msg: String) = Logger2.logDebug(msg)
