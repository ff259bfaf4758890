// Stand-in for the AATKit ad SDK, which is not served: placements get numbers and a banner
// placement's view is a plain placeholder; no ad network is reached.
package com.intentsoftware.addapptr

import android.app.Application
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

enum class AdNetwork { SMARTAD }

enum class PlacementSize(val widthDp: Int, val heightDp: Int) {
    Fullscreen(0, 0), Banner300x250(300, 250), Banner320x53(320, 53)
}

class AATKitConfiguration(val application: Application) {
    /** This stand-in has no callbacks to give the delegate. */
    fun setDelegate(delegate: AATKit.Delegate?) {
    }
}

object AATKit {
    interface Delegate

    private lateinit var application: Application
    private val sizes = ArrayList<PlacementSize>()
    private val views = HashMap<Int, View>()

    fun init(configuration: AATKitConfiguration) {
        application = configuration.application
        sizes.clear()
        views.clear()
    }

    /** No network is reached here, so there is nothing to switch. */
    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
    }

    fun createPlacement(name: String, size: PlacementSize): Int {
        sizes.add(size)
        return sizes.size - 1
    }

    /** The placeholder never changes, so there is nothing to reload. */
    fun startPlacementAutoReload(placementId: Int) {
    }

    fun stopPlacementAutoReload(placementId: Int) {
    }

    /** Loads the placement's placeholder; false for an unknown or fullscreen placement. */
    fun reloadPlacement(placementId: Int): Boolean = getPlacementView(placementId) != null

    fun getPlacementView(placementId: Int): View? {
        val size = sizes.getOrNull(placementId)
        if (size == null || size == PlacementSize.Fullscreen) return null
        return views.getOrPut(placementId) {
            TextView(application).apply {
                val density = resources.displayMetrics.density
                minimumWidth = (size.widthDp * density).toInt()
                minHeight = (size.heightDp * density).toInt()
                gravity = Gravity.CENTER
                setBackgroundColor(Color.rgb(255, 204, 0))
                setTextColor(Color.BLACK)
                text = "Anzeige"
            }
        }
    }
}
