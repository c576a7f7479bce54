/*
 * Removes the notification posted under NOTIFICATION_ID from the system tray.
 */
package app.alarm

import android.app.NotificationManager
import android.content.Context

object CastNotifier {
    var channelId = "MOBILE_CAST_CHANNEL"
    private const val REQUEST_CODE_PRIMARY = 112
    private const val REQUEST_CODE_SECONDARY = 113

    /**
     * Whatever posts the notification must use this same id, or cancelNotification cannot remove
     * it.
     */
    const val NOTIFICATION_ID = 12654

    fun cancelNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    // Does nothing.
    fun cancelNotificationById(context: Context?, id: Int) {
    }


}
