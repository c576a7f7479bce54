/*
 * Checks the daily reminder from end to end on Robolectric's shadow AlarmManager. AlarmScheduler
 * sets an alarm for 19:00, and the test takes the saved intent out of that alarm, cancels the
 * alarm and hands the intent to AlarmReceiver directly. The receiver must post the reminder under
 * CastNotifier's id and channel and schedule the next alarm. CastNotifier then cancels the
 * notification, so the manager ends empty.
 */
package app.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorrorix.screenmirroring.remotetv.alarm.AlarmReceiver;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The daily reminder is set for 19:00 and its receiver posts the reminder notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @Test
    public void dailyAlarmFiresReceiverThatPostsTheReminderAndSetsTheNextOne() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = Shadows.shadowOf(alarmManager);

        // Clearing first means the only alarm found below comes from scheduleDailyAlarm.
        AlarmScheduler.INSTANCE.cancelAll(app);
        AlarmScheduler.INSTANCE.scheduleDailyAlarm(app);
        // cancelAll leaves the daily alarm's request code alone
        AlarmScheduler.INSTANCE.cancelAll(app);

        // The trigger must be 19:00 local time and later than now, so when 19:00 has already
        // passed today the alarm falls on the next day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        ShadowPendingIntent pending = Shadows.shadowOf(alarm.operation);
        Intent fired = pending.getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // Cancelling here shows that any alarm found after onReceive was set by the receiver and
        // not left over.
        alarmManager.cancel(alarm.operation);
        assertEquals(null, alarms.getNextScheduledAlarm());
        new AlarmReceiver().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = Shadows.shadowOf(manager).getNotification(CastNotifier.NOTIFICATION_ID);
        assertNotNull(posted);
        assertEquals(CastNotifier.INSTANCE.getChannelId(), posted.getChannelId());
        assertNotNull(alarms.getNextScheduledAlarm());

        CastNotifier.INSTANCE.cancelNotification(app);
        // A size of 0 also shows that no other notification was posted alongside the reminder.
        assertEquals(0, Shadows.shadowOf(manager).size());
    }
}
