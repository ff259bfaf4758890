/*
 * Checks that the settings checkboxes change at once on tap, while Prefs, the Firebase topic queue
 * and the analytics flag change only after the screen is left. By default DEG pushes are on and
 * Sportstadt pushes are off; one tap on each row flips them and turns analytics off.
 */
package de.sytevia.tifosi

import android.os.Looper
import android.view.View
import android.widget.CheckBox

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Alone in its class: Firebase keeps its topic queue and analytics in process-wide singletons of
 * the first app, and each test class runs in a JVM of its own.
 */
class SettingsSwitchesTest : AppTest() {

    @Test
    fun switchesAreSavedOnPauseWithTheirTopicsAndAnalytics() {
        val activity = launch(R.id.action_settings)
        val deg = activity.findViewById<CheckBox>(R.id.cbPrefPushDEG)
        val sportstadt = activity.findViewById<CheckBox>(R.id.cbPrefPushSportstadt)
        assertTrue(deg.isChecked && !sportstadt.isChecked)
        listOf(R.id.coPrefPushDEG, R.id.coPrefPushSportstadt, R.id.coPrefAnalytics).forEach { activity.findViewById<View>(it).performClick() }
        // Prefs still holds the old DEG value here, since saving waits for the pause.
        assertTrue(!deg.isChecked && sportstadt.isChecked && Prefs(app).degNotifications)

        shadowOf(activity).clickMenuItem(R.id.action_matches)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!Prefs(app).degNotifications && Prefs(app).sportstadtNotifications && !Prefs(app).allowAnalytics)
        val topics = app.getSharedPreferences("com.google.android.gms.appid", 0)
        waitFor { topics.getString("topic_operation_queue", "")!!.endsWith("S!sportstadt_new,") }
        // Every source gets a queue entry on save, not only the two that changed.
        assertEquals("U!deg-eishockey.de_new,S!wz_new,S!rponline_new,U!wdr.de_new,U!sport.de_new,S!express_new,U!eishockeynews.de_new,S!sportstadt_new,",
                topics.getString("topic_operation_queue", null))
        val measurement = app.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
        // Polled until analytics collection shows as disabled.
        waitFor { !measurement.getBoolean("measurement_enabled", true) }
    }
}
