/*
 * Shows the settings screen. It loads stored flags from Prefs into checkboxes, lets each row
 * toggle its checkbox, and offers purchase, feedback and link rows. Checkbox changes live only in
 * the views while the screen is shown; onPause copies them all back into Prefs through
 * writePreferences, switches Firebase analytics collection to match, and then calls
 * AppConfig.subscribeToChannels. A BillingManager is built on each resume with two callbacks, and
 * both mark a purchased product by showing its indicator view and setting the matching Prefs flag.
 * Every step looks views up with requireView, so the layout must exist before onResume.
 */
package de.sytevia.tifosi.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics

import de.sytevia.tifosi.AppConfig
import de.sytevia.tifosi.BillingManager
import de.sytevia.tifosi.Prefs
import de.sytevia.tifosi.R
import de.sytevia.tifosi.util.AppUtils

class SectionSettingsFragment : Fragment() {

    /**
     * Assigned in onResume before any click listener can use it. The purchase rows' listeners read
     * it, so touching it before the first onResume throws UninitializedPropertyAccessException.
     */
    private lateinit var billingManager: BillingManager

    /**
     * Only inflates the layout; views are bound in setPreferencesUi on every resume. attachToRoot
     * is false because the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onResume() {
        super.onResume()
        // A new manager is made on every resume, and the two function references route its results
        // into onEntitledPurchases (a list) and onPurchase (a single purchase). It must be
        // assigned before setPreferencesUi, whose purchase row listeners call startPurchaseFlow on
        // it.
        billingManager = BillingManager(requireActivity(), ::onEntitledPurchases, ::onPurchase)

        setPreferencesUi()
    }

    /**
     * Runs on each resume, so the checkboxes are reset from Prefs each time the screen comes back;
     * onPause has saved them just before, so the user's toggles survive. Each row follows one
     * pattern: set the checkbox from its Prefs flag, then make a tap on the surrounding row invert
     * the checkbox. Nothing is written to Prefs here.
     */
    private fun setPreferencesUi() {
        val context = requireActivity().applicationContext
        // The product id and its SkuType must agree with the ids tested in onEntitledPurchases and
        // onPurchase; the one-time product uses INAPP, the monthly one SUBS.
        requireView().findViewById<RelativeLayout>(R.id.coPrefIAPNoAds).setOnClickListener {
            billingManager.startPurchaseFlow("no_ads_lifetime", BillingClient.SkuType.INAPP)
        }

        requireView().findViewById<RelativeLayout>(R.id.coPrefIAPNoAdsSub).setOnClickListener {
            billingManager.startPurchaseFlow("no_ads_one_month", BillingClient.SkuType.SUBS)
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushDEG).isChecked = Prefs(context).degNotifications
        // A tap on the row only flips the view, e.g. checked true becomes false; Prefs is updated
        // later in writePreferences. The rows below work the same way.
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushDEG).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushDEG).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushDEG).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushWZ).isChecked = Prefs(context).wzNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushWZ).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushWZ).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushWZ).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushRPOnline).isChecked = Prefs(context).rpoNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushRPOnline).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushRPOnline).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushRPOnline).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushWDR).isChecked = Prefs(context).wdrNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushWDR).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushWDR).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushWDR).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushSport).isChecked = Prefs(context).sportNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushSport).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushSport).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushSport).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushExpress).isChecked = Prefs(context).expressNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushExpress).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushExpress).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushExpress).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushEishockeynews).isChecked = Prefs(context).eishockeynewsNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushEishockeynews).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushEishockeynews).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushEishockeynews).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefPushSportstadt).isChecked = Prefs(context).sportstadtNotifications
        requireView().findViewById<RelativeLayout>(R.id.coPrefPushSportstadt).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefPushSportstadt).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefPushSportstadt).isChecked
        }

        // Hands the activity to AppUtils to build the feedback e-mail.
        requireView().findViewById<LinearLayout>(R.id.coPrefFeedback).setOnClickListener {
            AppUtils.createFeedbackEmailTemplate(requireActivity())
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefBrowser).isChecked = Prefs(context).useExternalBrowser
        requireView().findViewById<RelativeLayout>(R.id.coPrefBrowser).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefBrowser).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefBrowser).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefNewsPictures).isChecked = Prefs(context).loadNewsPictures
        requireView().findViewById<RelativeLayout>(R.id.coPrefNewsPictures).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefNewsPictures).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefNewsPictures).isChecked
        }

        requireView().findViewById<CheckBox>(R.id.cbPrefAnalytics).isChecked = Prefs(context).allowAnalytics
        requireView().findViewById<RelativeLayout>(R.id.coPrefAnalytics).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.cbPrefAnalytics).isChecked = !requireView().findViewById<CheckBox>(R.id.cbPrefAnalytics).isChecked
        }

        requireView().findViewById<LinearLayout>(R.id.coPrefPrivacy).setOnClickListener {
            // Opens the privacy page in whatever app handles ACTION_VIEW for this http link; the
            // external browser flag in Prefs is not consulted here or for the imprint row.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.news-portal.example/privacy.htm")))
        }

        requireView().findViewById<LinearLayout>(R.id.coPrefAbout).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/imprint.htm"))
            startActivity(intent)
        }
    }

    /**
     * Saving comes first, while requireView still returns the layout and before super.onPause.
     * Channel subscription follows, so it runs once the new notification flags are in Prefs.
     */
    override fun onPause() {
        writePreferences()

        AppConfig.subscribeToChannels(requireActivity().applicationContext)

        super.onPause()
    }

    /**
     * Walks every returned purchase and skips any not in PURCHASED state, e.g. a pending one. Only
     * the two product ids are recognized; others are ignored. Flags are only ever set to true
     * here, never cleared, so a product missing from the list leaves its stored flag as it was.
     */
    private fun onEntitledPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                continue
            }
            if (purchase.sku == "no_ads_lifetime") {
                requireView().findViewById<CheckBox>(R.id.ivPrefIAPNoAds).visibility = View.VISIBLE
                Prefs(requireContext()).purchasedLifetimeNoAds = true
            } else if (purchase.sku == "no_ads_one_month") {
                requireView().findViewById<CheckBox>(R.id.ivPrefIAPNoAdsSub).visibility = View.VISIBLE
                Prefs(requireContext()).activeSubscriptionNoAds = true
            }
        }
    }

    /**
     * Handles a single purchase the same way as onEntitledPurchases. A non-PURCHASED state returns
     * early, and the id picks which indicator to show and which Prefs flag to set.
     */
    private fun onPurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }
        if (purchase.sku == "no_ads_lifetime") {
            requireView().findViewById<CheckBox>(R.id.ivPrefIAPNoAds).visibility = View.VISIBLE
            Prefs(requireContext()).purchasedLifetimeNoAds = true
        } else if (purchase.sku == "no_ads_one_month") {
            requireView().findViewById<CheckBox>(R.id.ivPrefIAPNoAdsSub).visibility = View.VISIBLE
            Prefs(requireContext()).activeSubscriptionNoAds = true
        }
    }

    /**
     * Reads each checkbox and stores it under the Prefs flag that setPreferencesUi loaded it from.
     * The pairing must match in both places, or a toggle would be saved to another setting.
     */
    private fun writePreferences() {
        val applicationContext = requireActivity().applicationContext

        Prefs(applicationContext).degNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushDEG).isChecked
        Prefs(applicationContext).wzNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushWZ).isChecked
        Prefs(applicationContext).rpoNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushRPOnline).isChecked
        Prefs(applicationContext).wdrNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushWDR).isChecked
        Prefs(applicationContext).sportNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushSport).isChecked
        Prefs(applicationContext).expressNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushExpress).isChecked
        Prefs(applicationContext).eishockeynewsNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushEishockeynews).isChecked
        Prefs(applicationContext).sportstadtNotifications = requireView().findViewById<CheckBox>(R.id.cbPrefPushSportstadt).isChecked
        Prefs(applicationContext).useExternalBrowser = requireView().findViewById<CheckBox>(R.id.cbPrefBrowser).isChecked
        Prefs(applicationContext).loadNewsPictures = requireView().findViewById<CheckBox>(R.id.cbPrefNewsPictures).isChecked
        // The analytics value is read back from Prefs right after being stored, so Firebase
        // collection follows the saved choice.
        Prefs(applicationContext).allowAnalytics = requireView().findViewById<CheckBox>(R.id.cbPrefAnalytics).isChecked

        // enables/disables analytics gathering
        FirebaseAnalytics.getInstance(applicationContext).setAnalyticsCollectionEnabled(Prefs(applicationContext).allowAnalytics)
    }
}
