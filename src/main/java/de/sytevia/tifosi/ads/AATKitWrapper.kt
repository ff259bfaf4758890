package de.sytevia.tifosi.ads

import android.app.Application
import android.view.View

import com.intentsoftware.addapptr.AATKit

/**
 * The app's delegate for AATKit. Screens resume and pause their placements through it, and
 * adapters take a placement's view from it.
 */
class AATKitWrapper(application: Application) : AATKit.Delegate {

    fun onResume(placementId: Int) {
        AATKit.startPlacementAutoReload(placementId)
    }

    fun onPause(placementId: Int) {
        AATKit.stopPlacementAutoReload(placementId)
    }

    fun getPlacementView(placementId: Int): View? = AATKit.getPlacementView(placementId)
}
