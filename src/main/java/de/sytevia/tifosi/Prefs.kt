/*
 * Wraps the app's default SharedPreferences in typed properties: per-source notification and
 * visibility switches, reading options, update and ad timestamps, dialog-shown flags and no-ads
 * state. Each getter reads one key with a fixed default. Each setter writes that key through
 * edit().apply(), which updates the in-memory value at once and saves it to disk in the
 * background. An instance holds nothing but the SharedPreferences reference, so callers can create
 * a new Prefs wherever needed and still see the same values.
 */
package de.sytevia.tifosi

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Any Context works; only the default preferences file of the app's package is used, so
 * application and activity contexts give the same data.
 */
class Prefs(context: Context)
{

	/**
	 * These key strings are what is stored on the device. Changing one leaves the old stored value
	 * unreachable, and the property falls back to its default. Renaming the Kotlin property is
	 * harmless.
	 */
	private val sportstadtNotificationsKey = "sportstadt_notifications"
	private val degNotificationsKey = "deg_notifications"
	private val wzNotificationsKey = "wz_notifications"
	private val rpoNotificationsKey = "rpo_notifications"
	private val wdrNotificationsKey = "wdr_notifications"
	private val sportNotificationsKey = "sport_notifications"
	private val expressNotificationsKey = "express_notifications"
	/**
	 * The stored key differs from the property name here, so code reading prefs directly must use
	 * this string.
	 */
	private val eishockeynewsNotificationsKey = "ehnews_notifications"

	/**
	 * Visibility keys are separate from the notification keys, so a source's visibility and its
	 * push notifications are stored independently.
	 */
	private val sportstadtVisibilityKey = "sportstadt_visibility"
	private val degVisibilityKey = "deg_visibility"
	private val wzVisibilityKey = "wz_visibility"
	private val rpoVisibilityKey = "rpo_visibility"
	private val wdrVisibilityKey = "wdr_visibility"
	private val sportVisibilityKey = "sport_visibility"
	private val expressVisibilityKey = "express_visibility"
	private val eishockeynewsVisibilityKey = "ehnews_visibility"

	private val useExternalBrowserKey = "use_external_browser"
	private val analytics = "analytics"
	private val newsPictures = "news_pictures"

	/**
	 * Timestamps are stored as Long; their unit is whatever the writers use, as nothing here fixes
	 * it.
	 */
	private val lastAdImpressionKey = "last_ad_impression"

	private val lastUpdateInstaKey = "last_update_insta"
	private val lastUpdateTwitterKey = "last_update_twitter"
	private val lastUpdateFacebookKey = "last_update_facebook"
	private val lastUpdateYoutubeKey = "last_update_youtube"

	/**
	 * One flag records a one-time purchase and the other an active subscription; callers decide
	 * how the two combine.
	 */
	private val purchasedNoAdsLifetimeKey = "purchased_no_ads_lifetime"
	private val activeNoAdsSubscriptionKey = "active_no_ads_subscription"

	private val iapDialogShownKey = "iap_dialog_shown"
	private val filterDialogShownKey = "filter_dialog_shown"

	private val lastUpdateLeagueNewsKey = "last_update_league_news"
	private val lastUpdateHighlightsKey = "last_update_highlights"

	private val highlightsDialogShownKey = "highlights_dialog_shown"
	private val leagueNewsDialogShownKey = "league_news_dialog_shown"

	/**
	 * Public, so callers can also use the raw preferences; a direct write under one of these keys
	 * shows up in the matching property.
	 */
	val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

	/**
	 * Notification defaults differ: deg, wz, rpo and express start on, while sportstadt, wdr,
	 * sport and eishockeynews start off. On a fresh install, NotificationService therefore posts
	 * nothing for the latter four.
	 */
	var sportstadtNotifications: Boolean
		get() = prefs.getBoolean(sportstadtNotificationsKey, false)
		set(isSportstadtNotificationsOn) { prefs.edit().putBoolean(sportstadtNotificationsKey, isSportstadtNotificationsOn).apply() }

	var degNotifications: Boolean
		get() = prefs.getBoolean(degNotificationsKey, true)
		set(isDEGNotificationsOn) { prefs.edit().putBoolean(degNotificationsKey, isDEGNotificationsOn).apply() }

	var wzNotifications: Boolean
		get() = prefs.getBoolean(wzNotificationsKey, true)
		set(isWZNotificationsOn) { prefs.edit().putBoolean(wzNotificationsKey, isWZNotificationsOn).apply() }

	var rpoNotifications: Boolean
		get() = prefs.getBoolean(rpoNotificationsKey, true)
		set(isRPONotificationsOn) { prefs.edit().putBoolean(rpoNotificationsKey, isRPONotificationsOn).apply() }

	var wdrNotifications: Boolean
		get() = prefs.getBoolean(wdrNotificationsKey, false)
		set(isWDRNotificationsOn) { prefs.edit().putBoolean(wdrNotificationsKey, isWDRNotificationsOn).apply() }

	var sportNotifications: Boolean
		get() = prefs.getBoolean(sportNotificationsKey, false)
		set(isSportNotificationsOn) { prefs.edit().putBoolean(sportNotificationsKey, isSportNotificationsOn).apply() }

	var expressNotifications: Boolean
		get() = prefs.getBoolean(expressNotificationsKey, true)
		set(isExpressNotificationsOn) { prefs.edit().putBoolean(expressNotificationsKey, isExpressNotificationsOn).apply() }

	var eishockeynewsNotifications: Boolean
		get() = prefs.getBoolean(eishockeynewsNotificationsKey, false)
		set(isEishockeynewsNotificationsOn) { prefs.edit().putBoolean(eishockeynewsNotificationsKey, isEishockeynewsNotificationsOn).apply() }

	/**
	 * Every visibility switch defaults to true, so all sources are visible until the user hides
	 * them.
	 */
	var sportstadtVisibility: Boolean
		get() = prefs.getBoolean(sportstadtVisibilityKey, true)
		set(isSportstadtVisible) { prefs.edit().putBoolean(sportstadtVisibilityKey, isSportstadtVisible).apply() }

	var degVisibility: Boolean
		get() = prefs.getBoolean(degVisibilityKey, true)
		set(isDEGVisible) { prefs.edit().putBoolean(degVisibilityKey, isDEGVisible).apply() }

	var wzVisibility: Boolean
		get() = prefs.getBoolean(wzVisibilityKey, true)
		set(isWZVisible) { prefs.edit().putBoolean(wzVisibilityKey, isWZVisible).apply() }

	var rpoVisibility: Boolean
		get() = prefs.getBoolean(rpoVisibilityKey, true)
		set(isRPOVisible) { prefs.edit().putBoolean(rpoVisibilityKey, isRPOVisible).apply() }

	var wdrVisibility: Boolean
		get() = prefs.getBoolean(wdrVisibilityKey, true)
		set(isWDRVisible) { prefs.edit().putBoolean(wdrVisibilityKey, isWDRVisible).apply() }

	var sportVisibility: Boolean
		get() = prefs.getBoolean(sportVisibilityKey, true)
		set(isSportVisible) { prefs.edit().putBoolean(sportVisibilityKey, isSportVisible).apply() }

	var expressVisibility: Boolean
		get() = prefs.getBoolean(expressVisibilityKey, true)
		set(isExpressVisible) { prefs.edit().putBoolean(expressVisibilityKey, isExpressVisible).apply() }

	var eishockeynewsVisibility: Boolean
		get() = prefs.getBoolean(eishockeynewsVisibilityKey, true)
		set(isEishockeynewsVisible) { prefs.edit().putBoolean(eishockeynewsVisibilityKey, isEishockeynewsVisible).apply() }

	/**
	 * Defaults: external browser off, analytics on, news pictures on.
	 */
	var useExternalBrowser: Boolean
		get() = prefs.getBoolean(useExternalBrowserKey, false)
		set(useExternalBrowser) { prefs.edit().putBoolean(useExternalBrowserKey, useExternalBrowser).apply() }

	var allowAnalytics: Boolean
		get() = prefs.getBoolean(analytics, true)
		set(allowAnalytics) { prefs.edit().putBoolean(analytics, allowAnalytics).apply() }

	var loadNewsPictures: Boolean
		get() = prefs.getBoolean(newsPictures, true)
		set(loadNewsPictures) { prefs.edit().putBoolean(newsPictures, loadNewsPictures).apply() }

	/**
	 * Every Long here defaults to 0 until first written. For example, a caller computing the age
	 * as now minus lastAdImpression with now = 5000 gets 5000, the largest age possible for that
	 * now.
	 */
	var lastAdImpression: Long
		get() = prefs.getLong(lastAdImpressionKey, 0)
		set(lastAdImpression) { prefs.edit().putLong(lastAdImpressionKey, lastAdImpression).apply() }

	var lastUpdateInsta: Long
		get() = prefs.getLong(lastUpdateInstaKey, 0)
		set(lastUpdateInsta) { prefs.edit().putLong(lastUpdateInstaKey, lastUpdateInsta).apply() }

	var lastUpdateTwitter: Long
		get() = prefs.getLong(lastUpdateTwitterKey, 0)
		set(lastUpdateTwitter) { prefs.edit().putLong(lastUpdateTwitterKey, lastUpdateTwitter).apply() }

	var lastUpdateFacebook: Long
		get() = prefs.getLong(lastUpdateFacebookKey, 0)
		set(lastUpdateFacebook) { prefs.edit().putLong(lastUpdateFacebookKey, lastUpdateFacebook).apply() }

	var lastUpdateYoutube: Long
		get() = prefs.getLong(lastUpdateYoutubeKey, 0)
		set(lastUpdateYoutube) { prefs.edit().putLong(lastUpdateYoutubeKey, lastUpdateYoutube).apply() }

	/**
	 * Dialog-shown flags start false. Setting one to true is the only record that the dialog
	 * appeared, and clearing app data resets it.
	 */
	var iapDialogShown: Boolean
		get() = prefs.getBoolean(iapDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(iapDialogShownKey, dialogShown).apply() }

	var filterDialogShown: Boolean
		get() = prefs.getBoolean(filterDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(filterDialogShownKey, dialogShown).apply() }

	var lastUpdateLeagueNews: Long
		get() = prefs.getLong(lastUpdateLeagueNewsKey, 0)
		set(lastUpdateLeaguenews) { prefs.edit().putLong(lastUpdateLeagueNewsKey, lastUpdateLeaguenews).apply() }

	var lastUpdateHighlights: Long
		get() = prefs.getLong(lastUpdateHighlightsKey, 0)
		set(lastUpdateHighlights) { prefs.edit().putLong(lastUpdateHighlightsKey, lastUpdateHighlights).apply() }

	var highlightsDialogShown: Boolean
		get() = prefs.getBoolean(highlightsDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(highlightsDialogShownKey, dialogShown).apply() }

	var leagueNewsDialogShown: Boolean
		get() = prefs.getBoolean(leagueNewsDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(leagueNewsDialogShownKey, dialogShown).apply() }

	/**
	 * Both no-ads flags start false and change only through these setters or direct writes to
	 * prefs under the same keys.
	 */
	var purchasedLifetimeNoAds: Boolean
		get() = prefs.getBoolean(purchasedNoAdsLifetimeKey, false)
		set(purchased) { prefs.edit().putBoolean(purchasedNoAdsLifetimeKey, purchased).apply() }

	var activeSubscriptionNoAds: Boolean
		get() = prefs.getBoolean(activeNoAdsSubscriptionKey, false)
		set(active) { prefs.edit().putBoolean(activeNoAdsSubscriptionKey, active).apply() }
}
