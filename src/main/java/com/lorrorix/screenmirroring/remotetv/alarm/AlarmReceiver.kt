package com.lorrorix.screenmirroring.remotetv.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.alarm.AlarmScheduler
import app.alarm.CastNotifier
import com.alroren.tools.universal.tv.remote.control.R

/**
 * Receives the reminder alarms that AlarmScheduler sets and posts the reminder notification on
 * CastNotifier's channel. The daily alarm is one-shot, so it is set again for the next day here.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val requestCode = intent.getIntExtra("com.alarm.KEY_ALARM_REQUEST_CODE_CAST", 0)
        postNotification(context)
        if (requestCode == AlarmScheduler.REQUEST_CODE_THIRD) {
            AlarmScheduler.scheduleDailyAlarm(context)
        }
    }

    private fun postNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CastNotifier.channelId,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        val openApp = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val builder = NotificationCompat.Builder(context, CastNotifier.channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.one_tap_to_connect))
            .setAutoCancel(true)
        if (openApp != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_IMMUTABLE))
        }
        manager.notify(CastNotifier.NOTIFICATION_ID, builder.build())
    }
}
