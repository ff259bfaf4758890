/*
 * Registers the news channel and starts notifications on it. On API 26 and above, createChannels
 * must run before such a notification is posted, or the system does not show it.
 */
package de.sytevia.tifosi.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import de.sytevia.tifosi.R

object NotificationUtils {

    const val CHANNEL_ID = "tifosi_news"

    /**
     * Creating a channel whose id already exists creates no second one, so calling this again is
     * allowed.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannels(context: Context) {
        val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    /** A notification on the app's channel with the push's title, and its source as the text. */
    fun getAndroidChannelNotification(context: Context, title: String?, source: String?): NotificationCompat.Builder {
        // Returned unbuilt so the caller can add its own intent and id; setAutoCancel removes the
        // notification when it is tapped.
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(source)
                .setAutoCancel(true)
    }
}
