/*
 * Feeds six pushes straight into NotificationService.onMessageReceived and counts what reaches the
 * NotificationManager. Only switched-on sources produce a notification, while a switched-off,
 * unknown or missing source produces none.
 */
package de.sytevia.tifosi

import android.app.Notification
import android.app.NotificationManager

import com.google.firebase.messaging.RemoteMessage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationServiceTest : AppTest() {

    @Test
    fun pushesOfSwitchedOnSourcesPostOneNotificationEach() {
        val service = Robolectric.setupService(NotificationService::class.java)
        fun push(source: String?, title: String) {
            val message = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("key-title", title)
            source?.let { message.addData("key-source", it) }
            service.onMessageReceived(message.build())
        }
        Prefs(app).sportstadtNotifications = true
        push(app.getString(R.string.pref_push_deg), "Erste")
        push(app.getString(R.string.pref_push_deg), "Zweite")
        push(app.getString(R.string.pref_push_sportstadt), "Sportstadt")
        push(app.getString(R.string.pref_push_wdr), "WDR ist aus")
        push("Unbekannt", "Unbekannt")
        push(null, "Ohne Quelle")

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The two DEG pushes leave one notification titled with the later one, so the second
        // replaced the first under the same id; together with the Sportstadt push that makes two.
        assertEquals(2, manager.size())
        assertEquals("Zweite", manager.getNotification(9898301).extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Sportstadt", manager.getNotification(9898309).extras.getString(Notification.EXTRA_TITLE))
    }
}
