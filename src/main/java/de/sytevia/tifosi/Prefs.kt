package de.sytevia.tifosi

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Typed accessors over the default SharedPreferences. A getter returns its fixed default until the
 * key is first written. Setters use apply(), which updates memory at once and writes to disk in
 * the background.
 */
class Prefs(context: Context)
{

	/**
	 * These strings are the keys stored on the device. Renaming one orphans the saved value, and
	 * the property falls back to its default.
	 */
	private val sportstadtNotificationsKey = "sportstadt_notifications"
	private val degNotificationsKey = "deg_notifications"
	private val wzNotficationsKey = "wz_notifications"
	private val rpoNotificationsKey = "rpo_notifications"
	private val wdrNotificationsKey = "wdr_notifications"
	private val sportNotificationsKey = "sport_notifications"
	private val expressNotificationsKey = "express_notifications"
	private val eishockeynewsNotificationsKey = "ehnews_notifications"

	private val sportstadtVisibilityKey = "sportstadt_visibility"
	private val degVisibilityKey = "deg_visibility"
	private val wzVisibilityKey = "wz_visibility"
	private val rpoVisibilityKey = "rpo_visibility"
	private val wdrVisibilityKey = "wdr_visibility"
	private val sportVisibilityKey = "sport_visibility"
	private val expressVisibilityKey = "express_visibility"
	private val eishockeynewsVisibilityKey = "ehnews_visibility"

	private val useExternalBrowserKey = "use_external_browser"
	/**
	 * analytics and newsPictures are also stored keys, despite lacking the Key suffix.
	 */
	private val analytics = "analytics"
	private val newsPictures = "news_pictures"

	private val lastAdImpressionKey = "last_ad_impression"

	private val lastUpdateInstaKey = "last_update_insta"
	private val lastUpdateTwitterKey = "last_update_twitter"
	private val lastUpdateFacebookKey = "last_update_facebook"
	private val lastUpdateYoutubeKey = "last_update_youtube"

	private val purchasedNoAdsLifetimeKey = "purchased_no_ads_lifetime"
	private val activeNoAdsSubscriptionKey = "active_no_ads_subscription"

	private val iapDialogShownKey = "iap_dialog_shown"
	private val filterDialogShownKey = "filter_dialog_shown"

	private val lastUpdateLeagueNewsKey = "last_update_league_news"
	private val lastUpdateHighlightsKey = "last_update_highlights"

	private val highlightsDialogShownKey = "highlights_dialog_shown"
	private val leagueNewsDialogShownKey = "league_news_dialog_shown"

	/**
	 * Every Prefs instance opens the same default file, so a value written through one instance is
	 * seen by all others in the process.
	 */
	val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

	/**
	 * Notification defaults differ by source. DEG, WZ, RPO and Express are on until the user turns
	 * them off; Sportstadt, WDR, Sport and Eishockeynews are off until turned on.
	 */
	var SportstadtNotifications: Boolean
		get() = prefs.getBoolean(sportstadtNotificationsKey, false)
		set(isSportstadtNotificationsOn) { prefs.edit().putBoolean(sportstadtNotificationsKey, isSportstadtNotificationsOn).apply() }

	var DEGNotifications: Boolean
		get() = prefs.getBoolean(degNotificationsKey, true)
		set(isDEGNotificationsOn) { prefs.edit().putBoolean(degNotificationsKey, isDEGNotificationsOn).apply() }

	/**
	 * NotificationService reads this property for the WZ source.
	 */
	var WZNotification: Boolean
		get() = prefs.getBoolean(wzNotficationsKey, true)
		set(isWZNotificationsOn) { prefs.edit().putBoolean(wzNotficationsKey, isWZNotificationsOn).apply() }

	var RPONotifications: Boolean
		get() = prefs.getBoolean(rpoNotificationsKey, true)
		set(isRPONotificationsOn) { prefs.edit().putBoolean(rpoNotificationsKey, isRPONotificationsOn).apply() }

	var WDRNotifications: Boolean
		get() = prefs.getBoolean(wdrNotificationsKey, false)
		set(isWDRNotificationsOn) { prefs.edit().putBoolean(wdrNotificationsKey, isWDRNotificationsOn).apply() }

	var SportNotifications: Boolean
		get() = prefs.getBoolean(sportNotificationsKey, false)
		set(isSportNotificationsOn) { prefs.edit().putBoolean(sportNotificationsKey, isSportNotificationsOn).apply() }

	var ExpressNotifications: Boolean
		get() = prefs.getBoolean(expressNotificationsKey, true)
		set(isExpressNotificationsOn) { prefs.edit().putBoolean(expressNotificationsKey, isExpressNotificationsOn).apply() }

	var EishockeynewsNotifications: Boolean
		get() = prefs.getBoolean(eishockeynewsNotificationsKey, false)
		set(isEishockeynewsNotificationsOn) { prefs.edit().putBoolean(eishockeynewsNotificationsKey, isEishockeynewsNotificationsOn).apply() }

	/**
	 * Every visibility flag defaults to true, so all sources are shown on a fresh install.
	 */
	var SportstadtVisibility: Boolean
		get() = prefs.getBoolean(sportstadtVisibilityKey, true)
		set(isSportstadtVisible) { prefs.edit().putBoolean(sportstadtVisibilityKey, isSportstadtVisible).apply() }

	var DEGVisibility: Boolean
		get() = prefs.getBoolean(degVisibilityKey, true)
		set(isDEGVisible) { prefs.edit().putBoolean(degVisibilityKey, isDEGVisible).apply() }

	var WZVisibility: Boolean
		get() = prefs.getBoolean(wzVisibilityKey, true)
		set(isWZVisible) { prefs.edit().putBoolean(wzVisibilityKey, isWZVisible).apply() }

	var RPOVisibility: Boolean
		get() = prefs.getBoolean(rpoVisibilityKey, true)
		set(isRPOVisible) { prefs.edit().putBoolean(rpoVisibilityKey, isRPOVisible).apply() }

	var WDRVisibility: Boolean
		get() = prefs.getBoolean(wdrVisibilityKey, true)
		set(isWDRVisible) { prefs.edit().putBoolean(wdrVisibilityKey, isWDRVisible).apply() }

	var SportVisibility: Boolean
		get() = prefs.getBoolean(sportVisibilityKey, true)
		set(isSportVisible) { prefs.edit().putBoolean(sportVisibilityKey, isSportVisible).apply() }

	var ExpressVisibility: Boolean
		get() = prefs.getBoolean(expressVisibilityKey, true)
		set(isExpressVisible) { prefs.edit().putBoolean(expressVisibilityKey, isExpressVisible).apply() }

	var EishockeynewsVisibility: Boolean
		get() = prefs.getBoolean(eishockeynewsVisibilityKey, true)
		set(isEishockeynewsVisible) { prefs.edit().putBoolean(eishockeynewsVisibilityKey, isEishockeynewsVisible).apply() }

	var UseExternalBrowser: Boolean
		get() = prefs.getBoolean(useExternalBrowserKey, false)
		set(useExternalBrowser) { prefs.edit().putBoolean(useExternalBrowserKey, useExternalBrowser).apply() }

	/**
	 * Analytics is allowed by default until the user switches it off.
	 */
	var AllowAnalytics: Boolean
		get() = prefs.getBoolean(analytics, true)
		set(allowAnalytics) { prefs.edit().putBoolean(analytics, allowAnalytics).apply() }

	var LoadNewsPictures: Boolean
		get() = prefs.getBoolean(newsPictures, true)
		set(loadNewsPictures) { prefs.edit().putBoolean(newsPictures, loadNewsPictures).apply() }

	/**
	 * All Long values default to 0, which is what a reader sees until a time has been stored.
	 */
	var LastAdImpression: Long
		get() = prefs.getLong(lastAdImpressionKey, 0)
		set(lastAdImpression) { prefs.edit().putLong(lastAdImpressionKey, lastAdImpression).apply() }

	var LastUpdateInsta: Long
		get() = prefs.getLong(lastUpdateInstaKey, 0)
		set(lastUpdateInsta) { prefs.edit().putLong(lastUpdateInstaKey, lastUpdateInsta).apply() }

	var LastUpdateTwitter: Long
		get() = prefs.getLong(lastUpdateTwitterKey, 0)
		set(lastUpdateTwitter) { prefs.edit().putLong(lastUpdateTwitterKey, lastUpdateTwitter).apply() }

	var LastUpdateFacebook: Long
		get() = prefs.getLong(lastUpdateFacebookKey, 0)
		set(lastUpdateFacebook) { prefs.edit().putLong(lastUpdateFacebookKey, lastUpdateFacebook).apply() }

	var LastUpdateYoutube: Long
		get() = prefs.getLong(lastUpdateYoutubeKey, 0)
		set(lastUpdateYoutube) { prefs.edit().putLong(lastUpdateYoutubeKey, lastUpdateYoutube).apply() }

	/**
	 * Dialog flags default to false, so each dialog counts as not yet shown until its flag is set
	 * to true.
	 */
	var IapDialogShown: Boolean
		get() = prefs.getBoolean(iapDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(iapDialogShownKey, dialogShown).apply() }

	var FilterDialogShown: Boolean
		get() = prefs.getBoolean(filterDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(filterDialogShownKey, dialogShown).apply() }

	var LastUpdateLeagueNews: Long
		get() = prefs.getLong(lastUpdateLeagueNewsKey, 0)
		set(lastUpdateLeaguenews) { prefs.edit().putLong(lastUpdateLeagueNewsKey, lastUpdateLeaguenews).apply() }

	var LastUpdateHighlights: Long
		get() = prefs.getLong(lastUpdateHighlightsKey, 0)
		set(lastUpdateHighlights) { prefs.edit().putLong(lastUpdateHighlightsKey, lastUpdateHighlights).apply() }

	var HighlightsDialogShown: Boolean
		get() = prefs.getBoolean(highlightsDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(highlightsDialogShownKey, dialogShown).apply() }

	var LeagueNewsDialogShown: Boolean
		get() = prefs.getBoolean(leagueNewsDialogShownKey, false)
		set(dialogShown) { prefs.edit().putBoolean(leagueNewsDialogShownKey, dialogShown).apply() }

	/**
	 * Both ad-free flags default to false and hold only what was last written on this device.
	 */
	var PurchasedLifetimeNoAds: Boolean
		get() = prefs.getBoolean(purchasedNoAdsLifetimeKey, false)
		set(purchased) { prefs.edit().putBoolean(purchasedNoAdsLifetimeKey, purchased).apply() }

	var ActiveSubscriptionNoAds: Boolean
		get() = prefs.getBoolean(activeNoAdsSubscriptionKey, false)
		set(active) { prefs.edit().putBoolean(activeNoAdsSubscriptionKey, active).apply() }
}
