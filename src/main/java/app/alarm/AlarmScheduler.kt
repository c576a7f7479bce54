/*
 * Schedules and cancels broadcast alarms aimed at AlarmReceiver through AlarmManager. Each alarm
 * is a PendingIntent keyed by a request code and carrying hour, minute and code as extras.
 * scheduleDailyAlarm builds it, scheduleAlarm picks the next wall-clock time for that hour and
 * minute, and setExactAlarm registers it. Cancelling rebuilds a PendingIntent with the same code
 * and receiver, which the system matches without regard to extras.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.lorrorix.screenmirroring.remotetv.alarm.AlarmReceiver
import java.util.Calendar

object AlarmScheduler {
    private const val EXTRA_HOUR = "com.alarm.KEY_ALARM_HOUR_CAST"
    private const val EXTRA_MINUTE = "com.alarm.KEY_ALARM_MINUTE_CAST"
    private const val EXTRA_REQUEST_CODE = "com.alarm.KEY_ALARM_REQUEST_CODE_CAST"

    /**
     * Request codes identify alarms: a second PendingIntent with the same code and receiver
     * replaces or cancels the earlier alarm.
     */
    const val REQUEST_CODE_FIRST = 1211239
    const val REQUEST_CODE_SECOND = 1211238
    const val REQUEST_CODE_THIRD = 1211237
    const val REQUEST_CODE_FOURTH = 1211236
    const val REQUEST_CODE_FIFTH = 1211235

    private const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L
    private const val ONE_WEEK_MILLIS = 7 * ONE_DAY_MILLIS


    private const val NOON_HOUR = 11

    private const val EVENING_HOUR = 20

    private const val LATE_HOUR = 22

    private const val NO_FLAGS = 0
    private const val HALF_HOUR = 30
    private const val TWENTY_MINUTES = 20


    private const val MORNING_HOUR = 19
    private const val WEEKDAY_START = 7

    /**
     * Creates an intent for an alarm with the given parameters.
     */
    private fun createAlarmIntent(context: Context, requestCode: Int, hour: Int, minute: Int): Intent {
        return Intent(context, AlarmReceiver::class.java).apply {
            putExtra(EXTRA_HOUR, hour)
            putExtra(EXTRA_MINUTE, minute)
            putExtra(EXTRA_REQUEST_CODE, requestCode)
        }
    }

    private fun getAlarmPendingIntent(context: Context, requestCode: Int, hour: Int, minute: Int): PendingIntent {
        val intent = createAlarmIntent(context, requestCode, hour, minute)
        // Because of FLAG_UPDATE_CURRENT, an existing PendingIntent for this code takes the new
        // extras instead of a separate one being made.
        return PendingIntent.getBroadcast(context, requestCode, intent, getPendingIntentFlags())
    }

    private fun getPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getBroadcast(context, requestCode, intent, getPendingIntentFlags())
    }

    private fun getCurrentHour(): Int {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    private fun getCurrentMinute(): Int {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }
        return calendar.get(Calendar.MINUTE)
    }


    private fun getPendingIntentFlags(): Int {
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    private fun setExactAlarm(context: Context, triggerTime: Long, pendingIntent: PendingIntent?) {
        if (pendingIntent == null) return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP fires at wall-clock time and wakes the device, and from API 19 set() lets the
        // system defer delivery somewhat.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
    }
  


    private fun scheduleAlarm(context: Context, hour: Int, minute: Int, pendingIntent: PendingIntent?) {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }
        val currentHour = getCurrentHour()
        val currentMinute = getCurrentMinute()
        // If today's slot has already started or passed, the alarm moves to tomorrow: with hour 19
        // and minute 0, a call at 19:00 or 19:30 targets the next day's 19:00, while one at 18:59
        // targets today's.
        if (currentHour > hour || (currentHour == hour && currentMinute >= minute)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        // Milliseconds are not zeroed, so the trigger keeps the current millisecond offset within
        // its minute.
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
        }

        setExactAlarm(context, calendar.timeInMillis, pendingIntent)
    }

    fun scheduleDailyAlarm(context: Context) {
        val secondTime = getAlarmPendingIntent(
            context,
            REQUEST_CODE_THIRD,
            MORNING_HOUR, 0
        )

        // This registers a single one-shot alarm for the next 19:00 under REQUEST_CODE_THIRD, and
        // it recurs only if this is called again.
        scheduleAlarm(context, MORNING_HOUR, 0, secondTime)
    }

    fun cancelAll(context: Context) {
       cancelAlarms(context,REQUEST_CODE_FIRST,REQUEST_CODE_SECOND,REQUEST_CODE_FOURTH,REQUEST_CODE_FIFTH)
    }

    private fun cancelAlarms(context: Context, vararg requestCodes: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // An intent without extras still matches the scheduled ones, since PendingIntent matching
        // ignores extras.
        val intent = Intent(context, AlarmReceiver::class.java)
        requestCodes.forEach { requestCode ->
            alarmManager.cancel(getPendingIntent(context, requestCode, intent))
        }
    }

    /**
     * Cancels the alarm registered for AlarmReceiver under this request code, and an unused code
     * cancels nothing.
     */
    fun cancelAlarm(context: Context, alarmId: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context,
                alarmId,
                Intent(context, AlarmReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }
}
