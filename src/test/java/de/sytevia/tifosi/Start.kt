package de.sytevia.tifosi

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView

import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: starts the app under Robolectric, opens the screen that the
 * property "screen" names (matches, news or settings) through MainActivity's menu and prints
 * what it shows. Not a test: the test run leaves it out.
 */
class Start : AppTest() {

    @Test
    fun start() {
        val screens = mapOf("news" to R.id.action_league_news, "settings" to R.id.action_settings)
        val activity = launch(screens[System.getProperty("screen")])
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        waitFor { content.findViewById<ProgressBar>(R.id.progressBar)?.isShown != true }
        println("== ${activity.title} ==")
        show(content)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show(it.window!!.decorView) }
    }

    /** Prints a line for each group of texts side by side, such as a row of a list. */
    private fun show(view: View) {
        if (!view.isShown || view !is ViewGroup) return
        val children = (0 until view.childCount).map { view.getChildAt(it) }
        if (children.any { it is ViewGroup }) {
            children.forEach { if (it is TextView && it.isShown) println(it.text) else show(it) }
            return
        }
        val line = children.filterIsInstance<TextView>().filter { it.isShown && (it is CompoundButton || it.text.isNotEmpty()) }.joinToString("  ") {
            if (it is CompoundButton) (if (it.isChecked) "[x]" else "[ ]") else it.text
        }
        if (line.isNotBlank()) println(line)
    }
}
