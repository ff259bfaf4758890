/*
 * Holds the app-wide settings for one team app: ad placement ids, feed and web URLs, and eight
 * news sources whose visibility and push flags are stored through Prefs. The source methods share
 * one fixed order, so index 0 through 7 means the same source in getAllSourcesAsArray,
 * getSourcesEnabledStateAsArray and setSourceVisibilityState. A caller can therefore pair the
 * names with their states and write a choice back by its index. createBannerPlacements has to run
 * before the placement ids are read, since they stay -1 until then. subscribeToChannels brings the
 * Firebase topic subscriptions in line with the stored notification flags.
 */
package de.sytevia.tifosi

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.PlacementSize

class AppConfig {


    companion object {
        // features
        const val interstitialFrequency = -3
        /**
         * Holds the AATKit placement id for the fullscreen ad; -1 means no placement was created,
         * either because createBannerPlacements has not run yet or because it ran with ads off.
         */
        var interstitial = -1

        // all regarding feeds
        var squareFeedNews = -1;
        var squareFeedInsta = -1;
        var squareFeedYoutube = -1;
        var squareFeedFacebook = -1;
        var squareFeedTwitter = -1;
        var bannerMatchesProfis = -1;
        var bannerTableProfis = -1;
        var squareFeedLeagueNews = -1;
        var squareFeedHighlights = -1

        ////////////////////// customizable /////////////////////////// ()
        const val appId = "deg"
        const val team = "Düsseldorf"

        const val tabelleZwote = ""
        const val tabelleProfis = "http://www.appmaker.example/fortuna-duesseldorf-app/json/tabelle_del.json"

        const val matchesZwote = ""
        const val matchesProfis = "http://www.appmaker.example/fortuna-duesseldorf-app/json/spielplan/eishockey_duesseldorf.json"
        const val matchesWebview = "https://www.kicktipp.de/gutedel/tippspielplan"

        const val tvId = ""

        const val leagueId = ""
        const val openDbLeague = ""
        const val openDbSeason = ""

        const val privacyUrl = "http://www.fanapp.example/datenschutzerklaerung.htm"
        const val imprintUrl = "http://www.appmaker.example/deg-news-app/impressum.htm"

        /**
         * Declared var rather than const, so unlike the URLs above it can be replaced while the
         * app runs.
         */
        var livetickerUrl = "https://www.sport1.de/eishockey/del/live-ticker"

        /**
         * The order of these eight names is the index order that getSourcesEnabledStateAsArray and
         * setSourceVisibilityState rely on. Adding or moving a source means changing all three in
         * the same way.
         */
        fun getAllSourcesAsArray(context: Context): Array<String> {
            return arrayOf(
                context.getString(R.string.pref_push_deg),
                context.getString(R.string.pref_push_wz),
                context.getString(R.string.pref_push_rponline),
                context.getString(R.string.pref_push_wdr),
                context.getString(R.string.pref_push_sport),
                context.getString(R.string.pref_push_express),
                context.getString(R.string.pref_push_eishockeynews),
                context.getString(R.string.pref_push_sportstadt)
            )
        }

        /**
         * Reads each visibility flag through a new Prefs instance, in the same order as
         * getAllSourcesAsArray, so element i is the current state of name i.
         */
        fun getSourcesEnabledStateAsArray(context: Context): BooleanArray {
            return booleanArrayOf(
                Prefs(context).degVisibility,
                Prefs(context).wzVisibility,
                Prefs(context).rpoVisibility,
                Prefs(context).wdrVisibility,
                Prefs(context).sportVisibility,
                Prefs(context).expressVisibility,
                Prefs(context).eishockeynewsVisibility,
                Prefs(context).sportstadtVisibility)
        }

        /**
         * With a null context this returns an empty list rather than failing. Otherwise it keeps
         * the source order and includes only the visible sources. For example, if only the wz and
         * wdr flags are set, the result is [wz name, wdr name].
         */
        fun getEnabledSources(context: Context?): ArrayList<String> {
            val enabledSources: ArrayList<String> = ArrayList()
            if (context == null)
                return enabledSources

            if (Prefs(context).degVisibility)
                enabledSources.add(context.getString(R.string.pref_push_deg))
            if (Prefs(context).wzVisibility)
                enabledSources.add(context.getString(R.string.pref_push_wz))
            if (Prefs(context).rpoVisibility)
                enabledSources.add(context.getString(R.string.pref_push_rponline))
            if (Prefs(context).wdrVisibility)
                enabledSources.add(context.getString(R.string.pref_push_wdr))
            if (Prefs(context).sportVisibility)
                enabledSources.add(context.getString(R.string.pref_push_sport))
            if (Prefs(context).expressVisibility)
                enabledSources.add(context.getString(R.string.pref_push_express))
            if (Prefs(context).eishockeynewsVisibility)
                enabledSources.add(context.getString(R.string.pref_push_eishockeynews))
            if (Prefs(context).sportstadtVisibility)
                enabledSources.add(context.getString(R.string.pref_push_sportstadt))


            return enabledSources
        }

        // visibility and push notifications of a source are switched together
        fun setSourceVisibilityState(context: Context, which: Int, checked: Boolean) {
            // which is an index into getAllSourcesAsArray. A value outside 0..7 matches no branch,
            // so nothing is written.
            when (which) {
                0 -> {
                    Prefs(context).degVisibility = checked
                    Prefs(context).degNotifications = checked
                }
                1 -> {
                    Prefs(context).wzVisibility = checked
                    Prefs(context).wzNotifications = checked
                }
                2 -> {
                    Prefs(context).rpoVisibility = checked
                    Prefs(context).rpoNotifications = checked
                }
                3 -> {
                    Prefs(context).wdrVisibility = checked
                    Prefs(context).wdrNotifications = checked
                }
                4 -> {
                    Prefs(context).sportVisibility = checked
                    Prefs(context).sportNotifications = checked
                }
                5 -> {
                    Prefs(context).expressVisibility = checked
                    Prefs(context).expressNotifications =   checked
                }
                6 -> {
                    Prefs(context).eishockeynewsVisibility = checked
                    Prefs(context).eishockeynewsNotifications = checked
                }
                7 -> {
                    Prefs(context).sportstadtVisibility = checked
                    Prefs(context).sportstadtNotifications = checked
                }
            }

        }

        /**
         * When showAds is false this returns at once, so every placement id stays -1. Callers must
         * not treat -1 as a real placement.
         */
        fun createBannerPlacements(showAds: Boolean) {
            if (!showAds) {
                return
            }

            // Each placement gets its own name and size. The in-feed placements and the matches
            // banner use 300x250, and the table banner uses 320x53.
            interstitial = AATKit.createPlacement("fullscreen", PlacementSize.Fullscreen)

            squareFeedNews = AATKit.createPlacement("InFeedNews", PlacementSize.Banner300x250)
            squareFeedInsta = AATKit.createPlacement("InFeedInsta", PlacementSize.Banner300x250)
            squareFeedTwitter = AATKit.createPlacement("InFeedTwitter", PlacementSize.Banner300x250)
            squareFeedYoutube = AATKit.createPlacement("InFeedYoutube", PlacementSize.Banner300x250)
            squareFeedFacebook =
                AATKit.createPlacement("InFeedFacebook", PlacementSize.Banner300x250)
            squareFeedLeagueNews = AATKit.createPlacement("InFeedLeagueNews", PlacementSize.Banner300x250)

            bannerTableProfis =
                AATKit.createPlacement("BannerTableProfis", PlacementSize.Banner320x53)
            bannerMatchesProfis =
                AATKit.createPlacement("BannerMatchesProfis", PlacementSize.Banner300x250)

        }

        /**
         * Every source gets an explicit subscribe or unsubscribe, so a flag that was switched off
         * also drops a topic subscribed earlier. Calling this after setSourceVisibilityState
         * applies the new push choice. The tasks that Firebase returns are not awaited here, and
         * their results are not checked.
         */
        fun subscribeToChannels(context: Context) {
            // Each of these branches reads the Notifications flag of one source, not its
            // Visibility flag. The two flags only match when both were written through
            // setSourceVisibilityState.
            if (Prefs(context).degNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("deg-eishockey.de_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("deg-eishockey.de_new");
            }
            if (Prefs(context).wzNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("wz_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("wz_new");
            }
            if (Prefs(context).rpoNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("rponline_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("rponline_new");
            }

            if (Prefs(context).wdrNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("wdr.de_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("wdr.de_new");
            }
            if (Prefs(context).sportNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("sport.de_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("sport.de_new");
            }
            if (Prefs(context).expressNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("express_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("express_new");
            }

            if (Prefs(context).eishockeynewsNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("eishockeynews.de_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("eishockeynews.de_new");
            }

            if (Prefs(context).sportstadtNotifications) {
                FirebaseMessaging.getInstance().subscribeToTopic("sportstadt_new");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("sportstadt_new");
            }

        }
    }
}
