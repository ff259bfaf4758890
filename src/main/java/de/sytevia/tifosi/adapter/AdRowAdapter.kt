/*
 * Merges a list of items with at most one ad row: positions before the ad map straight to items,
 * and positions after it shift down by one. Subclasses only fill an inflated item_row through
 * bind, while the ad row is a bare FrameLayout that receives the placement's view each time it is
 * bound.
 */
package de.sytevia.tifosi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import de.sytevia.tifosi.R
import de.sytevia.tifosi.ads.AATKitWrapper

/**
 * One item_row per item and, when ads are enabled, one more row at adPosition (or last, in a
 * shorter list) that holds the placement's view.
 */
abstract class AdRowAdapter<T>(
        private val items: List<T>,
        private val adController: AATKitWrapper,
        private val placementId: Int,
        adPosition: Int,
        adsEnabled: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no ad row. For example, 8 items with adPosition 6 put the ad at 6 and give 9 rows;
     * with 2 items the ad moves to 2, the end.
     */
    private val adPosition = if (adsEnabled) minOf(adPosition, items.size) else -1

    abstract fun bind(row: View, item: T)

    override fun getItemCount() = items.size + if (adPosition < 0) 0 else 1

    override fun getItemViewType(position: Int) = if (position == adPosition) AD_ROW else ITEM_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = if (viewType == AD_ROW) {
            FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.item_row, parent, false)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != adPosition) {
            // With the ad at 6, position 7 binds items[6], while positions below the ad bind
            // unchanged.
            bind(holder.itemView, items[if (adPosition in 0 until position) position - 1 else position])
            return
        }
        val row = holder.itemView as ViewGroup
        row.removeAllViews()
        val ad = adController.getPlacementView(placementId) ?: return
        (ad.parent as? ViewGroup)?.removeView(ad)
        row.addView(ad)
    }

    companion object {
        const val ITEM_ROW = 0
        const val AD_ROW = 1
    }
}
