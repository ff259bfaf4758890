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
    var delegate: AATKit.Delegate? = null
        private set

    fun setDelegate(delegate: AATKit.Delegate?) {
        this.delegate = delegate
    }
}

object AATKit {
    /** Receives the SDK's callbacks; this stand-in has none to give. */
    interface Delegate

    private class Placement(val size: PlacementSize) {
        var autoReload = false
        var view: View? = null
    }

    private lateinit var configuration: AATKitConfiguration
    private val placements = ArrayList<Placement>()

    fun init(configuration: AATKitConfiguration) {
        this.configuration = configuration
        placements.clear()
    }

    /** No network is reached here, so there is nothing to switch. */
    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
    }

    fun createPlacement(name: String, size: PlacementSize): Int {
        placements.add(Placement(size))
        return placements.size - 1
    }

    fun startPlacementAutoReload(placementId: Int) {
        placements.getOrNull(placementId)?.autoReload = true
    }

    fun stopPlacementAutoReload(placementId: Int) {
        placements.getOrNull(placementId)?.autoReload = false
    }

    /** Loads the placement's placeholder; false for an unknown or fullscreen placement. */
    fun reloadPlacement(placementId: Int): Boolean = getPlacementView(placementId) != null

    fun getPlacementView(placementId: Int): View? {
        val placement = placements.getOrNull(placementId) ?: return null
        if (placement.size == PlacementSize.Fullscreen) return null
        return placement.view ?: TextView(configuration.application).apply {
            val density = resources.displayMetrics.density
            minimumWidth = (placement.size.widthDp * density).toInt()
            minHeight = (placement.size.heightDp * density).toInt()
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(255, 204, 0))
            setTextColor(Color.BLACK)
            text = "Anzeige"
        }.also { placement.view = it }
    }
}
