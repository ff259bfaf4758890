/*
 * Fills the shared row layout with a news item's title and date; the ad slot logic comes entirely
 * from AdRowAdapter, using the fixed position below.
 */
package de.sytevia.tifosi.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.amazonaws.amplify.generated.graphql.GetNewsItemsForAppIdQuery.NewsItemsForAppId

import de.sytevia.tifosi.AppConfig
import de.sytevia.tifosi.R
import de.sytevia.tifosi.ads.AATKitWrapper

/** A row per news item, whose tap opens the item's link, and the in-feed ad at AD_POSITION. */
class LeagueNewsItemAdapter(items: List<NewsItemsForAppId>, adController: AATKitWrapper, adsEnabled: Boolean)
    : AdRowAdapter<NewsItemsForAppId>(items, adController, AppConfig.squareFeedLeagueNews, AD_POSITION, adsEnabled) {

    override fun bind(row: View, item: NewsItemsForAppId) {
        row.findViewById<TextView>(R.id.rowTitle).text = item.title()
        row.findViewById<TextView>(R.id.rowDate).text = item.date()
        row.setOnClickListener {
            // The link goes to whatever activity handles ACTION_VIEW for its URI, so a plain http
            // link opens in a browser.
            row.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link())))
        }
    }

    companion object {
        const val AD_POSITION = 2
    }
}
