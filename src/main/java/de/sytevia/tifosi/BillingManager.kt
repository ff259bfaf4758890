/*
 * Opens a connection to Google Play Billing as soon as it is built. Once setup reports OK, it
 * passes the purchases the client lists for both product types to onEntitledPurchases in one call.
 * Results of a flow started through startPurchaseFlow come back through onPurchasesUpdated, which
 * forwards each purchase to onPurchase. A failed setup, or a flow result whose code is not OK,
 * leads to no callback.
 */
package de.sytevia.tifosi

import android.app.Activity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Connects to the billing service, then hands the owned in-app products and subscriptions to
 * onEntitledPurchases; each purchase that a purchase flow reports goes to onPurchase.
 */
class BillingManager(
        private val activity: Activity,
        private val onEntitledPurchases: (List<Purchase>) -> Unit,
        private val onPurchase: (Purchase) -> Unit) : PurchasesUpdatedListener {

    /**
     * Declared above init so the client exists when init starts the connection, because property
     * initializers and init blocks run in textual order.
     */
    private val billingClient = BillingClient.newBuilder(activity).setListener(this).build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onEntitledPurchases(owned(BillingClient.SkuType.INAPP) + owned(BillingClient.SkuType.SUBS))
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * orEmpty turns a null purchasesList into an empty list, so the sum in setup never sees null.
     */
    private fun owned(skuType: String) = billingClient.queryPurchases(skuType).purchasesList.orEmpty()

    fun startPurchaseFlow(sku: String, skuType: String) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.forEach(onPurchase)
        }
    }
}
