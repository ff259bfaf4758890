/*
 * Displays the match list held in RequestData.matchesProfis without fetching anything itself,
 * rebuilding the adapter on every resume so the latest shared data appears. It scrolls to the
 * entry just before the first match whose ergebnis is "-:-", or shows an error message when the
 * list is empty. The ad controller comes from the TifosiApp application object and receives resume
 * and pause calls for one banner placement.
 */
package de.sytevia.tifosi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.intentsoftware.addapptr.AATKit

import de.sytevia.tifosi.AppConfig
import de.sytevia.tifosi.R
import de.sytevia.tifosi.TifosiApp
import de.sytevia.tifosi.adapter.MatchItemAdapter
import de.sytevia.tifosi.model.MatchItem
import de.sytevia.tifosi.network.RequestData
import de.sytevia.tifosi.util.AppUtils

/**
 * Fragment showing the list of matches.
 */
class MatchesListFragment : Fragment() {

    /**
     * This one placement is used for the adapter and for ad resume and pause.
     */
    private var placementId = AppConfig.bannerMatchesProfis
    private var matches = listOf<MatchItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_items_list, container, false)
    }

    override fun onResume() {
        super.onResume()
        setItems()
        val app: TifosiApp = this.activity?.application as TifosiApp
        // context!! throws if the fragment is already detached from its activity.
        if (AppUtils.adsEnabled(context!!)) {
            app.adController?.onResume(placementId)
            AATKit.reloadPlacement(placementId)
        }
    }

    private fun setItems() {
        val app: TifosiApp = this.activity?.application as TifosiApp
        requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager = LinearLayoutManager(activity)

        matches = RequestData.matchesProfis

        if (matches.isNullOrEmpty()) {
            setErrorState(R.string.error_empty_message)
        } else {
            val startPosition = findNextMatch(matches)
            // The adapter receives the placement and an index two past the scroll target.
            requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = MatchItemAdapter(matches, app.adController!!, placementId, startPosition + 2, AppUtils.adsEnabled(context))
            requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).scrollToPosition(startPosition)
            requireView().findViewById<TextView>(R.id.errorTextView).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).visibility = View.VISIBLE
        }
    }

    // position just before the first match without a result
    private fun findNextMatch(items: List<MatchItem>): Int {
        // Example: results ["2:1", "1:1", "-:-"] find "-:-" at i = 2 and return 1; an unplayed
        // first item returns 0, and a list with no "-:-" also returns 0, the top.
        for (i in 0 until items.size) {
            if ("-:-" == items[i].ergebnis) {
                return if (i > 0) i - 1 else 0
            }
        }
        return 0
    }

    private fun setErrorState(@StringRes messageId: Int) {
        // Wrapped in runOnUiThread so it can be called from a thread other than the UI thread;
        // requireView still throws if the view is gone by the time it runs.
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                requireView().findViewById<TextView>(R.id.errorTextView).text = getString(messageId)
                requireView().findViewById<TextView>(R.id.errorTextView).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.itemsRecyclerView).visibility = View.INVISIBLE
            }
        })
    }

    override fun onPause() {
        val app: TifosiApp = this.activity?.application as TifosiApp
        // The ad controller is paused before super.onPause.
        app.adController?.onPause(placementId)
        super.onPause()
    }
}
