/*
 * Sets up the application process. It initialises AATKit with an AATKitWrapper as delegate and
 * creates banner placements depending on whether ads are enabled. It then starts a background
 * download of match schedules and tables into RequestData's lists. On Android O and later it also
 * creates the notification channels. The companion's setTickerUrl later picks the live-ticker URL
 * from the downloaded pro-team schedule.
 */
package de.sytevia.tifosi

import android.app.Application
import android.os.Build
import android.text.format.DateUtils

import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.AdNetwork

import de.sytevia.tifosi.ads.AATKitWrapper
import de.sytevia.tifosi.model.MatchItem
import de.sytevia.tifosi.network.Request
import de.sytevia.tifosi.network.RequestData
import de.sytevia.tifosi.util.AppUtils
import de.sytevia.tifosi.util.NotificationUtils

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.concurrent.thread

class TifosiApp : Application()
{
	/**
	 * Nullable because it is only created in onCreate; it is null before that runs.
	 */
	var adController: AATKitWrapper? = null

	override fun onCreate()
	{
		super.onCreate()

		// The wrapper is created first so it can be handed to the configuration as the delegate
		// before AATKit.init runs.
		adController = AATKitWrapper(this)
		val aatKitConfiguration = AATKitConfiguration(this)
		aatKitConfiguration.setDelegate(adController)
		AATKit.init(aatKitConfiguration)
		AATKit.setNetworkEnabled(AdNetwork.SMARTAD, true)

		AppConfig.createBannerPlacements(AppUtils.adsEnabled(this))

		// Returns at once. RequestData's lists fill later on a worker thread, so code reading them
		// right after startup may find them empty.
		fetchData()
		// Notification channels exist only from API 26, so older versions skip this step.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationUtils.createChannels(this)
		}
	}

	private fun fetchData()
	{
		// The four requests run one after another on one thread, and addAll appends to whatever
		// the lists already hold.
		thread {
			RequestData.getMatchesProfis().addAll(Request.matches("http://www.app-data.example/fortuna-duesseldorf-app/json/spielplan/eishockey_duesseldorf.json"))
			RequestData.getMatchesZwote().addAll(Request.matches(""))
			RequestData.getTableProfis().addAll(Request.table("http://www.app-data.example/fortuna-duesseldorf-app/json/tabelle_del.json"))
			RequestData.getTableZwote().addAll(Request.table(""))
		}
	}

	companion object
	{
		fun setTickerUrl()
		{
			// If fetchData has not finished yet, this list may be empty and the fallback ticker
			// URL is used.
			val list = RequestData.getMatchesProfis()
			val tickerIndex = findNextMatch(list)
			if(tickerIndex > -1) {
				AppConfig.livetickerUrl = list[tickerIndex].ticker
			}
			else {
				AppConfig.livetickerUrl = "https://www.sport1.de/eishockey/del/live-ticker"
			}
		}

		// Returns the index of the first match that is either dated today or has the result "-:-",
		// whichever comes first in the list, or -1 if none does. For a list of ["3:2", "-:-"] with
		// neither dated today, the result is 1. This is the next match only when the list is in
		// date order.
		private fun findNextMatch(liste: List<MatchItem>): Int
		{
			var nearestFutureMatch = -1
			for(i in liste.indices) {
				if(isToday(liste[i].datum)) {
					return i
				}
				else if("-:-" == liste[i].ergebnis) {
					nearestFutureMatch = i
					return nearestFutureMatch
				}
			}
			return nearestFutureMatch
		}

		private fun isToday(dateString: String): Boolean
		{
			var b = false
			try {
				// Expects day.month.year followed by a 24-hour time. Any parse exception, or a
				// null result hitting the !!, is caught and leaves the result false.
				val date = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).parse(dateString)
				b = DateUtils.isToday(date!!.time)
			} catch(ignored: Exception) {
			}
			return b
		}
	}
}
