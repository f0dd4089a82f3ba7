package app.notify

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.umeng.umzid.R

object NotificationHelper {

    /**
     * Set only by setup; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager

    @JvmStatic
    fun setup(
        application: Application,
        visibility: Int? = NotificationCompat.VISIBILITY_PRIVATE,
        channel: String? = null,
        priority: Int? = null
    ) {
        notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The builders are created but not configured or kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0 (API 26); older versions take no channel id.
            val notificationChannel = NotificationChannel(
                "Notifa",
                application.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(notificationChannel)
            // The id must match the channel created above.
            NotificationCompat.Builder(application, "Notifa")
        } else {
            NotificationCompat.Builder(application)
        }
    }
}
