/*
 * Stores one own trade number per product id in a private preference file named order_info. A
 * later saveOrder for the same id overwrites the old number, and an unknown id reads as an empty
 * string.
 */
package com.ixrania.pocketbooks.db

import android.content.Context
import android.content.SharedPreferences

/**
 * 商品id -> 自有订单号, 重启后仍在
 */
class OrderInfoDatabase(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("order_info", Context.MODE_PRIVATE)

    fun getSelfOrderId(sku: String): String {
        return prefs.getString(sku, "") ?: ""
    }

    fun saveOrder(selfTradeNo: String, sku: String) {
        // apply updates the in-memory values at once and writes to disk later, so an immediate
        // getSelfOrderId already sees the new number.
        prefs.edit().putString(sku, selfTradeNo).apply()
    }

    fun deleteOrder(sku: String) {
        prefs.edit().remove(sku).apply()
    }
}
