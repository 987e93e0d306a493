package com.ralretia.cooler.common

/**
 * 输出 verbose 日志(同 [Logger2.logVerbose])
 */
fun logVerbose(tag: String, msg: String) = Logger2.logVerbose(tag, msg)
