/*
 * Connects a web page to Google Play Billing for in-app products and reports every outcome back to
 * the page as JSON with the action "pay.onPayResult". When the page calls launchPay, the code
 * looks up the SKU details and then opens the billing flow. Results come back through
 * onPurchasesUpdated. Three maps hold the state: waitingPurchaseGoods ties an SKU to the trade
 * number of the purchase in progress, unConsumedOrders ties a trade number to an owned purchase,
 * and allowConsumeGoods holds purchases the server has approved for consuming. The billing client
 * is lateinit, so startConnection must run before any other billing call. Owned purchases are
 * matched to trade numbers through OrderInfoDatabase, consumed once the server approves them, and
 * then cleared from every map.
 */
package com.ixrania.pocketbooks.pay

import android.app.Activity
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.ixrania.pocketbooks.AppGlobals
import com.ixrania.pocketbooks.TaskExecutor
import com.ixrania.pocketbooks.db.OrderInfoDatabase
import com.ixrania.pocketbooks.log.LoggerFactory
import com.ixrania.pocketbooks.stat.StatEvent
import com.ixrania.pocketbooks.stat.StatProvider
import com.ixrania.pocketbooks.web.AppCallJsHandler
import payment.PayProvider
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayProvider(private val activity: Activity) : PayProvider {

    private val application = AppGlobals.getApplication()
    /**
     * Guards the lateinit client. destroy sets this back to false, so the next startConnection
     * builds a new client.
     */
    private var providerInit = false
    private lateinit var playStoreBillingClient: BillingClient
    /**
     * Keyed by self trade number. It is written both from TaskExecutor jobs and from billing
     * callbacks.
     */
    private val unConsumedOrders = ConcurrentHashMap<String, Purchase>()
    /**
     * Keyed by SKU. consumeServerOrders fills it, launchPay reads it to consume an approved
     * purchase before buying again, and removeConsumedOrder empties the entry.
     */
    private val allowConsumeGoods by lazy { mutableMapOf<String, Purchase>() }
    /**
     * Holds at most one trade number per SKU. A newer launchPay for the same SKU replaces the
     * older number.
     */
    private val waitingPurchaseGoods by lazy { hashMapOf<String, String>() }
    private val statProvider by lazy { StatProvider.getInstance() }
    private val orderInfoDatabase by lazy {
        OrderInfoDatabase(
            application.applicationContext
        )
    }

    private val appCallJsHandler by lazy { AppCallJsHandler.getInstance() }
    private val log by lazy { LoggerFactory.getLoggerByName("GooglePayProvider") }

    /**
     * Builds the client only on the first call, or after destroy. It connects only when the client
     * is not already ready. Setup and disconnect callbacks arrive on this object because it was
     * passed as the listener.
     */
    override fun startConnection() {
        if (!providerInit) {
            initBillingClient()
        }
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            log.errorArgs("connect billing server fail, " + billingResult.debugMessage)
        } else {
            log.debugArgs("connect google play success")
        }
    }

    override fun onBillingServiceDisconnected() {
        log.debugArgs("onBillingServiceDisconnected")
        // Reconnects straight away, so this repeats for as long as the service keeps dropping.
        startConnection()
    }

    override fun destroy() {
        if (providerInit) {
            if (playStoreBillingClient.isReady) {
                playStoreBillingClient.endConnection()
            }
        }
        providerInit = false
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        log.debugArgs("launch purchase result code " + billingResult.responseCode)
        // Any non-OK code, including a user cancel, goes to the page through handleBillingError.
        // An OK result with a null list sends no reply at all.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            handleBillingError(billingResult)
        } else {
            purchases?.let { handlePurchases(it) }
        }
    }

    override fun queryOwnedPurchases() {
        statProvider.recordUnconsumedQuery(
            AppGlobals.getUserId(),
            System.currentTimeMillis()
        )
        queryPurchases()
    }

    /*
    @param orderIds comma-separated self trade numbers
     */
    override fun consumeServerOrders(orderIds: String) {
        log.debugArgs("server allow consume products : " + orderIds)
        // Runs off the calling thread. Only trade numbers already present in unConsumedOrders are
        // consumed. For example, with "A,B" where only B is known, A is skipped and only B is
        // consumed.
        TaskExecutor.getInstance().execute {
            var productId: String
            for (orderId in orderIds.split(",")) {
                log.debugArgs("h5 notify consume, selfId = " + orderId)
                val purchase = unConsumedOrders[orderId] ?: continue
                productId = purchase.getSku()
                log.debugArgs("h5 notify consume product , product Id = " + productId)
                // Marks the SKU as approved, so a later launchPay of the same SKU consumes it
                // instead of reporting that the item is owned.
                allowConsumeGoods[productId] = purchase
                statProvider.recordTradeEvent(
                    StatEvent.APP_CONSUME_PRODUCTS, orderId, System.currentTimeMillis()
                )
                // An empty productId tells the consume callback not to start a new purchase
                // afterwards.
                consumePurchase(purchase.purchaseToken, "", orderId)
            }
        }
    }

    override fun launchPay(goodsInfo: JSONObject) {
        // optString returns an empty string when the key is missing, so an absent productId is
        // still passed on as "".
        val goodsId = goodsInfo.optString("productId")
        val selfTradeNo = goodsInfo.optString("selfTradeNo")
        statProvider.recordTradeEvent(StatEvent.APP_PAY, selfTradeNo, System.currentTimeMillis())
        //  根据当前的商品ID判断是否存在未消费的订单
        val hasUnconsumedOrder = hasUnconsumedPurchase(goodsId)
        // With no owned purchase for the SKU, a fresh purchase starts. If one is owned but not yet
        // approved, the page gets ITEM_ALREADY_OWNED. If it is approved, the code consumes it
        // first, and the consume callback then queries the SKU again and launches the flow under
        // the new selfTradeNo.
        if (!hasUnconsumedOrder) {
            saveWaitingGoods(goodsId, selfTradeNo)
            querySkuDetailsAsync(goodsId, selfTradeNo)
        } else {
            val purchase = allowConsumeGoods[goodsId]
            if (purchase == null) {
                replyPayFailure(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, goodsId + " user owned")
            } else {
                saveWaitingGoods(goodsId, selfTradeNo)
                TaskExecutor.getInstance().execute {
                    consumePurchase(purchase.purchaseToken, purchase.getSku(), selfTradeNo)
                }
            }
        }
    }

    private fun initBillingClient() {
        playStoreBillingClient =
            BillingClient
                .newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        providerInit = true
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        var json: JSONObject
        var result: JSONObject
        for (purchase in purchases) {
            // A state other than PURCHASED or PENDING sends code 11 for that one purchase. Both
            // purchased and pending purchases go through parsePurchase.
            if (purchase.purchaseState
                != Purchase.PurchaseState.PURCHASED && purchase.purchaseState != Purchase.PurchaseState.PENDING
            ) {
                replyPayFailure(
                    11,
                    "billing response code is ok, but purchase stat unknown"
                )
            } else {
                json = parsePurchase(purchase)
                // parsePurchase returns an empty object when JSON parsing fails, so that purchase
                // gets no reply.
                if (json.length() == 0) {
                    continue
                }
                result = JSONObject()
                result.put("data", json)
                result.put("action", "pay.onPayResult")
                appCallJsHandler.sendResult(result.toString())
                log.debugArgs("reply purchase result : " + result)
            }
        }
    }

    private fun handleBillingError(billingResult: BillingResult) {
        log.debugArgs("gp response error code : " + billingResult.responseCode)
        // Disconnect and timeout reply 11 and then reconnect. Developer error and generic error
        // reply 11 without reconnecting. Every other code, such as a user cancel, is passed to the
        // page as it is.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                replyPayFailure(11, billingResult.debugMessage)
                startConnection()
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR,
            BillingClient.BillingResponseCode.ERROR -> replyPayFailure(
                11,
                billingResult.debugMessage
            )
            else -> replyPayFailure(billingResult.responseCode, billingResult.debugMessage)
        }
    }

    private fun queryPurchases() {
        // A synchronous query on the caller's thread. A null list returns early and leaves the
        // current map unchanged.
        val result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        val purchases = result.getPurchasesList() ?: return
        // The map is cleared here but refilled later on the executor. Until that job runs,
        // hasUnconsumedPurchase sees no owned purchases.
        unConsumedOrders.clear()
        TaskExecutor.getInstance().execute {
            var state: Int
            val res = JSONArray()
            for (purchase in purchases) {
                state = purchase.purchaseState
                when (state) {
                    // Only PURCHASED entries are collected. Pending purchases are left out of both
                    // the map and the reply.
                    Purchase.PurchaseState.PURCHASED -> {
                        // The trade number is looked up by SKU from the row that
                        // querySkuDetailsAsync saved. Only one stored order per SKU can be
                        // resolved this way.
                        val productOrderId =
                            orderInfoDatabase.getSelfOrderId(purchase.getSku())
                        log.debugArgs(
                            "queryPurchases, selfOrderId = " + productOrderId
                        )
                        unConsumedOrders[productOrderId] = purchase
                        val json = JSONObject(purchase.originalJson)
                        json.put("selfTradeNo", productOrderId)
                        res.put(json)
                        statProvider.recordUnconsumedResult(
                            AppGlobals.getUserId(),
                            purchase.getSku(),
                            System.currentTimeMillis()
                        )
                    }
                }
            }
            // The array is sent even when it is empty, so the page always gets an answer to its
            // query.
            appCallJsHandler.sendUnconsumedOrders(res)
        }
    }

    private fun querySkuDetailsAsync(goodsId: String, selfTradeNo: String) {
        val skuDetailsParams = SkuDetailsParams
            .newBuilder()
            .setSkuList(listOf(goodsId))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        playStoreBillingClient.querySkuDetailsAsync(skuDetailsParams, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                billingResult: BillingResult,
                skuDetailsList: List<SkuDetails>?
            ) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    handleBillingError(billingResult)
                    return
                }
                log.debugArgs("query goods callback,goodsId = " + goodsId)
                // A null list and an empty list both produce code 9.
                if (skuDetailsList?.isEmpty() != false) {
                    replyPayFailure(9, "$goodsId details not found")
                    return
                }
                for (skuDetails in skuDetailsList ?: emptyList()) {
                    log.debugArgs("goods " + skuDetails.sku + " price " + skuDetails.price)
                    // Only the entry whose SKU matches the request opens the flow. The order row
                    // is saved on the executor while the flow launches.
                    if (TextUtils.equals(goodsId, skuDetails.sku)) {
                        TaskExecutor.getInstance()
                            .execute { orderInfoDatabase.saveOrder(selfTradeNo, skuDetails.sku) }
                        launchBillingFlow(skuDetails)
                    }
                }
            }
        })
    }

    private fun consumePurchase(token: String, productId: String, selfTradeNo: String) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build()
        playStoreBillingClient.consumeAsync(consumeParams, object : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                when (billingResult.responseCode) {
                    // ITEM_NOT_OWNED means the token is no longer owned, so local state is cleared
                    // just as it is on success.
                    BillingClient.BillingResponseCode.OK,
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                        log.debugArgs("sku consumable result " + billingResult.responseCode)
                        removeConsumedOrder(purchaseToken)
                        // Only the launchPay path passes a non-empty productId. In that case the
                        // purchase the user asked for starts right after the old one is consumed.
                        if (productId.isNotEmpty()) {
                            querySkuDetailsAsync(productId, selfTradeNo)
                        }
                    }
                    else -> log.debugArgs("consumable sku error : " + billingResult.debugMessage)
                }
                // Success is recorded only for OK. ITEM_NOT_OWNED is logged as a failure even
                // though its local state was cleared.
                statProvider.recordConsumeResult(
                    selfTradeNo,
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK,
                    System.currentTimeMillis()
                )
            }
        })
    }

    private fun removeConsumedOrder(token: String) {
        // Every entry with a matching token is removed, along with its approval and its database
        // row. Each stored row is keyed by SKU.
        for (entry in unConsumedOrders) {
            if (TextUtils.equals(entry.value.purchaseToken, token)) {
                unConsumedOrders.remove(entry.key)
                allowConsumeGoods.remove(entry.value.getSku())
                TaskExecutor.getInstance()
                    .execute { orderInfoDatabase.deleteOrder(entry.value.getSku()) }
            }
        }
    }

    private fun saveWaitingGoods(goodsId: String, selfTradeNo: String) {
        if (waitingPurchaseGoods.containsKey(goodsId) ) {
            waitingPurchaseGoods.remove(goodsId)
        }
        waitingPurchaseGoods[goodsId] = selfTradeNo
    }

    private fun hasUnconsumedPurchase(goodsId: String): Boolean {
        // Returns early when there are no owned purchases.
        if (unConsumedOrders.size == 0) {
            return false
        }
        var hasUnconsumedOrder = false
        // Checks every entry and returns true if any owned purchase has this SKU.
        for (orderId in unConsumedOrders) {
            if (TextUtils.equals(goodsId, orderId.value.getSku())) {
                hasUnconsumedOrder = true
            }
        }
        return hasUnconsumedOrder
    }

    private fun parsePurchase(purchase: Purchase): JSONObject {
        var ackJson = JSONObject()
        try {
            val jsonStr = purchase.originalJson
            ackJson = JSONObject(jsonStr)
            // A value of 0 in the original JSON means purchased. A pending purchase, for example,
            // is sent to the page with purchaseState 10.
            if (ackJson.getInt("purchaseState") != 0) {
                // Any state other than purchased is reported to the page as 10
                ackJson.remove("purchaseState")
                ackJson.put("purchaseState", 10)
            } else {
                // Moves the trade number from waiting to owned, so a later consumeServerOrders
                // with this number can find and consume the purchase. A purchase with no waiting
                // entry is still reported, but it is not tracked.
                val selfOrderId = waitingPurchaseGoods[purchase.getSku()]
                selfOrderId?.let {
                    unConsumedOrders[selfOrderId] = purchase
                    waitingPurchaseGoods.remove(purchase.getSku())
                    statProvider.recordPayResult(selfOrderId, 0, System.currentTimeMillis())
                }
            }
        } catch (e: JSONException) {
            log.error("", e)
            // Resets to an empty object so that handlePurchases skips the purchase.
            ackJson = JSONObject()
        }
        return ackJson
    }

    private fun replyPayFailure(responseCode: Int, errMessage: String) {
        log.warnArgs(
            "reply purchase goods fail, error code : " + responseCode + ", message : " + errMessage
        )
        try {
            val ackJson = JSONObject()
            // The failure code goes in the same purchaseState field and under the same action as a
            // success, so the page tells them apart by this value.
            ackJson.put("purchaseState", responseCode)
            val result = JSONObject()
            result.put("data", ackJson)
            result.put("action", "pay.onPayResult")
            appCallJsHandler.sendResult(result.toString())
            // No trade number is attached, so the failure stat cannot be linked to a specific
            // order.
            statProvider.recordPayResult("", responseCode, System.currentTimeMillis())
        } catch (e: JSONException) {
            log.error("", e)
        }
    }

    private fun launchBillingFlow(skuDetails: SkuDetails) {
        val billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // The result of the flow arrives later in onPurchasesUpdated, not from this call.
        playStoreBillingClient.launchBillingFlow(activity, billingParams)
    }
}
