/*
 * Receives Firebase push messages and turns each one into a local notification, but only when the
 * user has switched on notifications for the message's source. onMessageReceived reads the source
 * and title from the message data and compares the source with the push-source string resources.
 * For a match whose Prefs switch is on, it stores that source's fixed id in notificationId and
 * then calls createNotification. createNotification builds the notification through
 * NotificationUtils and posts it under that id.
 */
package de.sytevia.tifosi

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.sytevia.tifosi.util.NotificationUtils

import androidx.core.app.NotificationManagerCompat

class NotificationService : FirebaseMessagingService()
{

	/**
	 * Shared state between the two methods: onMessageReceived must assign it before each
	 * createNotification call, because createNotification reads it.
	 */
	private var notificationId = 0

	override fun onMessageReceived(remoteMessage: RemoteMessage)
	{
		super.onMessageReceived(remoteMessage)
		val source = remoteMessage.data["key-source"]
		val title = remoteMessage.data["key-title"]
		// A null or unrecognised source matches no branch, so the message produces no
		// notification.
		if(source == getString(R.string.pref_push_deg)) {
			// Each branch creates a new Prefs, which reads the default preferences, so it sees the
			// toggle's current value.
			if(Prefs(applicationContext).degNotifications) {
				notificationId = 9898301
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_wz)) {
			if(Prefs(applicationContext).wzNotifications) {
				notificationId = 9898302
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_rponline)) {
			if(Prefs(applicationContext).rpoNotifications) {
				notificationId = 9898303
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_wdr)) {
			if(Prefs(applicationContext).wdrNotifications) {
				notificationId = 9898304
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_sport)) {
			if(Prefs(applicationContext).sportNotifications) {
				notificationId = 9898306
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_express)) {
			if(Prefs(applicationContext).expressNotifications) {
				notificationId = 9898307
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_eishockeynews)) {
			if(Prefs(applicationContext).eishockeynewsNotifications) {
				notificationId = 9898308
				createNotification(source, title)
			}
		}
		else if(source == getString(R.string.pref_push_sportstadt)) {
			if(Prefs(applicationContext).sportstadtNotifications) {
				notificationId = 9898309
				createNotification(source, title)
			}
		}
	}

	private fun createNotification(source: String?, title: String?)
	{
		val notificationCompatBuilder = NotificationUtils.getAndroidChannelNotification(applicationContext, title, source)
		val notificationManagerCompat = NotificationManagerCompat.from(this)
		// Posting again with an id already on screen replaces that notification, so each source
		// shows at most one notification at a time.
		notificationManagerCompat.notify(notificationId, notificationCompatBuilder.build())
	}
}
