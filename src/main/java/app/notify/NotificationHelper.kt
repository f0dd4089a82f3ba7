package app.notify

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.yx.camera.tiantian.R

object NotificationHelper {

    /**
     * Set only by setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    /** Id of the notification that setup posts; a later setup replaces it. */
    const val NOTIFICATION_ID = 1

    /**
     * Creates the app's notification channel (default id "Notifa") and posts the app's
     * notification in it, with the given visibility and priority.
     */
    @JvmStatic
    fun setup(
        application: Application,
        visibility: Int? = NotificationCompat.VISIBILITY_PRIVATE,
        channel: String? = null,
        priority: Int? = null
    ) {
        notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = channel ?: "Notifa"
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0 (API 26); older versions take no channel id.
            val notificationChannel = NotificationChannel(
                channelId,
                application.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // The id must match the channel created above.
            NotificationCompat.Builder(application, channelId)
        } else {
            NotificationCompat.Builder(application)
        }
        builder.setSmallIcon(application.applicationInfo.icon)
            .setContentTitle(application.getString(R.string.app_name))
        visibility?.let { builder.setVisibility(it) }
        priority?.let { builder.setPriority(it) }
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }
}
