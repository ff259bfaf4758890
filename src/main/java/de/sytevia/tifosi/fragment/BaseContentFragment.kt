/*
 * Base for list screens that share fragment_items_list, where loading code hands over either a
 * finished adapter or a message id. After either call, only one of the list, the error text and
 * the progress bar is visible. Both setters post their work to the UI thread and do nothing once
 * the fragment's view is gone, so late network results cannot touch a destroyed view.
 */
package de.sytevia.tifosi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils

import de.sytevia.tifosi.R
import de.sytevia.tifosi.TifosiApp
import de.sytevia.tifosi.ads.AATKitWrapper

/**
 * A screen with a list of items, a message in its place, or a progress bar while it loads.
 * setItems and setErrorState may be called from any thread.
 */
abstract class BaseContentFragment : Fragment() {

    /**
     * Null when the fragment is detached or the application is not a TifosiApp.
     */
    val adController: AATKitWrapper?
        get() = (activity?.application as? TifosiApp)?.adController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_items_list, container, false)
    }

    fun setItems(adapter: RecyclerView.Adapter<*>) {
        ThreadUtils.runOnUiThread {
            val list = view?.findViewById<RecyclerView>(R.id.itemsRecyclerView) ?: return@runOnUiThread
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
            showOnly(R.id.itemsRecyclerView)
        }
    }

    fun setErrorState(@StringRes messageId: Int) {
        ThreadUtils.runOnUiThread {
            val error = view?.findViewById<TextView>(R.id.errorTextView) ?: return@runOnUiThread
            error.text = getString(messageId)
            showOnly(R.id.errorTextView)
        }
    }

    private fun showOnly(shownId: Int) {
        for (id in intArrayOf(R.id.itemsRecyclerView, R.id.errorTextView, R.id.progressBar)) {
            // INVISIBLE rather than GONE keeps the hidden views in the layout.
            requireView().findViewById<View>(id).visibility = if (id == shownId) View.VISIBLE else View.INVISIBLE
        }
    }
}
