/*
 * Checks that starting the app fills the professional match and table lists, leaves both
 * second-team lists empty and creates the notification channel. It then feeds hand-made match
 * lists to TifosiApp.setTickerUrl and reads back the live-ticker choice.
 */
package de.sytevia.tifosi

import android.app.NotificationManager

import de.sytevia.tifosi.model.MatchItem
import de.sytevia.tifosi.network.RequestData
import de.sytevia.tifosi.util.NotificationUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowSystem

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TifosiAppTest : AppTest() {

    @Test
    fun startLoadsTheFeedsAndCreatesTheChannel() {
        val matches = RequestData.getMatchesProfis()
        assertEquals(8, matches.size)
        assertEquals("Kölner Haie", matches[0].gast)
        assertEquals("-:-", matches[5].ergebnis)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), RequestData.getTableProfis().map { it.platz })
        // The sum of two sizes is zero only when both lists are empty, since no size is negative.
        assertEquals(0, RequestData.getMatchesZwote().size + RequestData.getTableZwote().size)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(NotificationUtils.CHANNEL_ID))
    }

    @Test
    fun tickerIsTodaysMatchElseTheFirstOpenOneElseTheFallback() {
        // today by the host's clock, which DateUtils.isToday reads
        val today = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date(ShadowSystem.currentTimeMillis()))
        val played = MatchItem("01.10.2026 19:30", "DEG", "KEC", "2:1", "played")
        val open = MatchItem("01.01.2099 19:30", "DEG", "KEC", "-:-", "open")
        // Each match's fifth value is what the assertions expect back as the ticker.
        fun tickerOf(vararg matches: MatchItem): String {
            // Clearing first keeps matches from the start-up load or an earlier call from taking
            // part in the choice.
            RequestData.matchesProfis.clear()
            RequestData.matchesProfis.addAll(matches)
            TifosiApp.setTickerUrl()
            return AppConfig.livetickerUrl
        }
        // Today's match wins over an open match listed after it.
        assertEquals("today", tickerOf(played, MatchItem(today, "DEG", "KEC", "1:0", "today"), open))
        // With two open matches, the first in list order wins.
        assertEquals("open", tickerOf(played, open, MatchItem("02.01.2099 19:30", "DEG", "KEC", "-:-", "later")))
        // Only a played match is listed, so the fixed fallback ticker is chosen.
        assertEquals("https://www.sport1.de/eishockey/del/live-ticker", tickerOf(played))
    }
}
