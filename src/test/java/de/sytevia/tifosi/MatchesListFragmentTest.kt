/*
 * Checks the first screen's match list: where it scrolls, where the ad row lands, how rows map to
 * matches around the ad row, that a recorded purchase removes the ad row, and that an empty feed
 * shows the empty message. titleAt binds a fresh holder directly, so any position can be read
 * without scrolling it into view.
 */
package de.sytevia.tifosi

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.sytevia.tifosi.adapter.AdRowAdapter
import de.sytevia.tifosi.network.RequestData
import de.sytevia.tifosi.util.AppUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MatchesListFragmentTest : AppTest() {

    private fun adRows(adapter: RecyclerView.Adapter<*>) = (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == AdRowAdapter.AD_ROW }

    private fun titleAt(list: RecyclerView, position: Int): CharSequence {
        val holder = list.adapter!!.createViewHolder(list, AdRowAdapter.ITEM_ROW)
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(R.id.rowTitle).text
    }

    @Test
    fun listsTheMatchesFromTheOneBeforeTheFirstOpenWithTheBannerTwoRowsBelow() {
        val list = launch().findViewById<RecyclerView>(R.id.itemsRecyclerView)
        // the feed has five played matches, then three open ones
        assertEquals(4, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(listOf(6), adRows(list.adapter!!))
        assertEquals("Düsseldorfer EG – Kölner Haie", titleAt(list, 0))
        assertEquals("Kölner Haie – Düsseldorfer EG", titleAt(list, 5))
        // Position 7 sits after the ad row, so it binds items[6], the seventh match; the nine rows
        // are eight matches plus the ad.
        assertEquals("Düsseldorfer EG – Adler Mannheim", titleAt(list, 7))
        assertEquals(9, list.adapter!!.itemCount)
    }

    @Test
    fun aRecordedPurchaseTurnsTheBannerOff() {
        Prefs(app).activeSubscriptionNoAds = true
        assertFalse(AppUtils.adsEnabled(app))
        Prefs(app).activeSubscriptionNoAds = false
        Prefs(app).purchasedLifetimeNoAds = true
        val adapter = launch().findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter!!
        // Eight rows, one per match and none for the ad.
        assertEquals(8, adapter.itemCount)
        assertEquals(emptyList<Int>(), adRows(adapter))
    }

    @Test
    fun withoutMatchesTheEmptyMessageShows() {
        RequestData.matchesProfis.clear()
        val error = launch().findViewById<TextView>(R.id.errorTextView)
        assertEquals(app.getString(R.string.error_empty_message), error.text)
        assertEquals(View.VISIBLE, error.visibility)
    }
}
