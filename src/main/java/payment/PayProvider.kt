package payment

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import org.json.JSONObject

/**
 * 页面发起的支付: 连接, 查询未消费订单, 消费服务端允许的订单, 发起支付
 */
interface PayProvider : PurchasesUpdatedListener, BillingClientStateListener {

    fun startConnection()

    fun destroy()

    fun queryOwnedPurchases()

    /**
     * @param orderIds comma-separated self trade numbers
     */
    fun consumeServerOrders(orderIds: String)

    /**
     * @param goodsInfo productId, selfTradeNo
     */
    fun launchPay(goodsInfo: JSONObject)
}
