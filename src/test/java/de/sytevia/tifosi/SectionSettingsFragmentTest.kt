/*
 * Exercises the settings screen's rows: the feedback, privacy and about links, the two no-ads
 * purchase rows against BillingClient, and the source filters kept in Prefs through AppConfig.
 * Purchases are staged in BillingClient.ownedPurchases, and the test checks them after
 * reopenSettings has opened a new settings screen by switching to the match list and back.
 */
package de.sytevia.tifosi

import android.content.Intent
import android.net.Uri
import android.view.View

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SectionSettingsFragmentTest : AppTest() {

    private fun MainActivity.tap(vararg rowIds: Int) = rowIds.forEach { findViewById<View>(it).performClick() }

    private fun MainActivity.reopenSettings() {
        shadowOf(this).clickMenuItem(R.id.action_matches)
        shadowOf(this).clickMenuItem(R.id.action_settings)
        // Waits for the DEG push row, because the new fragment's view appears only once the looper
        // runs.
        waitFor { findViewById<View>(R.id.coPrefPushDEG) != null }
    }

    @Test
    fun feedbackPrivacyAndAboutOpenMailAndBrowser() {
        val activity = launch(R.id.action_settings)
        activity.tap(R.id.coPrefFeedback)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:feedback@sytevia.example"), mail.data)
        // The subject joins app_name, VERSION_NAME and VERSION_CODE in parentheses, as
        // createFeedbackEmailTemplate builds it.
        assertEquals("DEG Fan App 1.1.9 (13)", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        activity.tap(R.id.coPrefPrivacy)
        assertEquals(Uri.parse("http://www.news-portal.example/privacy.htm"), shadowOf(activity).nextStartedActivity.data)
        activity.tap(R.id.coPrefAbout)
        assertEquals(Uri.parse("http://www.app-vendor.example/imprint.htm"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun purchaseFlowsEndUnpaidAndOnlyOwnedPurchasesCount() {
        val activity = launch(R.id.action_settings)
        activity.tap(R.id.coPrefIAPNoAds, R.id.coPrefIAPNoAdsSub)
        // The taps only launch flows, recorded with their SKUs; none completes, so no purchase
        // icon shows and Prefs stays unset.
        assertEquals(listOf("no_ads_lifetime", "no_ads_one_month"), BillingClient.launchedFlows.map { it.sku })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPrefIAPNoAds).visibility)
        assertFalse(Prefs(app).purchasedLifetimeNoAds || Prefs(app).activeSubscriptionNoAds)

        BillingClient.ownedPurchases[BillingClient.SkuType.INAPP] = mutableListOf(Purchase("no_ads_lifetime", Purchase.PurchaseState.PURCHASED))
        BillingClient.ownedPurchases[BillingClient.SkuType.SUBS] = mutableListOf(Purchase("no_ads_one_month", Purchase.PurchaseState.PENDING))
        // Only the PURCHASED lifetime product turns its flag and icon on, while the PENDING
        // subscription counts as not owned.
        activity.reopenSettings()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivPrefIAPNoAds).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPrefIAPNoAdsSub).visibility)
        assertTrue(Prefs(app).purchasedLifetimeNoAds && !Prefs(app).activeSubscriptionNoAds)
    }

    @Test
    fun aSourceFilterSwitchesVisibilityAndNotificationsTogether() {
        val all = AppConfig.getAllSourcesAsArray(app)
        AppConfig.setSourceVisibilityState(app, 1, false)
        AppConfig.setSourceVisibilityState(app, 7, false)
        AppConfig.setSourceVisibilityState(app, 8, false)
        assertTrue(!Prefs(app).wzVisibility && !Prefs(app).wzNotifications && !Prefs(app).sportstadtNotifications)
        // The state array has eight entries; after the calls, indexes 1 and 7 are off in both the
        // enabled list and the array, while index 8 changes neither.
        assertEquals(all.filterIndexed { i, _ -> i != 1 && i != 7 }, AppConfig.getEnabledSources(app))
        assertArrayEquals(booleanArrayOf(true, false, true, true, true, true, true, false), AppConfig.getSourcesEnabledStateAsArray(app))
        assertEquals(emptyList<String>(), AppConfig.getEnabledSources(null))
    }
}
