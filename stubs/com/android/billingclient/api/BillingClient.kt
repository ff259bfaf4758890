// Stand-in for Google Play's billing library (the served versions lack Purchase.getSku()). It
// answers unpaid: nothing is owned and every purchase flow ends without a purchase. Only a test
// may record an owned or pending purchase, in ownedPurchases.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int)

class Purchase(val sku: String, val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val purchasesList: List<Purchase>?)
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class BillingFlowParams(val sku: String, val type: String) {
    class Builder {
        private var sku = ""
        private var type = BillingClient.SkuType.INAPP
        fun setSku(sku: String) = apply { this.sku = sku }
        fun setType(type: String) = apply { this.type = type }
        fun build() = BillingFlowParams(sku, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener!!)
    }

    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(ownedPurchases[skuType].orEmpty())

    /** The flow is recorded and ends at once, as if the user had cancelled it. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        launchedFlows.add(params)
        val result = BillingResult(BillingResponseCode.USER_CANCELED)
        listener.onPurchasesUpdated(result, null)
        return result
    }

    companion object {
        /** Owned purchases by SkuType; empty unless a test records one. */
        val ownedPurchases = HashMap<String, MutableList<Purchase>>()
        /** The flows started, first first. */
        val launchedFlows = ArrayList<BillingFlowParams>()

        fun newBuilder(context: Context) = Builder(context)
    }
}
