/*
 * Posts a "Now Playing" notification that opens MainActivity when tapped, and returns a
 * Notification built from the same settings. Below Android 8 it uses a builder without a channel.
 * From Android 8 it first registers a low-importance silent channel and adds ongoing, public and
 * decorated-style options. Both paths post under id 99, which cancelNotification must be given to
 * remove it.
 */
package app.util2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alroren.tools.universal.tv.remote.control.R
import com.lorrorix.screenmirroring.remotetv.ui.activity.MainActivity

object RemoteNotifier {



    @SuppressLint("WrongConstant")
    fun showNotification(context: Context?): Notification? {
        // A null context posts nothing and returns null.
        if (context == null) return null
    val time = System.currentTimeMillis()
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        @Suppress("DEPRECATION")
         val contentIntent =
            Intent(context, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities above
        // it, rather than stacking a new one.
        contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        @Suppress("DEPRECATION")
         val notificationBuilder1 = NotificationCompat.Builder(context)
        notificationBuilder1.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder1.setContentTitle("Roku Remote")
        notificationBuilder1.setContentText("Now Playing")
        notificationBuilder1.setWhen(time)
        notificationBuilder1.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        notificationBuilder1.setContentIntent(
            PendingIntent.getActivity(
                context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val notificationManager1 = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager1.notify(99, notificationBuilder1.build())
        // build() runs again here, so the returned object is a second instance, not the one that
        // was posted.
        return notificationBuilder1.build()
    } else {
        //Build notification channel
        val channelId = "Roku Remote"
        val channelName = "Roku Remote"
        // IMPORTANCE_LOW shows the notification without sound or a heads-up popup.
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        notificationChannel.enableVibration(true)
        notificationChannel.setSound(null, null)
        notificationChannel.vibrationPattern = null
        val notificationManager =  context.getSystemService(NotificationManager::class.java)
        // Re-registering an existing channel id leaves most of its settings as they were, so
        // changes made here may not reach devices that already have the channel.
        notificationManager.createNotificationChannel(notificationChannel)
        val contentIntent =
             Intent(context, MainActivity::class.java)
        contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val notificationBuilder =  NotificationCompat.Builder(context, channelId)
            .setContentTitle("Roku Remote")
            .setContentText("Now Playing")
            .setOngoing(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        notificationBuilder.setWhen(time)
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        notificationBuilder.setContentIntent(
            PendingIntent.getActivity(
                context, 0, contentIntent, PendingIntent.FLAG_MUTABLE
            )
        )
        notificationManager.notify(99, notificationBuilder.build())
        notificationBuilder.build()
    }
}

    /**
     * Removes the notification with the given id. With a null context the cast to
     * NotificationManager throws, and the catch only logs it, so nothing is removed.
     */
    fun cancelNotification(context: Context?, id: Int) {
        try {
            val notificationManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
