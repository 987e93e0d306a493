/*
 * Names the pay, consume, unconsumed-query and crash events sent to the page.
 */
package com.ixrania.pocketbooks.stat

/**
 * 发送给页面的打点事件, 事件名为小写的枚举名
 */
enum class StatEvent {
    APP_PAY,
    APP_PAY_RESULT,
    APP_CONSUME_PRODUCTS,
    APP_CONSUME_RESULT,
    APP_QUERY_UNCONSUMED,
    APP_QUERY_UNCONSUMED_RESULT,
    APP_CRASH
}
