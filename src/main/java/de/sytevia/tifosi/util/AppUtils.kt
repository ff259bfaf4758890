package de.sytevia.tifosi.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import de.sytevia.tifosi.BuildConfig
import de.sytevia.tifosi.Prefs
import de.sytevia.tifosi.R

object AppUtils {

    /** How long loaded news count as fresh. */
    private const val UPDATE_INTERVAL_MILLIS = 30 * 60 * 1000L

    /** Ads are shown unless Prefs records the lifetime purchase or the active subscription. */
    fun adsEnabled(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        val prefs = Prefs(context)
        return !prefs.purchasedLifetimeNoAds && !prefs.activeSubscriptionNoAds
    }

    /** Whether the refresh interval has passed since lastUpdate, in milliseconds since 1970. */
    fun shouldUpdate(lastUpdate: Long): Boolean {
        return System.currentTimeMillis() - lastUpdate >= UPDATE_INTERVAL_MILLIS
    }

    /** The items without repeats, each kept where it first stands. */
    fun <T> removeDuplicates(items: List<T>): List<T> = items.distinct()

    /** Opens a mail to the feedback address, with the app's name and version in the subject. */
    fun createFeedbackEmailTemplate(activity: Activity) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "${activity.getString(R.string.app_name)} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})")
        activity.startActivity(intent)
    }
}
