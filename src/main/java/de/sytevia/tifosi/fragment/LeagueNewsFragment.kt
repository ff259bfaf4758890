/*
 * Shows the league news list, reusing the shared RequestData.leagueNewsItems when it holds items
 * and Prefs reports no update is due, and otherwise querying AppSync over the network with
 * newsCallback. The callback sorts the result newest first, removes duplicates, refills the shared
 * list and hands it to a LeagueNewsItemAdapter, or switches to an error state when the result is
 * empty or the call fails. Resume and pause forward the league news placement to the ad
 * controller, and the first resume shows an info dialog whose flag is kept in Prefs.
 */
package de.sytevia.tifosi.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.amplify.generated.graphql.GetNewsItemsForAppIdQuery
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.intentsoftware.addapptr.AATKit

import de.sytevia.tifosi.AppConfig
import de.sytevia.tifosi.Prefs
import de.sytevia.tifosi.R
import de.sytevia.tifosi.adapter.LeagueNewsItemAdapter
import de.sytevia.tifosi.network.AppSyncClient
import de.sytevia.tifosi.network.RequestData
import de.sytevia.tifosi.util.AppUtils

class LeagueNewsFragment : BaseContentFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isAdded) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppUtils.adsEnabled(context)) {
            adController?.onResume(AppConfig.squareFeedLeagueNews)
            AATKit.reloadPlacement(AppConfig.squareFeedLeagueNews)
        }
        // The flag is only set inside showInfoDialog, so the dialog keeps appearing on each resume
        // until that call has run once.
        if (!Prefs(context!!).leagueNewsDialogShown) {
            showInfoDialog()
        }
    }

    override fun onPause() {
        adController?.onPause(AppConfig.squareFeedLeagueNews)
        super.onPause()
    }

    /**
     * The cache is used only when both hold: the shared list is non-empty and shouldUpdate says
     * the stored timestamp is still recent.
     */
    private fun loadData() {
        if (!RequestData.leagueNewsItems.isNullOrEmpty()
            && !AppUtils.shouldUpdate(Prefs(context!!).lastUpdateLeagueNews)) {
            setItems(LeagueNewsItemAdapter(RequestData.leagueNewsItems, adController!!, AppUtils.adsEnabled(context)))
        } else {
            // The timestamp is written before the request finishes, so a failed fetch still counts
            // as an update, and a later call shortly after will reuse the shared list if it is
            // non-empty.
            Prefs(context!!).lastUpdateLeagueNews = System.currentTimeMillis()
            // The spinner stays visible and the list hidden until the callback calls setItems or
            // setErrorState.
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).visibility = View.INVISIBLE
            // NETWORK_ONLY skips the AppSync cache, so every refresh goes to the server.
            AppSyncClient().get(activity!!.applicationContext)!!
                    .query(GetNewsItemsForAppIdQuery.builder().app_id("").build())
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .enqueue(newsCallback)
        }
    }

    private val newsCallback = object : GraphQLCall.Callback<GetNewsItemsForAppIdQuery.Data>() {

        override fun onResponse(response: Response<GetNewsItemsForAppIdQuery.Data>) {
            // The list is cleared before the result is checked, so an empty response also empties
            // the cache and forces a fetch on the next loadData regardless of the timestamp.
            RequestData.leagueNewsItems.clear()
            // newest items first
            val items = response.data()?.newsItemsForAppId
                    ?.sortedByDescending { it.date() }

            // A null data object, a null item list and an empty item list all lead to the same
            // empty message.
            if (items.isNullOrEmpty()) {
                setErrorState(R.string.error_empty_message)
            } else {
                RequestData.leagueNewsItems.addAll(AppUtils.removeDuplicates(items))
                setItems(LeagueNewsItemAdapter(RequestData.leagueNewsItems, adController!!, AppUtils.adsEnabled(context)))
            }
        }

        // The shared list is left as it was, so items from an earlier success stay available to
        // the cache check.
        override fun onFailure(e: ApolloException) {
            setErrorState(R.string.error_unknown_message)
            Log.e("ERROR", e.toString())
        }
    }

    fun showInfoDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(R.string.new_tabs_league_news_info_dialog_message)
        builder.setPositiveButton(android.R.string.yes) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
        // The flag is set right after show, not in the button handler, so closing the dialog any
        // other way still marks it as shown.
        Prefs(context!!).leagueNewsDialogShown = true
    }

}
