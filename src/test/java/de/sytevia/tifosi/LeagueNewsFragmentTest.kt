/*
 * Drives the league news screen end to end against the test data server. It covers the first
 * visit's info dialog, the order and links of the news rows, reuse of cached news within the
 * refresh interval, and the messages for an unreachable server and an empty answer. Each test
 * opens the screen through the menu with launch, then polls with waitFor until the list or the
 * error text becomes visible.
 */
package de.sytevia.tifosi

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.amplify.generated.graphql.GetNewsItemsForAppIdQuery.NewsItemsForAppId
import com.sun.net.httpserver.HttpServer

import dataserver.DataServer

import de.sytevia.tifosi.adapter.LeagueNewsItemAdapter

import de.sytevia.tifosi.network.RequestData

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

class LeagueNewsFragmentTest : AppTest() {

    /**
     * Reads the ids from RequestData.leagueNewsItems rather than from the rows, once the list is
     * visible, so it checks what the screen stored.
     */
    private fun shownNews(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.itemsRecyclerView)
        waitFor { list.visibility == View.VISIBLE }
        return RequestData.leagueNewsItems.map { it.id() }
    }

    private fun shownError(proxyPort: Int): CharSequence {
        System.setProperty("http.proxyPort", proxyPort.toString())
        try {
            val error = launch(R.id.action_league_news).findViewById<TextView>(R.id.errorTextView)
            waitFor { error.visibility == View.VISIBLE }
            return error.text
        } finally {
            // DataServer.start runs in finally, whatever the outcome, to bring the server setup
            // back for what follows.
            DataServer.start()
        }
    }

    @Test
    fun firstVisitShowsTheInfoOnceAndTheNewsNewestFirstWithoutRepeats() {
        val activity = launch(R.id.action_league_news)
        assertEquals(listOf("n2", "n3", "n1"), shownNews(activity))
        val list = activity.findViewById<RecyclerView>(R.id.itemsRecyclerView)
        // Three news items plus the ad row at AD_POSITION 2 give four rows; row 0 is n2, whose
        // link the tap below opens.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(1, (list.findViewHolderForAdapterPosition(LeagueNewsItemAdapter.AD_POSITION)!!.itemView as ViewGroup).childCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Uri.parse("http://www.del-news.example/n2.htm"), shadowOf(activity).nextStartedActivity.data)

        shadowOf(activity).clickMenuItem(R.id.action_matches)
        shadowOf(activity).clickMenuItem(R.id.action_league_news)
        shownNews(activity)
        // Leaving for the matches screen and coming back shows no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun withinTheIntervalTheCachedNewsAreShownWithoutARequest() {
        Prefs(app).leagueNewsDialogShown = true
        RequestData.leagueNewsItems.add(NewsItemsForAppId("cached", "Gespeichert", "http://www.del-news.example/c.htm", "2026-12-01"))
        Prefs(app).lastUpdateLeagueNews = System.currentTimeMillis()
        assertEquals(listOf("cached"), shownNews(launch(R.id.action_league_news)))

        // 31 minutes is 1,860,000 ms, past the 1,800,000 ms interval, so the screen reloads and
        // the cached entry is gone from the result.
        Prefs(app).lastUpdateLeagueNews = System.currentTimeMillis() - 31 * 60 * 1000
        assertEquals(listOf("n2", "n3", "n1"), shownNews(launch(R.id.action_league_news)))
    }

    @Test
    fun anUnreachableServerAndAnEmptyAnswerShowTheirMessages() {
        Prefs(app).leagueNewsDialogShown = true
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there.
        val closedPort = ServerSocket(0).use { it.localPort }
        assertEquals(app.getString(R.string.error_unknown_message), shownError(closedPort))

        val empty = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Answers every request with a valid GraphQL body whose news array is empty, which the
        // screen must tell apart from a failed request.
        empty.createContext("/graphql") { exchange ->
            val body = """{"data":{"getNewsItemsForAppId":[]}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        empty.start()
        try {
            assertEquals(app.getString(R.string.error_empty_message), shownError(empty.address.port))
        } finally {
            empty.stop(0)
        }
    }
}
