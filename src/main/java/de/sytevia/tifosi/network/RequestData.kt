/*
 * Process-wide lists that loaders fill and screens read. The getters return the same list objects,
 * not copies, so changes made through either path are seen everywhere, and AppTest clears them
 * after each test.
 */
package de.sytevia.tifosi.network

import com.amazonaws.amplify.generated.graphql.GetNewsItemsForAppIdQuery
import de.sytevia.tifosi.model.MatchItem
import de.sytevia.tifosi.model.TableItem

/** The lists that the app loads once and its screens share. */
object RequestData {
    @JvmField val matchesProfis = ArrayList<MatchItem>()
    @JvmField val matchesZwote = ArrayList<MatchItem>()
    @JvmField val tableProfis = ArrayList<TableItem>()
    @JvmField val tableZwote = ArrayList<TableItem>()
    @JvmField val leagueNewsItems = ArrayList<GetNewsItemsForAppIdQuery.NewsItemsForAppId>()

    fun getMatchesProfis() = matchesProfis
    fun getMatchesZwote() = matchesZwote
    fun getTableProfis() = tableProfis
    fun getTableZwote() = tableZwote
}
