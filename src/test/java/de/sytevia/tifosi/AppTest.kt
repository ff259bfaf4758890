package de.sytevia.tifosi

import android.os.Looper

import com.android.billingclient.api.BillingClient
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider

import dataserver.DataServer

import de.sytevia.tifosi.network.RequestData

import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part: the data server stand-in runs before the manifest's TifosiApp starts, Firebase
 * is set up as Android would, and each test begins once the app has loaded its feeds.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startApp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "de.sytevia.tifosi.firebaseinitprovider")
        waitFor { RequestData.getTableProfis().isNotEmpty() }
    }

    @After
    fun resetApp() {
        FirebaseApp.clearInstancesForTest()
        listOf(RequestData.matchesProfis, RequestData.matchesZwote, RequestData.tableProfis, RequestData.tableZwote, RequestData.leagueNewsItems).forEach { it.clear() }
        BillingClient.ownedPurchases.clear()
        BillingClient.launchedFlows.clear()
    }

    val app: TifosiApp
        get() = RuntimeEnvironment.getApplication() as TifosiApp

    /** Starts MainActivity and, with a menu item's id, opens that screen through its menu. */
    fun launch(menuItemId: Int? = null): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (menuItemId != null) {
            shadowOf(activity).clickMenuItem(menuItemId)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startDataServer() {
            DataServer.start()
        }

        /** Runs the main looper until condition holds; fails after ten seconds. */
        fun waitFor(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) fail("condition not met in time")
                Thread.sleep(10)
            }
        }
    }
}
