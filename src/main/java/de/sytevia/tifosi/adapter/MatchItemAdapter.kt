/*
 * Renders a MatchItem into the shared row layout: the title is formatted from heim and gast
 * through R.string.match_teams, and the date and result are copied as they are; the ad placement
 * and position come from the caller.
 */
package de.sytevia.tifosi.adapter

import android.view.View
import android.widget.TextView

import de.sytevia.tifosi.R
import de.sytevia.tifosi.ads.AATKitWrapper
import de.sytevia.tifosi.model.MatchItem

class MatchItemAdapter(matches: List<MatchItem>, adController: AATKitWrapper, placementId: Int, adPosition: Int, adsEnabled: Boolean)
    : AdRowAdapter<MatchItem>(matches, adController, placementId, adPosition, adsEnabled) {

    override fun bind(row: View, item: MatchItem) {
        row.findViewById<TextView>(R.id.rowTitle).text = row.context.getString(R.string.match_teams, item.heim, item.gast)
        row.findViewById<TextView>(R.id.rowDate).text = item.datum
        row.findViewById<TextView>(R.id.rowResult).text = item.ergebnis
    }
}
